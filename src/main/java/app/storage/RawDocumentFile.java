/*
 * Implements the DocumentFile operations with java.io.File calls on a real path. Each child it
 * creates or lists becomes a new RawDocumentFile with this object as parent. renameTo swaps the
 * file field, so later calls follow the new path. Creation and rename failures come back as null
 * or false.
 */
package app.storage;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * DocumentFile over a plain File; created files and folders are made directly on the file system.
 */
public class RawDocumentFile extends DocumentFile {
	public File file;

	public RawDocumentFile(DocumentFile parent, File file) {
		super(parent);
		this.file = file;
	}

	@Override
	public boolean canRead() {
		return file.canRead();
	}

	@Override
	public boolean canWrite() {
		return file.canWrite();
	}

	@Override
	public DocumentFile createDirectory(String displayName) {
		File target = new File(file, displayName);
		// An existing directory of that name is reused. mkdir creates only one level, so it fails
		// when this folder itself is missing.
		if (target.isDirectory() || target.mkdir()) {
			return new RawDocumentFile(this, target);
		}
		return null;
	}

	@Override
	public DocumentFile createFile(String mimeType, String displayName) {
		// The extension for the mime type is added when the name does not carry one already.
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		if (extension != null && !displayName.endsWith("." + extension)) {
			displayName += "." + extension;
		}
		File target = new File(file, displayName);
		try {
			// The boolean from createNewFile is not looked at, so a file that already exists is
			// wrapped as well; only an IOException yields null.
			target.createNewFile();
			return new RawDocumentFile(this, target);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean delete() {
		// Children are removed first because File.delete fails on a non-empty directory; only the
		// result for this file itself is returned.
		deleteContents(file);
		return file.delete();
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File child : files) {
				if (child.isDirectory()) {
					deleteContents(child);
				}
				child.delete();
			}
		}
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public String getType() {
		if (file.isDirectory()) {
			return null;
		}
		String name = file.getName();
		// Only the text after the last dot is looked up, lower-cased: "Photo.JPG" gives "jpg" and
		// then "image/jpeg". A name without a dot, or with an unknown extension, falls back to the
		// generic binary type.
		int lastDot = name.lastIndexOf('.');
		if (lastDot >= 0) {
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(lastDot + 1).toLowerCase());
			if (mime != null) {
				return mime;
			}
		}
		return "application/octet-stream";
	}

	@Override
	public Uri getUri() {
		return Uri.fromFile(file);
	}

	@Override
	public boolean isDirectory() {
		return file.isDirectory();
	}

	@Override
	public boolean isFile() {
		return file.isFile();
	}

	@Override
	public boolean isVirtual() {
		return false;
	}

	@Override
	public long lastModified() {
		return file.lastModified();
	}

	@Override
	public long length() {
		return file.length();
	}

	@Override
	public DocumentFile[] listFiles() {
		ArrayList<DocumentFile> results = new ArrayList<>();
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				results.add(new RawDocumentFile(this, child));
			}
		}
		return results.toArray(new DocumentFile[0]);
	}

	@Override
	public boolean renameTo(String displayName) {
		// The new name stays in the same parent folder. On success the field points at the new
		// path, while objects listed from the old path keep their old File.
		File target = new File(file.getParentFile(), displayName);
		if (file.renameTo(target)) {
			file = target;
			return true;
		}
		return false;
	}
}
