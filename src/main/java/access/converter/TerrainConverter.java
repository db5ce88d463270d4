/*
 * Saves a Terrain only as the name of its description's TerrainId. On reading, it looks that
 * description up and wraps it in a new Terrain, so any other state a Terrain holds is not written.
 * An unknown name makes Enum.valueOf throw IllegalArgumentException.
 */
package access.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import model.Terrain;
import model.TerrainDescription;

public class TerrainConverter implements Converter {

	public boolean canConvert(Class type) {
		return type.equals(Terrain.class);
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		
		writer.setValue(((Terrain)value).getDescription().getId().name());
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		TerrainDescription description = TerrainDescription.lookup(Enum.valueOf(TerrainDescription.TerrainId.class, reader.getValue()));
		return new Terrain(description);
	}

}
