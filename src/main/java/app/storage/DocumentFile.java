/*
 * Abstract handle over a file or directory, reachable either as a plain File or through
 * DocumentsContract URIs. Static factories pick the implementation. Subclasses supply the query
 * and mutation operations, while this class keeps only the parent link and a name search built on
 * listFiles. The URI factories return null on API levels that lack the needed DocumentsContract
 * calls, so callers must check.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import app.ui.dimen.StringUtils;

import java.io.File;

public abstract class DocumentFile {
	public static final String TAG = "DocumentFile";
	/**
	 * Fixed at construction. The factories all pass null, so handles built by them report no
	 * parent.
	 */
	public final DocumentFile parent;
	
	public DocumentFile(DocumentFile parent) {
		this.parent = parent;
	}

	public static DocumentFile fromFile(File file) {
		return new RawDocumentFile(null, file);
	}

	/**
	 * Returns null below KitKat.
	 */
	public static DocumentFile fromSingleUri(Context context, Uri singleUri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return new SingleDocumentFile(null, context, singleUri);
		} else {
			return null;
		}
	}

	/**
	 * Converts the tree URI into the document URI of the tree's top directory, so the handle
	 * points at that directory. Returns null below Lollipop.
	 */
	public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String documentId = DocumentsContract.getTreeDocumentId(treeUri);
			Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
			return new TreeDocumentFile(null, context, documentUri);
		} else {
			return null;
		}
	}

	/**
	 * Returns false below KitKat, without consulting DocumentUriChecker.
	 */
	public static boolean isDocumentUri(Context context, Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return DocumentUriChecker.isValidUri(context, uri);
		} else {
			return false;
		}
	}

	/**
	 * Linear scan over listFiles that returns the first child whose name matches. Null entries are
	 * skipped, and null is returned when nothing matches.
	 */
	public DocumentFile findFile(String displayName) {
		for (DocumentFile doc : listFiles()) {
			if (doc != null && StringUtils.isEqual(displayName, doc.getName())) {
				return doc;
			}
		}
		return null;
	}

	public abstract boolean canRead();

	public abstract boolean canWrite();

	public abstract DocumentFile createDirectory(String displayName);

	public abstract DocumentFile createFile(String mimeType, String displayName);

	public abstract boolean delete();

	public abstract boolean exists();

	public abstract String getName();

	public DocumentFile getParentFile() {
		return parent;
	}
	
	public abstract String getType();

	public abstract Uri getUri();

	public abstract boolean isDirectory();

	public abstract boolean isFile();

	public abstract boolean isVirtual();

	public abstract long lastModified();

	public abstract long length();

	public abstract DocumentFile[] listFiles();

	public abstract boolean renameTo(String displayName);
}
