/*
 * Tracks the rounds left in one ammunition bin, along with a separate allShots count. Firing a
 * shot and destruction both lower the shot count. The bin's weight comes from its remaining shots
 * and its description's shots per ton.
 */
package model;

import client.model.AmmoImmutable;

public class Ammo extends InternalComponent {

    private int shots;
    private int allShots;

    public Ammo(InternalComponentType type) {
        super(type);
    }

    public AmmoImmutable createImmutableDisplayObject() {
        return new AmmoImmutable(this);
    }

    @Override
    public void setDestroyed(boolean destroyed) {
        // Shots are zeroed before the superclass marks the bin destroyed, so a destroyed bin never
        // reports rounds left.
        if (destroyed) setShots(0);
        super.setDestroyed(destroyed);
    }

    public AmmoDescription getAmmoDescription() {
        // Casts the type's description, so it throws ClassCastException unless that description is
        // an AmmoDescription.
        return (AmmoDescription)getInternalComponentType().getInternalComponentDescription();
    }

    public int getShots() {
        return shots;
    }

    public void setShots(int shots) {
        this.shots = shots;
    }

    public String getAmmoString() {
        return getInternalStructure().getShortTranslation()+"|Ammo";
    }

    public void weaponShot() {
        // Lowers the count by one with no lower bound; callers must check for remaining shots
        // themselves.
        setShots(getShots()-1);
    }

    public float getWeight() {
        // Gives weight in fractional tons; for example, 5 shots left with 10 shots per ton gives
        // 0.5.
        return (float)getShots()/(float)getAmmoDescription().getShotsPerTon();
    }

    public int getAllShots() {
        return allShots;
    }

    public void setAllShots(int allShots) {
        this.allShots = allShots;
    }
}
