/*
 * Base for the file loaders: it holds the file being loaded and a list of child loaders, tests
 * whether a file starts as XML, and reads and logs bytes the format gives no meaning to.
 * Subclasses call setFile before loading and use isXMLFile to choose between XML and binary
 * parsing.
 */
package access;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import services.Server;

/**
 * Serves as a base class for the other loader classes.
 */
public class AbstractLoader {
	
	private File file;
	private List<AbstractLoader> children = new ArrayList<AbstractLoader>();
	
	protected File getFile() {
		return file;
	}
	
	protected void setFile(File file) {
		this.file = file;
	}
	
	protected List<AbstractLoader> getChildren() {
		return children;
	}
	
	protected void setChildren(List<AbstractLoader> children) {
		this.children = children;
	}
	
	/**
	 * True only when the characters read begin exactly with "<?xml". An empty file leaves the
	 * buffer filled with zero chars, so the result is false.
	 */
	protected static boolean isXMLFile(File file) throws IOException {
		char buf[] = new char[256];
		boolean isXml = false;
		
		FileReader fileReader = new FileReader(file);
		fileReader.read(buf);
		if (new String(buf).indexOf("<?xml")==0) {
			isXml = true;
		}
		fileReader.close();
		return isXml;
	}
	
	/**
	 * Reads count bytes one at a time and logs each at FINEST with the offset it was read from; a
	 * count of zero or less reads nothing.
	 */
	void skipUnknownBytes(
			FileInputStream fileInputStream,
			int count) throws IOException {
		for (int i=1; i<=count; ++i) {
			long offset = fileInputStream.getChannel().position();
			Server.getActive().getLogger().log(
					Level.FINEST,
					"UnknownData: "+Integer.toString(fileInputStream.read()) +
					" at offset " + offset);
		}
	}
}
