package access;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Serves as a base class for the other saver classes.
 */
public class AbstractSaver {

	/**
	 * Writes the header and its body as a XML file, creating its folder if needed.
	 */
	static void save(File file, XStream xstream, FileHeader header) throws IOException {
		// The absolute form is needed because a bare relative name has no parent, and the
		// directory would not be created.
		File directory = file.getAbsoluteFile().getParentFile();
		if (directory != null) {
			directory.mkdirs();
		}
		// The root element is written as MechFight rather than as the class name.
		xstream.alias("MechFight", FileHeader.class);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			// The XML declaration is written by hand because toXML writes only the element tree.
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			xstream.toXML(header, writer);
		}
		finally {
			writer.close();
		}
	}
}
