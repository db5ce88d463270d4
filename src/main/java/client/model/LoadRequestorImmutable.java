/*
 * Bundles the file names, directory flags and mode string for a load requestor as a serializable
 * read-only object. The lists are stored as passed in, not copied.
 */
package client.model;

import java.io.Serializable;
import java.util.List;

public class LoadRequestorImmutable implements Serializable {

	private static final long serialVersionUID = 577515060617937644L;

	private final List<String> fileNames;
	private final List<Boolean> directoryFlags;
	private final String mode;

	public LoadRequestorImmutable(final List<String> fileNames,
			final List<Boolean> directoryFlags, final String mode) {
		this.directoryFlags = directoryFlags;
		this.fileNames = fileNames;
		this.mode = mode;
	}

	public List<String> getFileNames() {
		return fileNames;
	}

	public List<Boolean> getDirectoryFlags() {
		return directoryFlags;
	}

	public String getMode() {
		return mode;
	}

}
