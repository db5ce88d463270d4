/*
 * Resolves a weapon hit on a map terrain hex. start rolls 2D6 against the firing weapon's fire
 * threshold. On success the terrain starts burning; otherwise vegetation is knocked down one step,
 * and a burning hex is put out and cleared. The maps are then refreshed and the control stops
 * itself within the same call.
 */
package control;

import java.util.UUID;

import model.Game;
import model.Terrain;
import model.TerrainDescription;
import model.Weapon;

public class HitTerrainControl extends CommonControl {
    private Weapon firingWeapon;
    private Terrain terrain;

    public HitTerrainControl(CommonControl parent, Terrain terrain, Weapon weapon) {
        super(parent);
        this.setTerrain(terrain);
        this.setFiringWeapon(weapon);
    }

    @Override
    public void start() {
        super.start();
        if (Game.roll2D6() >= this.getFiringWeapon().getDescription().getStartFireBaseRoll()) {
            this.getTerrain().startFire(this.getGameControl().getGame());
        } else {
            // The checks run from lighter to denser growth, so each hit lowers the terrain by one
            // step only. For example, HeavyForest becomes LightForest and then fails the Jungle
            // test, instead of going on to Cleared.
            if (this.getTerrain().getDescription().getId() == TerrainDescription.TerrainId.LightForest) {
                this.getTerrain().setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
            }
            if (this.getTerrain().getDescription().getId() == TerrainDescription.TerrainId.HeavyForest) {
                this.getTerrain().setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.LightForest));
            }
            if (this.getTerrain().getDescription().getId() == TerrainDescription.TerrainId.Jungle) {
                this.getTerrain().setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.HeavyForest));
            }

            if (this.getTerrain().isBurning()) {
                this.getTerrain().stopFire(this.getGameControl().getGame());
                this.getTerrain().setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
            }
        }
        this.getGameControl().refreshMaps();
        this.stop();
    }

    public Weapon getFiringWeapon() {
        return firingWeapon;
    }

    public void setFiringWeapon(Weapon firingWeapon) {
        this.firingWeapon = firingWeapon;
    }

    public Terrain getTerrain() {
        return terrain;
    }

    public void setTerrain(Terrain terrain) {
        this.terrain = terrain;
    }

    @Override
    public UUID getClientIdentifier() {
        // This control gives no client identifier.
        return null;
    }
}
