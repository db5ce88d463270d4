package client.view;

import client.model.FileRequestorImmutable;

public class FileRequestorView extends CommonInternalFrame {

	private static final long serialVersionUID = 1L;
	public void setFileRequestorImmutable(FileRequestorImmutable fileRequestorImmutable) {
	}
}
