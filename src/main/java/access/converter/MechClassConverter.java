/*
 * Writes a MechClass as its weight and reads it back through MechClass.lookup by that weight, so
 * the weight is the key in XML. Non-integer text makes Integer.parseInt throw
 * NumberFormatException.
 */
package access.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import model.MechClass;

public class MechClassConverter implements Converter {

	public boolean canConvert(Class type) {
		return type.equals(MechClass.class);
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(String.valueOf(((MechClass)value).getWeight()));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return MechClass.lookup(Integer.parseInt(reader.getValue()));
	}

}
