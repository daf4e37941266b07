/*
 * Exposes one document URI through the DocumentFile API by asking the ContentResolver for a single
 * column per call, with nothing held between calls. queryString and queryLong do all column reads
 * and turn provider errors into null or a default, so a missing or unreadable document looks like
 * one with empty values. Type checks go through getRawType; write support and virtual status come
 * from the flags column. Creating, listing and renaming throw here.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

/**
 * DocumentFile over one document URI; its columns are read from the documents provider on every
 * call, and it can't create or list children.
 */
public class SingleDocumentFile extends DocumentFile {
	public Context context;
	public Uri uri;

	public SingleDocumentFile(DocumentFile parent, Context context, Uri uri) {
		super(parent);
		this.context = context;
		this.uri = uri;
	}

	@Override
	public boolean canRead() {
		// A document whose type the provider reports is one this app is allowed to read.
		return !TextUtils.isEmpty(getRawType());
	}

	@Override
	public boolean canWrite() {
		// Without a reported type the document is unreadable or gone, so it is never writable.
		String type = getRawType();
		if (TextUtils.isEmpty(type)) {
			return false;
		}
		long flags = queryLong(context, uri, DocumentsContract.Document.COLUMN_FLAGS, 0);
		// Deletable counts as writable. Otherwise a directory needs the create-child flag and a
		// file needs the write flag: a file with only delete support gives true, and one with
		// neither delete nor write gives false.
		if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0) {
			return true;
		}
		if (DocumentsContract.Document.MIME_TYPE_DIR.equals(type)) {
			return (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0;
		}
		return (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0;
	}

	@Override
	public DocumentFile createDirectory(String displayName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocumentFile createFile(String mimeType, String displayName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean delete() {
		try {
			// Any provider error, such as a lost grant, ends as false.
			return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean exists() {
		Cursor cursor = null;
		try {
			// A document exists when the provider returns at least one row for it; a failing query
			// counts as absent.
			cursor = context.getContentResolver().query(uri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public String getName() {
		return queryString(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
	}

	/**
	 * Unlike getType, this keeps the directory mime type, which isDirectory and canWrite compare
	 * against.
	 */
	public String getRawType() {
		return queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
	}

	@Override
	public String getType() {
		String type = getRawType();
		if (DocumentsContract.Document.MIME_TYPE_DIR.equals(type)) {
			return null;
		}
		return type;
	}

	@Override
	public Uri getUri() {
		return uri;
	}

	@Override
	public boolean isDirectory() {
		return DocumentsContract.Document.MIME_TYPE_DIR.equals(getRawType());
	}

	@Override
	public boolean isFile() {
		String type = getRawType();
		// A null or empty type means the document could not be read, so it is neither a file nor a
		// directory.
		return !TextUtils.isEmpty(type) && !DocumentsContract.Document.MIME_TYPE_DIR.equals(type);
	}

	@Override
	public boolean isVirtual() {
		long flags = queryLong(context, uri, DocumentsContract.Document.COLUMN_FLAGS, 0);
		return (flags & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0;
	}

	@Override
	public long lastModified() {
		// 0 stands for unknown, whether the column is empty or the query failed.
		return queryLong(context, uri, DocumentsContract.Document.COLUMN_LAST_MODIFIED, 0);
	}

	@Override
	public long length() {
		return queryLong(context, uri, DocumentsContract.Document.COLUMN_SIZE, 0);
	}

	@Override
	public DocumentFile[] listFiles() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean renameTo(String displayName) {
		throw new UnsupportedOperationException();
	}

	/**
	 * One column of the document's row, or null when the provider has no such document.
	 */
	public static String queryString(Context context, Uri uri, String column) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null, null);
			// Only the first row is read, and a null cell is treated like a missing document.
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Same query as queryString, returning defaultValue when there is no row, the cell is null or
	 * the query throws.
	 */
	public static long queryLong(Context context, Uri uri, String column, long defaultValue) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null, null);
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return defaultValue;
	}
}
