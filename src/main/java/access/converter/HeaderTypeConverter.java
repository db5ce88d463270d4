package access.converter;

import access.LoaderRuntimeException;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Use this to assure you load only files of a specific type, using the "first tag"
 * of a xml file to decide the type of the file.
 * This converter also helps detecting errors when trying to load a file as the wrong type. <br>
 * <br>
 * See {@link FileHeader}
 */
public class HeaderTypeConverter implements Converter {

	/**
	 * Required type of the file
	 */
	private String requiredType;
	/**
	 * Message if any error occur
	 */
	private String errorMessage;
	
	public HeaderTypeConverter(String requiredType, String errorMessage) {
		this.requiredType = requiredType;
		this.errorMessage = errorMessage;
	}

	/**
	 * Accepts every type. It only fits registration as a local converter on a single field, as
	 * UnitLoader does for the type field of FileHeader.
	 */
	public boolean canConvert(Class type) {
		return true;
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(value.toString());
	}

	/**
	 * The comparison is exact and case-sensitive. Any other value aborts loading with the
	 * configured message.
	 */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String type = reader.getValue();
		if (!type.equals(getRequiredType()))
			throw new LoaderRuntimeException(getErrorMessage());
		
		return type;
	}

	public void setRequiredType(String requiredType) {
		this.requiredType = requiredType;
	}

	public String getRequiredType() {
		return requiredType;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
