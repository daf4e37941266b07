/*
 * Converts between absolute external-storage paths and externalstorage provider content URIs for
 * Android/data and Android/obb. It also fills path-keyed DocumentNode maps from granted trees.
 * Loading uses ExternalStorageUris on newer SDKs, or a legacy route through cached tree handles
 * for the shared Android/data and Android/obb roots. Output streams either write through the
 * provider, creating missing nodes and parent directories first, or use plain File streams. The
 * fixed document-URI prefixes, and their lengths, strip a document URI back to a storage-relative
 * path.
 */
package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import com.galdatix.application.MelonModApp;

import app.ui.dimen.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class DocumentUtils {
	public static final String TAG_PREFIX = "d";

	public static final String
			AUTHORITY = "com.android.externalstorage.documents",
			TREE_PATH = "tree",
			DOCUMENT_PATH = "document",
			PRIMARY_PREFIX = "primary:",
			DATA_PATH = "Android/data",
			OBB_PATH = "Android/obb";

	public static void openDataTree(Activity activity, int requestCode) {
		openTree(activity, requestCode, dataTreeUri);
	}

	/**
	 * Requests read, write, persistable and prefix grants. The starting location is only passed on
	 * O and above.
	 */
	public static void openTree(Activity activity, int requestCode, Uri initialUri) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		intent.addFlags(
				Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static Uri uriOfFile(File file) {
		return uriOfPath(file.getAbsolutePath());
	}

	/**
	 * Absolute external storage root with a trailing slash, computed once when the class is
	 * initialised.
	 */
	public static String storageRootPrefix = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	public static Uri uriOfPath(String path) {
		// replace removes every occurrence of the root, not only a leading one. For example, root
		// + "Android/data/p" becomes "Android/data/p", then "primary:Android/data/p", and
		// appendPath percent-encodes ':' and '/' in the built URI.
		String treePath = path.replace(storageRootPrefix, "");
		if (treePath.startsWith("/")) treePath = treePath.substring(1);
		String encoded = encodePath(treePath);
		return new Uri.Builder()
				.scheme("content")
				.authority(AUTHORITY)
				.appendPath(TREE_PATH)
				.appendPath(encoded)
				.build();
	}

	/**
	 * appendPath encodes "primary:" as "primary%3A", so these string forms match provider URIs in
	 * their encoded form.
	 */
	public static final Uri primaryTreeUri = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(TREE_PATH).appendPath(PRIMARY_PREFIX).build();
	public static final String primaryTreeUriPrefix = (primaryTreeUri + "");
	public static final Uri dataTreeUri = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(TREE_PATH).appendPath(PRIMARY_PREFIX + DATA_PATH).build();
	public static final String dataTreeUriString = (dataTreeUri + "");
	public static final Uri obbTreeUri = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(TREE_PATH).appendPath(PRIMARY_PREFIX + OBB_PATH).build();
	public static final String obbTreeUriString = (obbTreeUri + "");
	/**
	 * Document URIs under the Android/data tree start with this string. Stripping it leaves the
	 * encoded rest of the document id, such as "Android%2Fdata%2Fp", which decodes to a
	 * storage-relative path.
	 */
	public static final Uri dataDocumentUri = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(TREE_PATH).appendPath(PRIMARY_PREFIX + DATA_PATH).appendPath(DOCUMENT_PATH).appendPath(PRIMARY_PREFIX).build();
	public static final String dataDocumentUriString = (dataDocumentUri + "");
	public static final Uri obbDocumentUri = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(TREE_PATH).appendPath(PRIMARY_PREFIX + OBB_PATH).appendPath(DOCUMENT_PATH).appendPath(PRIMARY_PREFIX).build();
	public static final String obbDocumentUriString = (obbDocumentUri + "");

	/**
	 * Swaps the fixed prefix for the storage root and then decodes. For example, the prefix
	 * followed by "Android%2Fdata%2Fp" becomes root + "Android/data/p".
	 */
	public static String dataUriToPath(Uri documentUri) {
		return URLDecoder.decode(documentUri.toString().replace(dataDocumentUriString, storageRootPrefix));
	}

	public static String obbUriToPath(Uri documentUri) {
		return URLDecoder.decode(documentUri.toString().replace(obbDocumentUriString, storageRootPrefix));
	}

	/**
	 * A null ignorePath means no path is skipped.
	 */
	public static DocumentFile loadDocument(HashMap<String, DocumentNode> nodeTree, boolean obb, String root) {
		return loadDocumentForSdk(nodeTree, obb, root, null);
	}

	public static DocumentFile loadDocumentForSdk(HashMap<String, DocumentNode> nodeTree, boolean obb, String root, String ignorePath) {
		// From S_V2 onward the loader uses per-app tree URIs; below that it uses the shared
		// Android/data and Android/obb trees.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
			return ExternalStorageUris.loadRootDocument(nodeTree, obb, root, ignorePath);
		} else {
			return loadDocumentLegacy(nodeTree, obb, root, ignorePath);
		}
	}

	/**
	 * Looks up root under the shared tree. If it exists, its whole subtree is added to nodeTree;
	 * otherwise the directory is created and a single node with exists=false is recorded.
	 */
	public static DocumentFile loadDocumentLegacy(HashMap<String, DocumentNode> nodeTree, boolean obb, String root, String ignorePath) {
        DocumentFile document;
		DocumentUtils documentUtils = DocumentUtils.getInstance();
		if (obb) {
			document = documentUtils.getObbDocumentFile();
		} else {
			document = documentUtils.getDataDocumentFile();
		}
		MelonModApp.instance.getObbDir();
		DocumentFile rootFile = document.findFile(root);
		if (rootFile != null && rootFile.exists()) {
			addFileNode(nodeTree, rootFile, ignorePath);
		} else {
			rootFile = document.createDirectory(root);
			String path = pathOf(rootFile, obb);
			DocumentNode node = new DocumentNode(false, true, rootFile, root, path);
			nodeTree.put(node.path, node);
		}
		return rootFile;
	}

	/**
	 * Walks up through parent files until it finds an ancestor already in nodeTree, then creates
	 * each missing level from the top down. An ancestor must already be present, for example from
	 * a load call. If the map holds /x/a and /x/a/b/c.txt is requested, this creates directory b
	 * and then file c.txt, both with exists=false.
	 */
	public static DocumentNode findOrCreateNode(HashMap<String, DocumentNode> nodeTree, File file, boolean isDirectory) {
		String path = file.getAbsolutePath();
		DocumentNode node = nodeTree.get(path);
		String name = file.getName();
		if (node == null) {
			DocumentNode parentNode = findOrCreateNode(nodeTree, file.getParentFile(), true);
			// Create missing document
			DocumentFile document;
			if (isDirectory) {
				// Only the requested leaf can be a file; every ancestor created on the way is a
				// directory, because the recursive call passes true.
				document = parentNode.documentFile.createDirectory(name);
			} else {
				document = parentNode.documentFile.createFile("*/*", name);
			}
			node = new DocumentNode(false, isDirectory, document, name, path);
			nodeTree.put(path, node);
		}
		return node;
	}

	/**
	 * Strips the data prefix when it matches and otherwise assumes the obb prefix. The rest is
	 * decoded and resolved under the storage root. ignorePath is compared with the relative path,
	 * not the absolute one, and a match skips the whole subtree.
	 */
	public static void addFileNode(HashMap<String, DocumentNode> nodeTree, DocumentFile file, String ignorePath) {
		String relativePath = file.getUri().toString();
		if (relativePath.startsWith(dataDocumentUriString)) {
			relativePath = relativePath.substring(dataDocumentUriString.length());
		} else {
			relativePath = relativePath.substring(obbDocumentUriString.length());
		}
		relativePath = URLDecoder.decode(relativePath);
		File result = new File(Environment.getExternalStorageDirectory(), relativePath);
		String name = result.getName();
		if (StringUtils.isEqual(relativePath, ignorePath)) return;
		DocumentNode node = new DocumentNode(true, file.isDirectory(), file, name, result.getAbsolutePath());
		nodeTree.put(result.getAbsolutePath(), node);
		if (!node.isDirectory) return;
		DocumentFile[] children = file.listFiles();
		for (DocumentFile child : children) {
			addFileNode(nodeTree, child, ignorePath);
		}
	}

	/**
	 * Chooses the prefix length from the obb flag, so file must belong to the matching shared
	 * tree.
	 */
	public static String pathOf(DocumentFile file, boolean obb) {
		String relativePath = file.getUri().toString().substring(obb ? obbPrefixLength : dataPrefixLength);
		File result = new File(Environment.getExternalStorageDirectory(), URLDecoder.decode(relativePath));
		return result.getAbsolutePath();
	}

	/**
	 * On the provider route, an existing node is reused or one is created with its parents, and
	 * the node is marked writeStarted. The File route creates parent directories and always
	 * truncates; keepExisting and isDirectory only affect the provider route.
	 */
	public static FileOutputStream openFileStream(HashMap<String, DocumentNode> nodeTree, File outputFile, boolean useDocumentApi, boolean isDirectory, boolean keepExisting) throws Exception {
		if (useDocumentApi) {
			DocumentNode node = nodeTree.get(outputFile.getAbsolutePath());
			if (node == null) {
				node = findOrCreateNode(nodeTree, outputFile, isDirectory);
			}
			node.writeStarted = true;
			return openDocumentStream(node.documentFile, keepExisting);
		} else {
			outputFile.getParentFile().mkdirs();
			return new FileOutputStream(outputFile);
		}
	}

	public static FileOutputStream openPathStream(HashMap<String, DocumentNode> nodeTree, String outputPath, boolean useDocumentApi, boolean isDirectory) throws Exception {
		return openPathStreamFull(nodeTree, outputPath, useDocumentApi, isDirectory, false);
	}

	public static FileOutputStream openPathStreamFull(HashMap<String, DocumentNode> nodeTree, String outputPath, boolean useDocumentApi, boolean isDirectory, boolean keepExisting) throws Exception {
		File outputFile = new File(outputPath);
		return openFileStream(nodeTree, outputFile, useDocumentApi, isDirectory, keepExisting);
	}

	public volatile static DocumentUtils instance;

	public static final DocumentUtils getInstance() {
		if (instance == null) {
			synchronized (DocumentUtils.class) {
				if (instance == null) {
					instance = new DocumentUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * Decoding first turns %2F into '/', so this returns the last path component. For example,
	 * ".../tree/primary%3AAndroid%2Fdata" yields "data".
	 */
	public static String getFileName(Uri treeUri) {
		String result = URLDecoder.decode(treeUri.toString());
		int lastSlash = result.lastIndexOf("/");
		return result.substring(lastSlash + 1);
	}

	/**
	 * The encode/decode round trip returns the path text, so the result is "primary:" followed by
	 * the path. Uri.Builder does the actual escaping later.
	 */
	public static String encodePath(String path) {
		return PRIMARY_PREFIX + URLDecoder.decode(URLEncoder.encode(path));
	}

	public static String decodePath(DocumentFile file, boolean obb) {
		String relativePath = file.getUri().toString().substring(obb ? obbPrefixLength : dataPrefixLength);
		return URLDecoder.decode(relativePath);
	}

	/**
	 * Checks existence through the File API on the mapped path, not through the provider.
	 */
	public static boolean documentExists(DocumentFile file, boolean obb) {
		String relativePath = file.getUri().toString().substring(obb ? obbPrefixLength : dataPrefixLength);
		File result = new File(Environment.getExternalStorageDirectory(), URLDecoder.decode(relativePath));
		return result.exists();
	}

	/**
	 * Requires a read grant on exactly this URI; a grant on a parent tree does not count.
	 */
	public static boolean hasPersistedPermission(Context context, Uri uri) {
		List<UriPermission> result = context.getContentResolver().getPersistedUriPermissions();
		for (UriPermission r : result) {
			if (r.isReadPermission() && r.getUri().equals(uri)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasPersistedPermissionString(Context context, String uri) {
		List<UriPermission> result = context.getContentResolver().getPersistedUriPermissions();
		for (UriPermission r : result) {
			if (r.isReadPermission() && r.getUri().toString().equals(uri)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * These lengths must stay after the Uri string constants they measure, because static fields
	 * are initialised in textual order.
	 */
	public static final int
			dataPrefixLength = dataDocumentUriString.length(),
			obbPrefixLength = obbDocumentUriString.length();

	public static FileOutputStream openStream(DocumentFile doc) throws Exception {
		return openDocumentStream(doc, false);
	}

	public static FileOutputStream openDocumentStream(DocumentFile doc, boolean keepExisting) throws Exception {
		// "rw" keeps the existing content, "rwt" truncates it
		String mode = keepExisting ? "rw" : "rwt";
		// The returned stream writes straight to the provider's descriptor for the document URI.
		ParcelFileDescriptor pfd = MelonModApp.instance.getContentResolver().openFileDescriptor(doc.getUri(), mode);
		return new FileOutputStream(pfd.getFileDescriptor());
	}

	public DocumentFile getCachedDocumentFile(String path) {
		return documentFiles.get(path);
	}

	public void cacheDocumentFile(String path, DocumentFile doc) {
		documentFiles.put(path, doc);
	}

	/**
	 * Cache of root tree handles keyed by tree URI string. It is a plain HashMap without
	 * synchronisation.
	 */
	public HashMap<String, DocumentFile> documentFiles = new HashMap<>();

	/**
	 * Built lazily. A null from fromTreeUri is stored, but it reads back as a miss, so it is
	 * rebuilt on the next call.
	 */
	public DocumentFile getDataDocumentFile() {
		DocumentFile documentFile = getInstance().getCachedDocumentFile(dataTreeUriString);
		if (documentFile == null) {
			documentFile = DocumentFile.fromTreeUri(MelonModApp.instance, dataTreeUri);
			cacheDocumentFile(dataTreeUriString, documentFile);
		}
		return documentFile;
	}

	public DocumentFile getObbDocumentFile() {
		DocumentFile documentFile = getInstance().getCachedDocumentFile(obbTreeUriString);
		if (documentFile == null) {
			documentFile = DocumentFile.fromTreeUri(MelonModApp.instance, obbTreeUri);
			cacheDocumentFile(obbTreeUriString, documentFile);
		}
		return documentFile;
	}
}
