/*
 * Keeps an inventory of quantities keyed by part, engine, weapon and ammunition name. The
 * constructor fills the map from a fixed list of names, each mapped to its own new UnitStoreItem.
 * setQuantity then updates the item found under an exact name. setUnitStoreItems replaces the
 * whole map, after which the valid names are whatever keys the supplied map holds.
 */
package model;

import java.util.HashMap;
import java.util.Map;

public class UnitStore {

	private Map<String, UnitStoreItem> unitStoreItems = new HashMap<>();

	public UnitStore() {
		initializeUnitStore();
	}

	private void initializeUnitStore() {
		addUnitStoreItem("Cockpit");
		addUnitStoreItem("Sensors");
		addUnitStoreItem("LifeSupport");
		addUnitStoreItem("Gyro1Ton");
		addUnitStoreItem("Gyro2Ton");
		addUnitStoreItem("Gyro3Ton");
		addUnitStoreItem("Gyro4Ton");

		addUnitStoreItem("HeatSinks");
		addUnitStoreItem("JumpJetPorts");

		addUnitStoreItem("ShoulderJoint");
		addUnitStoreItem("UpperArmActuator");
		addUnitStoreItem("LowerArmActuator");
		addUnitStoreItem("HandActuator");

		addUnitStoreItem("HipJoint");
		addUnitStoreItem("ThighActuator");
		addUnitStoreItem("LowerLegActuator");
		addUnitStoreItem("FootActuator");

		addUnitStoreItem("Armor");
		addUnitStoreItem("InternalStructure");

		// Engine items Engines0 to Engines78
		for (int i = 0; i < 79; i++) {
			addUnitStoreItem("Engines" + i);
		}

		// All Weapons
		addUnitStoreItem("AutoCannon2");
		addUnitStoreItem("AutoCannon5");
		addUnitStoreItem("AutoCannon10");
		addUnitStoreItem("AutoCannon20");

		addUnitStoreItem("MachineGun");

		addUnitStoreItem("LRM5Rack");
		addUnitStoreItem("LRM10Rack");
		addUnitStoreItem("LRM15Rack");
		addUnitStoreItem("LRM20Rack");

		addUnitStoreItem("SRM2Rack");
		addUnitStoreItem("SRM4Rack");
		addUnitStoreItem("SRM6Rack");

		addUnitStoreItem("SmallLaser");
		addUnitStoreItem("MediumLaser");
		addUnitStoreItem("LargeLaser");

		addUnitStoreItem("Flamer");
		addUnitStoreItem("PlasmaCannon");

		// all Ammunition
		addUnitStoreItem("AmmoAutoCannon2");
		addUnitStoreItem("AmmoAutoCannon5");
		addUnitStoreItem("AmmoAutoCannon10");
		addUnitStoreItem("AmmoAutoCannon20");

		addUnitStoreItem("AmmoMachineGun");

		addUnitStoreItem("AmmoLRM5Rack");
		addUnitStoreItem("AmmoLRM10Rack");
		addUnitStoreItem("AmmoLRM15Rack");
		addUnitStoreItem("AmmoLRM20Rack");

		addUnitStoreItem("AmmoSRM2Rack");
		addUnitStoreItem("AmmoSRM4Rack");
		addUnitStoreItem("AmmoSRM6Rack");

	}

	/**
	 * put overwrites on a repeated name, so a duplicate in the list would replace the earlier item
	 * instead of adding a second one.
	 */
	private void addUnitStoreItem(String name) {
		getUnitStoreItems().put(name, new UnitStoreItem());
	}

	/**
	 * The name must already be a key, and keys are case-sensitive. HashMap.get returns null for an
	 * unknown name, and the chained setQuantity call then throws NullPointerException.
	 */
	public void setQuantity(String name, int quantity) {
		getUnitStoreItems().get(name).setQuantity(quantity);
	}

	public void setUnitStoreItems(Map<String, UnitStoreItem> unitStoreItems) {
		this.unitStoreItems = unitStoreItems;
	}

	public Map<String, UnitStoreItem> getUnitStoreItems() {
		return unitStoreItems;
	}
}
