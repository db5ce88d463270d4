/*
 * Writes a ChassisDescription as its numeric id and reads it back through
 * ChassisDescription.lookup, so only the id is stored in XML and the object comes from that
 * lookup. Non-integer text makes Integer.parseInt throw NumberFormatException.
 */
package access.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import model.ChassisDescription;

public class ChassisDescriptionConverter implements Converter {

	public boolean canConvert(Class type) {
		return type.equals(ChassisDescription.class);
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(String.valueOf(((ChassisDescription)value).getId()));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return ChassisDescription.lookup(Integer.parseInt(reader.getValue()));
	}

}
