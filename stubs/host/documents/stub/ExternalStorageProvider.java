/*
 * Stand-in for the system documents provider (com.android.externalstorage.documents, the
 * external storage provider of the Android system), which does not exist under Robolectric.
 * A plain DocumentsProvider over the emulated external storage (Environment.getExternalStorageDirectory()):
 * one root "primary", document ids "primary:<path relative to the storage root>", so the tree a user
 * picks for Android/data/<pkg> is "primary:Android/data/<pkg>". It answers only what the app's
 * storage access framework calls need: query of a document and of a folder's children, create,
 * open, delete, and the child check that tree URIs go through. Grants are not enforced.
 *
 * Register it (a run or test, as the device would have it):
 *   Robolectric.buildContentProvider(ExternalStorageProvider.class).create(ExternalStorageProvider.providerInfo());
 */
package documents.stub;

import android.Manifest;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExternalStorageProvider extends DocumentsProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static final String ROOT_ID = "primary";

    private static final String[] DEFAULT_ROOT_PROJECTION = {
            Root.COLUMN_ROOT_ID, Root.COLUMN_FLAGS, Root.COLUMN_TITLE, Root.COLUMN_DOCUMENT_ID};
    private static final String[] DEFAULT_DOCUMENT_PROJECTION = {
            Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    /**
     * What DocumentsProvider.attachInfo demands of its declaration: exported, grants URI
     * permissions, guarded by MANAGE_DOCUMENTS.
     */
    public static ProviderInfo providerInfo() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        return info;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Robolectric's content resolver hands a query to the provider in the pre-Android-O form,
     * which DocumentsProvider refuses; the system uses the Bundle form, so this passes it on there.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        return query(uri, projection, (Bundle) null, cancellationSignal);
    }

    private File getRoot() {
        return Environment.getExternalStorageDirectory();
    }

    private String getDocIdForFile(File file) {
        String rootPath = getRoot().getAbsolutePath();
        String path = file.getAbsolutePath();
        if (path.equals(rootPath)) {
            return ROOT_ID + ":";
        }
        return ROOT_ID + ":" + path.substring(rootPath.length() + 1);
    }

    private File getFileForDocId(String docId) throws FileNotFoundException {
        int split = docId.indexOf(':');
        if (split < 0 || !ROOT_ID.equals(docId.substring(0, split))) {
            throw new FileNotFoundException("No root for " + docId);
        }
        String path = docId.substring(split + 1);
        File file = path.isEmpty() ? getRoot() : new File(getRoot(), path);
        if (!file.exists()) {
            throw new FileNotFoundException("Missing file for " + docId + " at " + file);
        }
        return file;
    }

    private static String getTypeForFile(File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        String name = file.getName();
        int lastDot = name.lastIndexOf('.');
        if (lastDot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(lastDot + 1).toLowerCase());
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    private void includeFile(MatrixCursor result, File file) {
        int flags = 0;
        if (file.canWrite()) {
            if (file.isDirectory()) {
                flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
            } else {
                flags |= Document.FLAG_SUPPORTS_WRITE;
            }
            flags |= Document.FLAG_SUPPORTS_DELETE;
        }
        MatrixCursor.RowBuilder row = result.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, getDocIdForFile(file));
        row.add(Document.COLUMN_MIME_TYPE, getTypeForFile(file));
        row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        row.add(Document.COLUMN_FLAGS, flags);
        row.add(Document.COLUMN_SIZE, file.length());
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor result = new MatrixCursor(projection != null ? projection : DEFAULT_ROOT_PROJECTION);
        MatrixCursor.RowBuilder row = result.newRow();
        row.add(Root.COLUMN_ROOT_ID, ROOT_ID);
        // Only these two flags are given and there is no free-space column; the system provider
        // also marks its roots local-only and reports their available bytes.
        row.add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
        row.add(Root.COLUMN_TITLE, "Internal storage");
        row.add(Root.COLUMN_DOCUMENT_ID, getDocIdForFile(getRoot()));
        return result;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION);
        includeFile(result, getFileForDocId(documentId));
        return result;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION);
        File[] children = getFileForDocId(parentDocumentId).listFiles();
        if (children != null) {
            for (File child : children) {
                includeFile(result, child);
            }
        }
        return result;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        try {
            String parentPath = getFileForDocId(parentDocumentId).getAbsolutePath();
            String path = getFileForDocId(documentId).getAbsolutePath();
            // Absolute paths are compared as text, where the system provider compares canonical
            // paths, so a symbolic link inside the tree is not resolved here.
            return path.startsWith(parentPath + "/");
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * Like the system provider, a name already taken in the folder gets " (1)", " (2)"... before
     * its extension.
     */
    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        File parent = getFileForDocId(parentDocumentId);
        if (!parent.isDirectory()) {
            throw new IllegalArgumentException("Parent document isn't a directory");
        }
        String name = displayName;
        String extension = "";
        int lastDot = displayName.lastIndexOf('.');
        if (!Document.MIME_TYPE_DIR.equals(mimeType) && lastDot > 0) {
            name = displayName.substring(0, lastDot);
            extension = displayName.substring(lastDot);
        }
        File file = new File(parent, displayName);
        for (int n = 1; file.exists(); n++) {
            file = new File(parent, name + " (" + n + ")" + extension);
        }
        if (Document.MIME_TYPE_DIR.equals(mimeType)) {
            if (!file.mkdir()) {
                throw new IllegalStateException("Failed to mkdir " + file);
            }
        } else {
            try {
                if (!file.createNewFile()) {
                    throw new IllegalStateException("Failed to touch " + file);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Failed to touch " + file + ": " + e);
            }
        }
        return getDocIdForFile(file);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        File file = getFileForDocId(documentId);
        if (!deleteContentsAndDir(file)) {
            throw new IllegalStateException("Failed to delete " + file);
        }
    }

    private static boolean deleteContentsAndDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContentsAndDir(child);
            }
        }
        return file.delete();
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        File file = getFileForDocId(documentId);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
