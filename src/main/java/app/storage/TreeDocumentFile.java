/*
 * Adds child creation, listing and renaming to SingleDocumentFile for documents reached through a
 * tree URI. New and listed children are built on the same tree, so they share this document's
 * grant. renameTo replaces the inherited uri field with the URI the provider returns.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;

/**
 * DocumentFile over a document inside a granted tree; children are listed and created through the
 * tree, so their URIs keep the same tree grant.
 */
public class TreeDocumentFile extends SingleDocumentFile {

	public TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
		super(parent, context, uri);
	}

	@Override
	public DocumentFile createDirectory(String displayName) {
		// A folder is a document created with the directory mime type.
		return createFile(DocumentsContract.Document.MIME_TYPE_DIR, displayName);
	}

	@Override
	public DocumentFile createFile(String mimeType, String displayName) {
		try {
			// The provider returns the new document's URI; a null result or any exception gives
			// null.
			Uri result = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
			if (result != null) {
				return new TreeDocumentFile(this, context, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public DocumentFile[] listFiles() {
		// The child list is addressed by this document's id inside the tree, and each returned id
		// becomes a tree-based document URI. If the query fails partway, the children read so far
		// are still returned.
		Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
		ArrayList<DocumentFile> results = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0));
				results.add(new TreeDocumentFile(this, context, documentUri));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results.toArray(new DocumentFile[0]);
	}

	@Override
	public boolean renameTo(String displayName) {
		try {
			Uri result = DocumentsContract.renameDocument(context.getContentResolver(), uri, displayName);
			if (result != null) {
				uri = result;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
