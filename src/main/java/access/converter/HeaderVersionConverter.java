/*
 * Checks a header version while XStream reads it. The element text is parsed as an Integer, and a
 * value below the minimum aborts loading with a LoaderRuntimeException carrying the configured
 * message; otherwise the number becomes the field value. canConvert accepts every type, so it is
 * suited to registration as a local converter on one field, as UnitLoader does for FileHeader's
 * version.
 */
package access.converter;

import access.LoaderRuntimeException;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class HeaderVersionConverter implements Converter {

	/**
	 * Lowest acceptable version
	 */
	private int minimumVersion;
	/**
	 * Message if any error occur
	 */
	private String errorMessage;
	
	public HeaderVersionConverter(int minimumVersion, String errorMessage) {
		this.minimumVersion = minimumVersion;
		this.errorMessage = errorMessage;
	}

	public boolean canConvert(Class type) {
		return true;
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(value.toString());
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Integer version = Integer.valueOf(reader.getValue());
		// With a minimum of 1, the text 0 is rejected while 1 or 2 pass.
		if (version < getMinimumVersion())
			throw new LoaderRuntimeException(getErrorMessage());
		
		return version;
	}

	public void setMinimumVersion(int minimumVersion) {
		this.minimumVersion = minimumVersion;
	}

	public int getMinimumVersion() {
		return minimumVersion;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
