package model;

import client.model.AttackComponentImmutable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base for extremities used as melee attack components. Range is 0 to 1, with no heat, no shots
 * and no rocket hit map.
 */
public abstract class Extremity implements AttackComponent{
	/**
	 * -1 means it has never been fired, and getRecycleRoundsLeft treats that as ready.
	 */
	private long lastShot = -1; // This is the round number that the last shot was
	private InternalStructure internalStructure;
	private boolean destroyed = false;
	private Mech mech; // the mech it is attached to
	private List<Actuator> actuators = new ArrayList<Actuator>(2); // there are two actuators
	
	/**
	 * This class defines the actuators which can be added to the extremity slots as needed
	 * @param structure The internal structure attached to it
	 */
	public Extremity(InternalStructure structure) {
		setInternalStructure(structure);
		// The list always starts with two slots. Empty slots stay null, and
		// getNumberOfDestroyedActuators skips them.
		actuators.add(null); // assume there is no actuator in the slot
		actuators.add(null); 
	}
	
	
	public AttackComponentImmutable createImmutableDisplayObject(long roundNumber) {
		return new AttackComponentImmutable(this,roundNumber);
	}
	
	/**
	 * @param roundNumber
	 * @return zero if there is no recycle left or the number of rounds 
	 * to recycle
	 */
	public long getRecycleRoundsLeft(long roundNumber) {
			
	
		
		if (getLastShot() == -1) // it has not been shot yet
			return 0;
		// Rounds left = last shot + recycle time - current round. For a shot in round 3 with
		// recycle time 2, one round is left at round 4, and from round 5 on the result is 0.
		long roundsLeft = -(roundNumber - getLastShot() - getRecycleTime());
		if (roundsLeft < 0) // the recycle time has already passed
			return 0; 
		
		return roundsLeft;
	}
	
	/**
	 *  Extremities have no rockets, so there is no rocket hit map.
	 */
	public Map<Integer, Integer> getRocketHitMap(){
		// Callers must handle a null result here.
		return null;
	}
	
	
	public int getHeat() {
		return 0;
	}
	public void weaponShot(long roundNumber) {
		setLastShot(roundNumber);
	}
	public long getLastShot() {
		return lastShot;
	}
	public void setLastShot(long lastShot) {
		this.lastShot = lastShot;
	}
	public InternalStructure getInternalStructure() {
		return internalStructure;
	}
	public void setInternalStructure(InternalStructure internalStructure) {
		this.internalStructure = internalStructure;
	}
	public boolean isDestroyed() {
		return destroyed;
	}
	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}
	/**
	 * The internal structure must be set, or this throws a NullPointerException.
	 */
	public String getTranslation() {
		return getInternalStructure().getTranslation();
	}
	public int getMaximumRange() {
		return 1;
	}
	public int getMinimumRange() {
		return 0;
	}

	/**
	 * @return the name of the sound (strike)
	 */
	public abstract String getSoundFilename();
	


	
	protected Mech getMech() {
		return mech;
	}
	
	protected void setMech(Mech mech) {
		this.mech = mech;
	}
	
	public boolean isFireForward(){
		return true;
	}


	public List<Actuator> getActuators() {
		return actuators;
	}


	public void setActuators(List<Actuator> actuators) {
		this.actuators = actuators;
	}
	
	/**
	 * This method loops through the actuators to get the total number that are destroyed
	 * @return
	 */
	public int getNumberOfDestroyedActuators(){
		int count = 0;
		for (Actuator actuator : getActuators()) {
			if (actuator != null && actuator.isDestroyed())
				count++;
		}
	
		return count;
	}
	public boolean isWeapon() {
		return false;
	}
	/**
	 * This method will return true if the extremity can function as a hand and grab a component
	 * @return
	 */
	public abstract boolean canGrab();
	
	/**
	 * @return the melee damage modifier for the extremity
	 */
	public abstract int getDamageModifier();

	/**
	 * @return the melee to-hit modifier for the extremity
	 */
	public abstract int getToHitModifier();

	public String getShotsString() {
		return "";
	}
	
	/**
	 * This will calculate whether you can fire this type of extremity.
	 * @return true if you can fire the extremity.
	 */
	public boolean canFire() {
		// if it is destroyed or its damage modifier is above 6 then it cannot fire
		if (isDestroyed() || getDamageModifier() > 6)
			return false;
		
		return true; 
		
	}

	public boolean isIndirectFire() {
		return false;
	}
	/**
	 * Only the sound is set. With no animation file and no draw line, the effect's duration is 0.
	 */
	public FireWeaponEffect createFireWeaponEffect(){
		FireWeaponEffect effect = new FireWeaponEffect();
		effect.setSoundFilename(getSoundFilename());
		return effect;
	}
	
	public int getInducedHeat(){
		return 0;
	}
}
