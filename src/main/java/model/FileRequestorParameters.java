package model;

import java.util.List;

/**
 * Carries what the GUI file requestor shows and returns. Entries, button labels, mode and window
 * title go in, and the chosen name comes back in fileName.
 */
public class FileRequestorParameters {
	private List<String> fileNames;
	/**
	 * Paired with fileNames by index, so both lists need the same length.
	 */
	private List<Boolean> directoryFlags; // if true then the fileName as the same index is a directory
	private String okString;
	private String cancelString;
	private String modeString; // used to show if the mode is save or load
	private String screenPositionId; // the GUI will move the file requestor to this screen position
	private String fileName; // The filename selected by the user will be stored here
	private String windowTitle;
	
	public List<String> getFileNames() {
		return fileNames;
	}
	/**
	 * The lists are kept as passed, not copied.
	 */
	public void setFileNames(List<String> fileNames) {
		this.fileNames = fileNames;
	}
	public List<Boolean> getDirectoryFlags() {
		return directoryFlags;
	}
	public void setDirectoryFlags(List<Boolean> flags) {
		directoryFlags = flags;
	}
	public String getOkString() {
		return okString;
	}
	public void setOkString(String okString) {
		this.okString = okString;
	}
	public String getCancelString() {
		return cancelString;
	}
	public void setCancelString(String cancelString) {
		this.cancelString = cancelString;
	}
	public String getModeString() {
		return modeString;
	}
	public void setModeString(String modeString) {
		this.modeString = modeString;
	}
	public String getScreenPositionId() {
		return screenPositionId;
	}
	public void setScreenPositionId(String screenPositionId) {
		this.screenPositionId = screenPositionId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
	}
	public String getWindowTitle() {
		return windowTitle;
	}		
}
