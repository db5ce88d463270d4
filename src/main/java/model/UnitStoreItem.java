package model;

/**
 * The quantity of one kind of part in a unit's store.
 */
public class UnitStoreItem {

	/**
	 * Stored as given; this class enforces no range.
	 */
	private int quantity;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
