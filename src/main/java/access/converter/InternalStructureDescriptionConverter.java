/*
 * Stores any InternalStructureDescription, subclasses included, as the name of its ID constant and
 * reads it back via lookup. An unknown name makes Enum.valueOf throw IllegalArgumentException.
 */
package access.converter;

import com.thoughtworks.xstream.converters.SingleValueConverter;

import model.InternalStructureDescription;

public class InternalStructureDescriptionConverter implements SingleValueConverter {

	public boolean canConvert(Class type) {
		return InternalStructureDescription.class.isAssignableFrom(type);
	}

	public String toString(Object value) {
		return ((InternalStructureDescription)value).getId().name();
	}

	public Object fromString(String str) {
		return InternalStructureDescription.lookup(Enum.valueOf(InternalStructureDescription.ID.class, str));
	}

}
