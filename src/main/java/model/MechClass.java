/*
 * Supplies a registry of mech weight classes, each pairing a tonnage with a class label and a list
 * of eight internal structure values. The shared static list is built from hardcoded defaults the
 * first time getAllClasses runs, unless setAllClasses has already installed another list. lookup
 * scans that list for an exact weight match, so callers must pass a weight present in the list or
 * handle a null result.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A mech weight class with its internal armor table
 */
public class MechClass {

	/**
	 * Weight of that class in tons. this value is like 30,50,65,45 or 55.
	 * Consequently, no int weights like 46 tons.
	 */
	private int weight;
	/**
	 * here we store our internal armor tables
	 */
	private List<Integer> internalArmorTable;
	private String className;
	/**
	 * Shared by every caller of the static methods. It stays null until getAllClasses fills it or
	 * setAllClasses replaces it, and no synchronization guards that first fill.
	 */
	private static ArrayList<MechClass> allClasses;

	/**
	 * Constructor Mechclass
	 * 
	 * @param _weight
	 */
	public MechClass(int _weight) {
		// Only the weight is set here. The class name and the armor table stay null until their
		// setters are called.
		setWeight(_weight);
	}

	/**
	 * hardcode the internal structure values of armors and weights
	 * 
	 * @return
	 */
	public static ArrayList<MechClass> generateDefaultMechClasses() {

		// Builds seventeen classes from 20 to 100 tons in steps of five. Classes of 20 to 35 tons
		// are Light, 40 to 55 are Medium, 60 to 75 are Heavy, and 80 to 100 are Assault. Every
		// table has eight entries whose first value is 3.
		ArrayList<MechClass> retval = new ArrayList<MechClass>();
		MechClass mc = new MechClass(20);
		mc.setClassName("Light");
		// Arrays.asList returns a fixed-size list backed by the array. Calling add or remove on
		// these tables throws UnsupportedOperationException, while set still works.
		mc.setInternalArmorTable(Arrays
				.asList(new Integer[] { 3, 5, 6, 5, 3, 3, 4, 4 }));
		retval.add(mc);
		mc = new MechClass(25);
		mc.setClassName("Light");
		mc.setInternalArmorTable(Arrays
				.asList(new Integer[] { 3, 6, 8, 6, 4, 4, 6, 6 }));
		retval.add(mc);
		mc = new MechClass(30);
		mc.setClassName("Light");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 7, 10, 7, 5,
				5, 7, 7 }));
		retval.add(mc);
		mc = new MechClass(35);
		mc.setClassName("Light");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 8, 11, 8, 6,
				6, 8, 8 }));
		retval.add(mc);
		mc = new MechClass(40);
		mc.setClassName("Medium");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 10, 12, 10,
				6, 6, 10, 10 }));
		retval.add(mc);
		mc = new MechClass(45);
		mc.setClassName("Medium");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 11, 14, 11,
				7, 7, 11, 11 }));
		retval.add(mc);
		mc = new MechClass(50);
		mc.setClassName("Medium");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 12, 16, 12,
				8, 8, 12, 12 }));
		retval.add(mc);
		mc = new MechClass(55);
		mc.setClassName("Medium");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 13, 18, 13,
				9, 9, 13, 13 }));
		retval.add(mc);
		mc = new MechClass(60);
		mc.setClassName("Heavy");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 14, 20, 14,
				10, 10, 14, 14 }));
		retval.add(mc);
		mc = new MechClass(65);
		mc.setClassName("Heavy");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 15, 21, 15,
				10, 10, 15, 15 }));
		retval.add(mc);
		mc = new MechClass(70);
		mc.setClassName("Heavy");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 15, 22, 15,
				11, 11, 15, 15 }));
		retval.add(mc);
		mc = new MechClass(75);
		mc.setClassName("Heavy");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 16, 23, 16,
				12, 12, 16, 16 }));
		retval.add(mc);
		mc = new MechClass(80);
		mc.setClassName("Assault");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 17, 25, 17,
				13, 13, 17, 17 }));
		retval.add(mc);
		mc = new MechClass(85);
		mc.setClassName("Assault");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 18, 27, 18,
				14, 14, 18, 18 }));
		retval.add(mc);
		mc = new MechClass(90);
		mc.setClassName("Assault");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 19, 29, 19,
				15, 15, 19, 19 }));
		retval.add(mc);
		mc = new MechClass(95);
		mc.setClassName("Assault");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 20, 30, 20,
				16, 16, 20, 20 }));
		retval.add(mc);
		mc = new MechClass(100);
		mc.setClassName("Assault");
		mc.setInternalArmorTable(Arrays.asList(new Integer[] { 3, 21, 31, 21,
				17, 17, 21, 21 }));
		retval.add(mc);

		return retval;
	}

	public static MechClass lookup(int weightOfMech) {
		// Going through getAllClasses makes the default list get built on the first lookup if
		// nothing was installed earlier.
		Iterator<MechClass> itClassTypes = MechClass.getAllClasses().iterator();
		MechClass retval = null;
		while (itClassTypes.hasNext()) {
			MechClass mc = itClassTypes.next();
			// Matching is by exact equality. For example, lookup(45) returns the Medium 45-ton
			// class while lookup(46) finds nothing and returns null. If weights repeat, the first
			// match in list order wins.
			if (mc.getWeight() == weightOfMech) {
				retval = mc;
				break;
			}
		}
		return retval;
	}

	/**
	 * @return Returns the allClasses.
	 */
	public static ArrayList<MechClass> getAllClasses() {
		// A null list, including one installed through setAllClasses(null), is replaced with
		// freshly generated defaults on the next call.
		if (allClasses == null) {
			allClasses = generateDefaultMechClasses();
		}
		return allClasses;
	}

	/**
	 * @return Returns the weight.
	 */
	public int getWeight() {
		return weight;
	}

	/**
	 * @param _allClasses
	 *            The allClasses to set.
	 */
	public static void setAllClasses(ArrayList<MechClass> _allClasses) {
		// The given list is stored by reference. Later changes the caller makes to it therefore
		// show up in lookup and getAllClasses.
		allClasses = _allClasses;
	}

	/**
	 * @param _weight
	 *            The weight to set.
	 */
	public void setWeight(int _weight) {
		weight = _weight;
	}

	/**
	 * @param _internalArmorTable
	 *            The internalArmorTable to set.
	 */
	public void setInternalArmorTable(List<Integer> _internalArmorTable) {
		internalArmorTable = _internalArmorTable;
	}

	/**
	 * @return Returns the internalArmorTable.
	 */
	public List<Integer> getInternalArmorTable() {
		// Returns the stored list itself. For the default classes that list is fixed size, so
		// callers can change values but cannot add or remove entries.
		return internalArmorTable;
	}

	/**
	 * @param _className
	 *            The className to set.
	 */
	public void setClassName(String _className) {
		className = _className;
	}

	/**
	 * @return Returns the className.
	 */
	public String getClassName() {
		return className;
	}
}
