/*
 * Stores a terrain in XML only as the enum constant name of its description id, and rebuilds it by
 * looking that description up.
 */
package access;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import model.Terrain;
import model.TerrainDescription;

/**
 * A Converter for terrains<br />
 * <br />Terrains are converted by the id of their description.
 */
public class TerrainConverter implements Converter {

	/**
	 * Matches Terrain exactly, so subclasses are not handled by this converter.
	 */
	public boolean canConvert(Class c) {
		return c.equals(Terrain.class);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		writer.setValue(((Terrain)source).getDescription().getId().name());
	}

	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		// Enum.valueOf throws IllegalArgumentException for a name that is not a TerrainId
		// constant; each read creates a new Terrain.
		TerrainDescription desc = TerrainDescription.lookup(Enum.valueOf(TerrainDescription.TerrainId.class, reader.getValue()));
		return new Terrain(desc);
	}

}
