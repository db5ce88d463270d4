/*
 * Writes a TerrainDescription as the name of its TerrainId constant and resolves it on reading
 * through TerrainDescription.lookup, so XML holds only the id name. Text naming no TerrainId
 * constant makes Enum.valueOf throw IllegalArgumentException.
 */
package access.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import model.TerrainDescription;

public class TerrainDescriptionConverter implements Converter {

	public boolean canConvert(Class type) {
		return type.equals(TerrainDescription.class);
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(((TerrainDescription)value).getId().name());
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return TerrainDescription.lookup(Enum.valueOf(TerrainDescription.TerrainId.class, reader.getValue()));
	}

}
