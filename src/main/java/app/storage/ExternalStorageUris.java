/*
 * Builds externalstorage content URIs for paths under Android/data/<root> or Android/obb/<root>.
 * It also walks a per-app tree into a path-keyed DocumentNode map, which DocumentUtils uses from
 * S_V2 onward. It extends DocumentUtils to reuse its constants, encodePath and addFileNode.
 * Relative paths come from stripping the URI prefix of the tree's "primary:" document and decoding
 * the rest.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.galdatix.application.MelonModApp;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

public class ExternalStorageUris extends DocumentUtils {
	public static Uri getDocumentUri(File file) {
		return buildUri(DOCUMENT_PATH, file.getAbsolutePath());
	}

	public static Uri getDocumentUriFromPath(String path) {
		return buildUri(DOCUMENT_PATH, path);
	}

	public static Uri buildUri(String virtualPath, String absolutePath) {
		String relative = absolutePath.replace(storageRootPrefix, "");
		if (relative.startsWith("/")) relative = relative.substring(1);
		String encodedPath = encodePath(relative);
		return new Uri.Builder().scheme("content")
				.authority(AUTHORITY)
				.appendPath(virtualPath)
				.appendPath(encodedPath)
				.build();
	}

	public static Uri getTreeUri(File file) {
		return buildUri(TREE_PATH, file.getAbsolutePath());
	}

	public static Uri getTreeUriFromPath(String path) {
		return buildUri(TREE_PATH, path);
	}

	/**
	 * Points at the app directory itself inside its own tree. An existing tree is walked in full;
	 * otherwise the single handle is recorded through addFileNode.
	 */
	public static DocumentFile loadRootDocument(HashMap<String, DocumentNode> nodeTree, boolean obb, String root, String ignorePath) {
		Uri uri = ExternalStorageUris.getAppTreeUri(root, obb);
		TreeDocumentFile documentFile = new TreeDocumentFile(null, MelonModApp.instance, uri);
		if (documentFile.exists()) {
			scanDocumentTree(nodeTree, documentFile, obb, root, ignorePath);
		} else {
			addFileNode(nodeTree, documentFile, ignorePath);
		}
		return documentFile;
	}

	/**
	 * Subtracting the getRootUri prefix leaves, once decoded, a storage-relative path such as
	 * "Android/data/p/x". A match with ignorePath skips the whole subtree. Every node gets root as
	 * its rootName, unlike addFileNode, which uses the file name.
	 */
	public static void scanDocumentTree(HashMap<String, DocumentNode> nodeTree, DocumentFile file, boolean obb, String root, String ignorePath) {
		String rootUri = getRootUri(root, obb).toString();
		String relativePath = file.getUri().toString();
		relativePath = URLDecoder.decode(relativePath.substring(rootUri.length()));
		if (ignorePath != null && ignorePath.equals(relativePath)) return;
		File result = new File(Environment.getExternalStorageDirectory(), relativePath);
		DocumentNode node = new DocumentNode(true, file.isDirectory(), file, root, result.getAbsolutePath());
		nodeTree.put(node.path, node);
		if (!node.isDirectory) return;
		DocumentFile[] children = file.listFiles();
		for (DocumentFile child : children) {
			scanDocumentTree(nodeTree, child, obb, root, ignorePath);
		}
	}

	/**
	 * For example, ("p", false) gives "Android/data/p".
	 */
	public static String getObbOrDataPath(String rootName, boolean obb) {
		String result = obb ? OBB_PATH : DATA_PATH;
		return result + "/" + rootName;
	}

	/**
	 * Every document inside the per-app tree has a URI starting with this string, which is why it
	 * serves as the prefix to strip.
	 */
	public static Uri getRootUri(String root, boolean obb) {
		String rootPath = getObbOrDataPath(root, obb);
		rootPath = encodePath(rootPath);
		// content://com.android.externalstorage.documents/tree/{root}/document/primary:
		return new Uri.Builder().scheme("content").authority(AUTHORITY)
				.appendPath(TREE_PATH)
				.appendPath(rootPath)
				.appendPath(DOCUMENT_PATH)
				.appendPath(PRIMARY_PREFIX)
				.build();
	}

	/**
	 * Both the tree segment and the document segment name the app directory, so the URI addresses
	 * the tree's top directory. For example, ("p", true) gives
	 * .../tree/primary%3AAndroid%2Fobb%2Fp/document/primary%3AAndroid%2Fobb%2Fp.
	 */
	public static Uri getAppTreeUri(String root, boolean obb) {
		String rootPath = getObbOrDataPath(root, obb);
		rootPath = encodePath(rootPath);
		return new Uri.Builder().scheme("content").authority(AUTHORITY)
				.appendPath(TREE_PATH)
				.appendPath(rootPath)
				.appendPath(DOCUMENT_PATH)
				.appendPath(rootPath)
				.build();
	}

	public static Uri getAppDocumentUri(String root, boolean obb) {
		String rootPath = getObbOrDataPath(root, obb);
		rootPath = encodePath(rootPath);
		return new Uri.Builder().scheme("content").authority(AUTHORITY)
				.appendPath(TREE_PATH)
				.appendPath(rootPath)
				.appendPath(DOCUMENT_PATH)
				.appendPath(rootPath)
				.build();
	}

	/**
	 * documentUri must begin with the rebuilt root prefix. The remaining text is decoded, so a
	 * document in the data tree for p yields "Android/data/p/...".
	 */
	public static String getRelativePath(Uri documentUri, String root, boolean obb) {
		String rootPath = getObbOrDataPath(root, obb);
		rootPath = encodePath(rootPath);
		Uri rootUri = new Uri.Builder().scheme("content").authority(AUTHORITY)
				.appendPath(TREE_PATH)
				.appendPath(rootPath)
				.appendPath(DOCUMENT_PATH)
				.appendPath(PRIMARY_PREFIX)
				.build();
		String relativePath = documentUri.toString();
		String rootPrefix = rootUri.toString();
		relativePath = relativePath.substring(rootPrefix.length());
		return URLDecoder.decode(relativePath);
	}

	/**
	 * Hides the static parent method rather than overriding it. It compares string forms under the
	 * same read-grant rule.
	 */
	public static boolean hasPersistedPermission(Context context, Uri uri) {
		return hasPersistedPermissionString(context, uri.toString());
	}
}
