/*
 * Copies every setting of a file requestor from its parameter object into final fields: the listed
 * file names and directory flags, the preset file name, button texts, mode, screen position id and
 * window title. The result is a serializable read-only bundle for the client.
 */
package client.model;

import java.io.Serializable;
import java.util.List;

import model.FileRequestorParameters;

public class FileRequestorImmutable implements Serializable {

	private static final long serialVersionUID = 577515060617937644L;

	/**
	 * Both lists hold the same references the parameter object returned, so any later change to
	 * those lists through the parameter object also appears here.
	 */
	private final List<String> fileNames;
	private final List<Boolean> directoryFlags;
	private final String fileName;
	private final String okString;
	private final String cancelString;
	private final String modeString;
	private final String screenPositionId;
	private final String windowTitle;

	public FileRequestorImmutable(final FileRequestorParameters fileRequestorParameters) {
		this.directoryFlags = fileRequestorParameters.getDirectoryFlags();
		this.fileNames = fileRequestorParameters.getFileNames();
		this.fileName = fileRequestorParameters.getFileName();
		this.okString = fileRequestorParameters.getOkString();
		this.cancelString = fileRequestorParameters.getCancelString();
		this.modeString = fileRequestorParameters.getModeString();
		this.screenPositionId = fileRequestorParameters.getScreenPositionId();
		this.windowTitle = fileRequestorParameters.getWindowTitle();
	}

	public List<String> getFileNames() {
		return fileNames;
	}

	public List<Boolean> getDirectoryFlags() {
		return directoryFlags;
	}

	public String getFileName() {
		return fileName;
	}

	public String getOkString() {
		return okString;
	}

	public String getCancelString() {
		return cancelString;
	}

	public String getModeString() {
		return modeString;
	}

	public String getScreenPositionId() {
		return screenPositionId;
	}

	public String getWindowTitle() {
		return windowTitle;
	}
}
