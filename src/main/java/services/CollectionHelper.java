/*
 * Creates a growable list pre-filled with size nulls, so set works on every index below size.
 */
package services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionHelper {

	public static <E> List<E> newArrayListSize(int size) {
		return new ArrayList<E>(Collections.nCopies(size, (E)null));
	}
}
