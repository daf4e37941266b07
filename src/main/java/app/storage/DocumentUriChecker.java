package app.storage;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Tells whether a URI names a document of a documents provider.
 */
public class DocumentUriChecker {

	public static boolean isValidUri(Context context, Uri uri) {
		return DocumentsContract.isDocumentUri(context, uri);
	}
}
