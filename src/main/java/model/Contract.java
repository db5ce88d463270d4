/*
 * Stores contract terms as a mutable record: a fee, remaining combat points, two percentage values
 * and a flag for sharing personal salvage. Each field has one getter and one setter and no range
 * checks, so a percentage outside 0 to 100 is kept as given. Fields start at 0 or false.
 */
package model;

public class Contract {
	private int fee; // the fee paid for the contract
	private int remainingCombatPoints;
	private int notRepairPercent;
	private int salavagePercent;
	private boolean shareOfPersonalSalvage;
	
	
	public void setFee(int fee) {
		this.fee = fee;
	}
	public int getFee() {
		return fee;
	}
	public void setRemainingCombatPoints(int remainingCombatPoints) {
		this.remainingCombatPoints = remainingCombatPoints;
	}
	public int getRemainingCombatPoints() {
		return remainingCombatPoints;
	}
	public void setSalavagePercent(int salavagePercent) {
		this.salavagePercent = salavagePercent;
	}
	public int getSalavagePercent() {
		return salavagePercent;
	}
	public void setNotRepairPercent(int notRepairPercent) {
		this.notRepairPercent = notRepairPercent;
	}
	public int getNotRepairPercent() {
		return notRepairPercent;
	}
	public void setShareOfPersonalSalvage(boolean shareOfPersonalSalvage) {
		this.shareOfPersonalSalvage = shareOfPersonalSalvage;
	}
	public boolean isShareOfPersonalSalvage() {
		return shareOfPersonalSalvage;
	}
}
