/*
 * Mutable record of one path in a scanned or created document tree, stored in callers' maps under
 * its absolute path.
 */
package app.storage;

import java.util.HashMap;

public class DocumentNode {
	public String path;
	public String rootName;
	public DocumentFile documentFile;
	/**
	 * exists is true for nodes found by a scan and false for ones the loaders created.
	 * writeStarted is set once an output stream is opened for the node.
	 */
	public boolean isDirectory, exists, writeStarted;
	public HashMap<String, DocumentNode> children = new HashMap<>();

	public DocumentNode(boolean isExists, boolean isDir, DocumentFile doc, String root, String nodePath) {
		exists = isExists;
		isDirectory = isDir;
		documentFile = doc;
		rootName = root;
		path = nodePath;
	}

	@Override
	public String toString() {
		// Concatenation yields the text "null" when path is null, instead of returning null.
		return path + "";
	}
}
