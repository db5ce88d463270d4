/*
 * Maps an Affiliation to and from its numeric id as element text: marshal writes getId, and
 * unmarshal parses the text and resolves it through Affiliation.lookup. Text that is not an
 * integer makes Integer.parseInt throw NumberFormatException.
 */
package access.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import model.Affiliation;

public class AffiliationConverter implements Converter {

	public boolean canConvert(Class type) {
		return type.equals(Affiliation.class);
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(String.valueOf(((Affiliation)value).getId()));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return Affiliation.lookup(Integer.parseInt(reader.getValue()));
	}

}
