/*
 * Stores an InternalComponentType as the alpha id of its component description and rebuilds it by
 * passing that text to the InternalComponentType constructor. Each read therefore creates a new
 * instance, and no other state of the value is written.
 */
package access.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import model.InternalComponentType;

public class InternalComponentTypeConverter implements Converter {

	public boolean canConvert(Class type) {
		return type.equals(InternalComponentType.class);
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(String.valueOf(((InternalComponentType)value).getInternalComponentDescription().getAlphaId()));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return new InternalComponentType(reader.getValue());
	}

}
