/*
 * Counts hits instead of keeping a flag: each setDestroyed call adds one hit whatever its
 * argument, and the gyro is destroyed once hits reach its required slots, so a type needing 4
 * slots is destroyed on the fourth hit.
 */
package model;

public class Gyro extends InternalComponent {

    private int hits = 0;

    public Gyro(InternalComponentType internalComponentType) {
        super(internalComponentType);
    }

    @Override
    public boolean isDestroyed() {
        return getHits() >= getRequiredSlots();
    }

    @Override
    public void setDestroyed(boolean destroyed) {
        setHits(getHits() + 1);
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }
}
