package control;

import control.panel.MessagePanelControl;
import control.panel.PilotingSkillRollPanelControl;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import model.Actuator;
import model.Ammo;
import model.Cockpit;
import model.Configuration;
import model.Engine;
import model.ExplosionEffect;
import model.ExternalStructure;
import model.Foot;
import model.Game;
import model.Gyro;
import model.Hand;
import model.HeatSink;
import model.Hip;
import model.InternalComponent;
import model.InternalSlot;
import model.InternalStructure;
import model.InternalStructureDescription;
import model.JumpJet;
import model.LifeSupport;
import model.Mech;
import model.Pilot;
import model.Sensors;
import model.SoundEffect;
import model.Terrain;
import model.TerrainDescription;
import model.Weapon;

import services.Server;

/**
 * represents a control class for hit mechs
 */
public class HitMechControl extends CommonControl {

    /**
     * Every method dereferences this pilot's mech, so both must be set before any call.
     */
    private Pilot hitPilot;

    private String lastMessage = "";

    /**
     * represents the enum class to determine the directions of attacks from
     */
    enum ATTACKDIRECTION {
        FRONT,
        LEFT,
        RIGHT,
        REAR,
    }

    /**
     * constructor method for the control to handle a hit mech
     *
     * @param parentControl the parent control from which to add this control as child
     * @param hitPilot      the pilot which was hit by an attack
     */
    public HitMechControl(CommonControl parentControl, Pilot hitPilot) {
        super(parentControl);
        setHitPilot(hitPilot);
    }

    /**
     * gets the pilot which was hit
     *
     * @return the pilot which was hit by an attack
     */
    public Pilot getHitPilot() {
        return hitPilot;
    }

    /**
     * sets the pilot which was hit
     *
     * @param hitPilot the pilot which was hit by an attack
     */
    public void setHitPilot(Pilot hitPilot) {
        this.hitPilot = hitPilot;
    }

    /**
     * rolls a hit localisation
     *
     * @param tohitDirection the side the attack comes from (1-6)
     * @param damage         the amount of damage to deal
     * @param eventDelay     delay to wait after event has occured
     */
    public void rollHit(int tohitDirection, int damage, int eventDelay) {
        // Directions 1, 2 and 6 are front. A downed mech takes every non-front hit on the rear
        // chart, which is why this check comes before the side directions. Values outside 1 to 6
        // match nothing and deal no damage.
        if (tohitDirection == 1 || tohitDirection == 2 || tohitDirection == 6) {
            // front hit
            Server.getActive().getLogger().log(Level.FINER, "Attackdirection: FRONT");
            rollHit(ATTACKDIRECTION.FRONT, damage, eventDelay);
        } else if (getHitPilot().getMech().isDown()) {
            // rear hit
            Server.getActive().getLogger().log(Level.FINER, "Attackdirection: REAR");
            rollHit(ATTACKDIRECTION.REAR, damage, eventDelay);
        } else if (tohitDirection == 3) {
            // left hit
            Server.getActive().getLogger().log(Level.FINER, "Attackdirection: LEFT");
            rollHit(ATTACKDIRECTION.LEFT, damage, eventDelay);
        } else if (tohitDirection == 4) {
            // rear hit
            Server.getActive().getLogger().log(Level.FINER, "Attackdirection: REAR");
            rollHit(ATTACKDIRECTION.REAR, damage, eventDelay);
        } else if (tohitDirection == 5) {
            // right hit
            Server.getActive().getLogger().log(Level.FINER, "Attackdirection: RIGHT");
            rollHit(ATTACKDIRECTION.RIGHT, damage, eventDelay);
        }
    }

    /**
     * rolls a hit localisation
     *
     * @param direction the direction to hit from
     * @param damage    the amount of damage to deal
     */
    public void rollHit(ATTACKDIRECTION direction, int damage) {
        // Uses the configured message delay.
        rollHit(direction, damage, Configuration.getConfig().getMessageDelay());
    }

    /**
     * rolls a hit localisation
     *
     * @param direction  the direction to hit from
     * @param damage     the amount of damage to deal
     * @param eventDelay delay to wait after event has occured
     */
    public void rollHit(ATTACKDIRECTION direction, int damage, int eventDelay) {

        ExternalStructure struckStructure = null;
        // A single 2D6 roll (2 to 12) picks the location and also decides the critical roll below.
        // A value outside 2 to 12 would leave struckStructure null.
        int roll = Game.roll2D6();

        //Front location chart
        if (direction == ATTACKDIRECTION.FRONT) {
            // Roll 2 and roll 7, the most likely result, both hit the center torso. Roll 12 hits
            // the head on every chart.
            if (roll == 2) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso);
            }
            if (roll == 3) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightArm);
            }
            if (roll == 4) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightArm);
            }
            if (roll == 5) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightLeg);
            }
            if (roll == 6) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightFrontTorso);
            }
            if (roll == 7) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso);
            }
            if (roll == 8) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso);
            }
            if (roll == 9) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftLeg);
            }
            if (roll == 10) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftArm);
            }
            if (roll == 11) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftArm);
            }
            if (roll == 12) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.Head);
            }
        }
        //Left Location Chart
        if (direction == ATTACKDIRECTION.LEFT) {
            if (roll == 2) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso);
            }
            if (roll == 3) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftLeg);
            }
            if (roll == 4) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftArm);
            }
            if (roll == 5) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftArm);
            }
            if (roll == 6) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftLeg);
            }
            if (roll == 7) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso);
            }
            if (roll == 8) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso);
            }
            if (roll == 9) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightFrontTorso);
            }
            if (roll == 10) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightArm);
            }
            if (roll == 11) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightLeg);
            }
            if (roll == 12) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.Head);
            }
        }
        //Right Location Chart
        if (direction == ATTACKDIRECTION.RIGHT) {
            if (roll == 2) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightFrontTorso);
            }
            if (roll == 3) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightLeg);
            }
            if (roll == 4) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightArm);
            }
            if (roll == 5) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightArm);
            }
            if (roll == 6) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightLeg);
            }
            if (roll == 7) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightFrontTorso);
            }
            if (roll == 8) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso);
            }
            if (roll == 9) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso);
            }
            if (roll == 10) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftArm);
            }
            if (roll == 11) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftLeg);
            }
            if (roll == 12) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.Head);
            }
        }
        //Rear Location Chart
        if (direction == ATTACKDIRECTION.REAR) {
            // The rear chart uses the front chart's layout, with back torso sections in place of
            // front ones.
            if (roll == 2) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.CenterBackTorso);
            }
            if (roll == 3) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightArm);
            }
            if (roll == 4) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightArm);
            }
            if (roll == 5) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightLeg);
            }
            if (roll == 6) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.RightBackTorso);
            }
            if (roll == 7) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.CenterBackTorso);
            }
            if (roll == 8) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftBackTorso);
            }
            if (roll == 9) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftLeg);
            }
            if (roll == 10) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftArm);
            }
            if (roll == 11) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.LeftArm);
            }
            if (roll == 12) {
                struckStructure = getHitPilot().getMech().lookupExternalStructure(ExternalStructure.ID.Head);
            }
        }

        // The message is sent before damage is applied, so text added by appendMessage during
        // hit() extends this line.
        displayMessageAllClients(getHitPilot().getMech().getMechType().getName() + " takes " + Integer.toString(damage)
                + " pts damage to the " + struckStructure.getTranslation(), getHitPilot(), eventDelay);
        hit(damage, struckStructure);

        // No critical roll is made on a mech the hit has just destroyed.
        if (getHitPilot().getMech().getState() == Mech.STATE.destroyed) {
            return;
        }

        // Only a 2 on the location roll adds a critical roll on the struck section's internal
        // structure, on top of the damage.
        if (roll == 2) {
            rollCriticalHit(struckStructure.getInternalStructure());
        }
    }

    /**
     * @param damage           dealt damage
     * @param externalStructure external structure which takes the damage
     */
    public void hit(int damage, ExternalStructure externalStructure) {
        // A destroyed mech ignores further hits. This ends transfer chains and explosion damage
        // aimed at a wreck.
        if (getHitPilot().getMech().getState() == Mech.STATE.destroyed) {
            return;
        }

        int remainingDamage = 0;
        // Armor equal to the damage absorbs all of it and is left at 0.
        if (externalStructure.getArmor() >= damage) {
            // the armor absorbes all damage
            externalStructure.reduceArmor(damage);
        } else {
            // For example, armor 5 and damage 8 leaves armor 0 and 3 remaining.
            remainingDamage = damage - externalStructure.getArmor();
            externalStructure.setArmor(0);
            // the armor does not absorbe all damage
            int internalStructureHitLocation = Game.roll2D6();
            // on 8 or more the internal structure takes a critical hit roll instead of damage
            if (internalStructureHitLocation >= 8) {
                rollCriticalHit(externalStructure.getInternalStructure());
            } else {
                internalDamage(remainingDamage, externalStructure.getInternalStructure());
            }
        }
        // Every head hit costs the pilot 1, even when armor absorbs all of it.
        if (externalStructure.getId() == ExternalStructure.ID.Head) {
            hitPilot(1);
        }
    }

    //--------------------------------Internal Structure------------------------------------------------

    /**
     * internal damage adjustment
     *
     * @param damage            total amount of damage
     * @param internalStructure StructurePoint which takes the damage
     */
    private void internalDamage(int damage, InternalStructure internalStructure) {

        // The comparison is strict here but not in hit(). Internal structure exactly equal to the
        // damage is destroyed: 4 structure and 4 damage leaves 0 remaining, and the structure is
        // destroyed.
        if (internalStructure.getArmor() > damage) {
            // the internal structure absorbes all damage
            internalStructure.reduceArmor(damage);
        } else {
            // the armor does not absorbe all damage
            int remainingDamage = damage - internalStructure.getArmor();
            // A structure that is already destroyed is not destroyed again, so its messages and
            // side effects do not repeat. Its overflow is still transferred.
            if (!internalStructure.isDestroyed()) {
                destroyStructure(internalStructure, damage);
            }
            if (remainingDamage > 0) {
                List<ExternalStructure> transferStructures = internalStructure.getDamageTransferStructures();
                // Without transfer structures, the overflow is discarded.
                if (transferStructures != null && !transferStructures.isEmpty()) {
                    appendMessage(" - Transferring " + Integer.toString(remainingDamage) + " pts");
                    for (ExternalStructure transferStructure : transferStructures) {
                        // Overflow is split evenly by integer division, and the remainder is lost.
                        // For example, 5 points over two structures deals 2 to each and drops 1.
                        // Each share goes through hit(), so it meets armor first and may transfer
                        // again.
                        hit(remainingDamage / transferStructures.size(), transferStructure);
                    }
                }
            }
        }
        // This applies in addition to the pilot damage hit() deals for the same strike.
        if (internalStructure.getId() == InternalStructureDescription.ID.Head) {
            hitPilot(1);
        }
    }

    /**
     * rolls a critical hit on the given internal structure
     *
     * @param internalStructure StructurePoint which was hit with a critical hit
     */
    private void rollCriticalHit(InternalStructure internalStructure) {
        // Odds on 2D6: 2 to 7 does nothing (21 in 36), 8 to 9 gives one critical (9 in 36), 10 to
        // 11 gives two (5 in 36), and 12 gives the special case (1 in 36).
        int criticalHitRoll = Game.roll2D6();
        if (criticalHitRoll <= 7) {
            // nothing happens
        } else if (criticalHitRoll <= 9) {
            // one critical hit
            criticalHit(internalStructure);
        } else if (criticalHitRoll <= 11) {
            //two critical hits
            criticalHit(internalStructure);
            criticalHit(internalStructure);
        } else if (criticalHitRoll == 12) {
            // A 12 on a torso becomes three criticals. Any other structure is destroyed outright
            // with damage 0, so a head destroyed this way passes 0 × 5 = 0 to hitPilot.
            if (internalStructure.getId() == InternalStructureDescription.ID.RightTorso
                    || internalStructure.getId() == InternalStructureDescription.ID.CenterTorso
                    || internalStructure.getId() == InternalStructureDescription.ID.LeftTorso) {
                criticalHit(internalStructure);
                criticalHit(internalStructure);
                criticalHit(internalStructure);
            } else {
                // destroy the structure (arms, legs or head)
                destroyStructure(internalStructure, 0);
            }
        }
    }

    //---------------------------------------------CRITICAL HIT--------------------------------------------

    /**
     * applies a critical hit to a random destroyable slot of the given internal structure
     *
     * @param internalStructure StructurePoint which was hit with a critical hit
     */
    public void criticalHit(InternalStructure internalStructure) {

        // Zero means no legal slot has been found yet. Rolled slot numbers are 1-based until they
        // are passed to destroySlot.
        int criticalLocateRoll = 0;

        // The loop ends only once a roll lands on a destroyable slot, and rolls never exceed 12.
        // So this relies on a destroyable slot existing among the first 12 positions.
        if (internalStructure.containsDestroyableSlots()) {
            while (criticalLocateRoll == 0) {
                // rolls until it finds a criticallocateroll which is legal
                if (Game.roll1D6() <= 3) {
                    criticalLocateRoll = Game.roll1D6();
                } else {
                    criticalLocateRoll = Game.roll1D6() + 6;
                }
                // checks if the criticallocateroll is legal
                if (criticalLocateRoll > internalStructure.getSlots().size() || !internalStructure.canDestroySlot(criticalLocateRoll - 1)) {
                    // if not, the loop runs again
                    criticalLocateRoll = 0;
                }
            }
            // destroys the found slot
            destroySlot(internalStructure, criticalLocateRoll - 1);
        } else {
            // retries with the damage transfer structures
            List<ExternalStructure> transferStructures = internalStructure.getDamageTransferStructures();
            if (transferStructures != null && !transferStructures.isEmpty()) {
                // Only the first transfer structure is tried. The recursion keeps moving until it
                // reaches a structure with destroyable slots or one with no transfers.
                criticalHit(transferStructures.get(0).getInternalStructure());
            }
        }
    }

    /**
     * @param structurePoint StructurePoint which was hit with a critical hit
     * @param slotNum        number of slot which was hit with a critical hit
     */
    public void destroySlot(InternalStructure structurePoint, int slotNum) {
        // slotNum is zero-based here.
        InternalSlot destroySlot = structurePoint.getSlots().get(slotNum);
        InternalComponent component = destroySlot.getComponent();

        displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " takes Critical Hit in "
                + component.getTranslation(), getHitPilot());

        // Every handled type marks its slot destroyed and returns. Reaching the end means an
        // unhandled component type, which is caught only when assertions are enabled.
        if (component instanceof Ammo) {
            // the ammunition explodes
            explodeAmmo((Ammo) component);
            structurePoint.setDestroyed(slotNum);
            return;
        } else if (component instanceof Actuator) {
            structurePoint.setDestroyed(slotNum);
            // piloting skill: +1
            doPilotingSkillRoll(1);
            return;
        } else if (component instanceof Cockpit) {
            structurePoint.setDestroyed(slotNum);
            // emergency eject
            EmergencyEjectControl emergencyEjectControl =
                    new EmergencyEjectControl(this, getHitPilot());
            emergencyEjectControl.start();
            return;
        } else if (component instanceof Engine) {
            Engine engine = (Engine) component;
            structurePoint.setDestroyed(slotNum);
            // Survival depends on the engine hit count read after this slot is marked: 1 hit
            // survives on 3 to 6, 2 hits on 4 to 6, and 3 hits on 5 to 6. Any other count always
            // explodes.
            int engineRoll = Game.roll1D6();
            if (engine.getHits() == 1 && engineRoll > 2) {
                return;
            }
            if (engine.getHits() == 2 && engineRoll > 3) {
                return;
            }
            if (engine.getHits() == 3 && engineRoll > 4) {
                return;
            }
            // engine explodes
            explodeEngine();
            return;
        } else if (component instanceof Foot) {
            structurePoint.setDestroyed(slotNum);
            // piloting skill: +1
            doPilotingSkillRoll(1);
            return;
        } else if (component instanceof Gyro) {
            Gyro gyro = (Gyro) component;
            structurePoint.setDestroyed(slotNum);
            // The first gyro hit adds 3 to the piloting roll. A second or later hit knocks the
            // mech down unless it is already down.
            if (gyro.getHits() == 1) {
                // piloting skill: +3
                doPilotingSkillRoll(3);
            } else if (gyro.getHits() >= 2) {
                // fall down
                if (!getHitPilot().getMech().isDown()) {
                    fallDown();
                }
            }
            return;
        } else if (component instanceof Hand) {
            structurePoint.setDestroyed(slotNum);
            // piloting skill: +1
            doPilotingSkillRoll(1);
            return;
        } else if (component instanceof HeatSink) {
            Mech mech = getHitPilot().getMech();
            // One heat sink is removed for each critical slot hit.
            mech.setHeatSinks(mech.getHeatSinks() - 1);
            structurePoint.setDestroyed(slotNum);
            return;
        } else if (component instanceof Hip) {
            structurePoint.setDestroyed(slotNum);
            // piloting skill: +1
            doPilotingSkillRoll(1);
            return;
        } else if (component instanceof JumpJet) {
            structurePoint.setDestroyed(slotNum);
            return;
        } else if (component instanceof LifeSupport) {
            structurePoint.setDestroyed(slotNum);
            return;
        } else if (component instanceof Sensors) {
            structurePoint.setDestroyed(slotNum);
            return;
        } else if (component instanceof Weapon) {
            structurePoint.setDestroyed(slotNum);
            return;
        }

        assert false : "Crtitical Hit in unknown component:" + component;
    }

    /**
     * lets a given ammo explode
     *
     * @param ammo which is about to explode
     */
    public void explodeAmmo(Ammo ammo) {
        displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " "
                + ammo.getTranslation() + " Explodes !!!", getHitPilot());
        SoundEffect soundEffect = new SoundEffect();
        soundEffect.setSoundFilename("AmmoExplosion.wav");
        soundEffect.setPanning(getHitPilot().getMech().getPanningPosition());
        getGameControl().guiTriggerSoundEffect(soundEffect);
        // Explosion damage comes from the weapon fed by this ammo. It goes straight to the ammo's
        // internal structure, skipping armor, and the pilot takes 2.
        Weapon weapon = getHitPilot().getMech().getWeapon(ammo);
        int explosiveDamage = weapon.getExplosiveDamage();
        internalDamage(explosiveDamage, ammo.getInternalStructure());
        hitPilot(2);
    }

    /**
     * Explodes the engine
     */
    public void explodeEngine() {
        displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName()
                + " Engine Explodes !!!", getHitPilot());
        // The explosion is deferred. handleCallback runs doEngineExplosion after the eject
        // attempt, whether it succeeds or fails.
        EmergencyEjectControl ejectControl =
                new EmergencyEjectControl(this, getHitPilot());
        ejectControl.registerCallback("successResponse", "ExplosionEjectionSuccess", this);
        ejectControl.registerCallback("failureResponse", "ExplosionEjectionFailure", this);
        ejectControl.start();
    }

    /**
     * lets the engine explode, destroying the mech and damaging its surroundings
     */
    public void doEngineExplosion() {
        ExplosionEffect explosionEffect = new ExplosionEffect();
        // Frames and speeds pair by index, so the second frame is shown twice, with different
        // speeds.
        explosionEffect.getAnimationFilenames().add("Explosion1.png");
        explosionEffect.getAnimationFilenames().add("Explosion2.png");
        explosionEffect.getAnimationFilenames().add("Explosion3.png");
        explosionEffect.getAnimationFilenames().add("Explosion2.png");
        explosionEffect.getAnimationSpeeds().add(400);
        explosionEffect.getAnimationSpeeds().add(500);
        explosionEffect.getAnimationSpeeds().add(1100);
        explosionEffect.getAnimationSpeeds().add(800);
        explosionEffect.setAnimationPosition(getHitPilot().getMech().getTerrain().getMap()
                .getTerrainPoint(getHitPilot().getMech().getTerrain()));
        explosionEffect.setSoundFilename("Explosion.wav");
        explosionEffect.setPanning(getHitPilot().getMech().getPanningPosition());
        getGameControl().guiTriggerExplosionEffect(explosionEffect);

        Game game = getGameControl().getGame();

        Terrain mainTerrain = getHitPilot().getMech().getTerrain();

        // Neighbouring fields catch fire. Attached entries can be null at map edges.
        for (Terrain attachedTerrain : mainTerrain.getAttachedTerrains()) {
            if (attachedTerrain != null) {
                attachedTerrain.startFire(game);
            }
        }

        // The mech's own field does not keep burning. The fire is put out and the field is
        // cleared, and the checks below do not match Cleared.
        if (mainTerrain.isBurning()) {
            mainTerrain.stopFire(game);
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
        }

        // The checks run top to bottom against the description as it was just updated, so each
        // field drops by one step only. Mountain becomes MediumHill after the MediumHill check has
        // already run, and MediumHill becomes LowHill after the LowHill check. Reordering these
        // checks would let one explosion cascade a Mountain down to Cleared.
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.LightForest) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
        }
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.HeavyForest) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
        }
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.Jungle) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
        }

        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.LowHill) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
        }
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.MediumHill) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.LowHill));
        }
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.Mountain) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.MediumHill));
        }

        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.Burned) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
        }

        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.Plain) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
        }
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.Snow) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
        }
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.Sand) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Cleared));
        }

        // The water checks follow the same order rule: Swamp becomes ShallowWater, ShallowWater
        // becomes MediumWater, and MediumWater becomes DeepWater. Each field deepens by exactly
        // one step.
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.MediumWater) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.DeepWater));
        }
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.ShallowWater) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.MediumWater));
        }
        if (mainTerrain.getDescription().getId() == TerrainDescription.TerrainId.Swamp) {
            mainTerrain.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.ShallowWater));
        }

        // The mech is marked destroyed before neighbours are damaged, so hit() ignores it from
        // here on.
        getHitPilot().getMech().setDown(true);
        getHitPilot().getMech().setState(Mech.STATE.destroyed);
        getHitPilot().getMech().getEngine().destroy();
        for (ExternalStructure externalStructure : getHitPilot().getMech().getExternalStructures()) {
            externalStructure.setDestroyed();
        }
        for (InternalStructure structurePoint : getHitPilot().getMech().getInternalStructures()) {
            structurePoint.setDestroyed();
        }
        //set excessive heat
        getHitPilot().getMech().setHeat(5000);
        // immediately destroy children-structures
        for (InternalStructure structurePoint : getHitPilot().getMech().getInternalStructures()) {
            basicDestroyStructure(structurePoint);
        }
        getGameControl().refreshMaps();
        getGameControl().refreshMechs();

        // Integer division. For example, engine number 300 gives 60 here and 20 for
        // terrainHitDamage.
        int engineDamage = getHitPilot().getMech().getEngine().getEngineType().getEngineNumber() / 5;

        // deals engineDamage damage to all other mechs on the same terrain
        for (Mech adjacentMech : getHitPilot().getMech().getTerrain().getMechs()) {
            if (adjacentMech != getHitPilot().getMech()) {
                adjacentMech.addHeat(3000);
                // Each neighbour gets its own control, started and stopped around its hits. Eight
                // sections each take the full engineDamage through hit(), with no location roll,
                // and back torso sections are not hit.
                HitMechControl hitMechControl = new HitMechControl(this, adjacentMech.getPilot());
                hitMechControl.start();
                hitMechControl.hit(engineDamage,
                        adjacentMech.lookupExternalStructure(ExternalStructure.ID.Head));
                hitMechControl.hit(engineDamage,
                        adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso));
                hitMechControl.hit(engineDamage,
                        adjacentMech.lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso));
                hitMechControl.hit(engineDamage,
                        adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightFrontTorso));
                hitMechControl.hit(engineDamage,
                        adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftArm));
                hitMechControl.hit(engineDamage,
                        adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightArm));
                hitMechControl.hit(engineDamage,
                        adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftLeg));
                hitMechControl.hit(engineDamage,
                        adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightLeg));
                // Modifier 0. doPilotingSkillRoll skips mechs that are already down.
                hitMechControl.doPilotingSkillRoll(0);
                hitMechControl.stop();
            }
        }

        int terrainHitDamage = engineDamage / 3;
        // This records the fields already handled, so each field in the outer ring is heated only
        // once. The own field and all direct neighbours are added before the loop. The capacity is
        // the own field plus six neighbours.
        List<Terrain> hitTerrains = new ArrayList<>(7);
        hitTerrains.add(getHitPilot().getMech().getTerrain());
        Point centerPixelPosition = getHitPilot().getMech().getCenterPixelPosition();
        hitTerrains.addAll(getHitPilot().getMech().getTerrain().getAttachedTerrains());
        for (Terrain terrain : getHitPilot().getMech().getTerrain().getAttachedTerrains()) {
            if (terrain != null) {
                // deals engineDamage/3 damage to the mechs in the adjacent fields
                List<Mech> mechs = new ArrayList<>(terrain.getMechs());
                for (Mech adjacentMech : mechs) {
                    adjacentMech.addHeat(1500);
                    // The direction is taken from the explosion centre before any damage is dealt.
                    int hitDirection = adjacentMech.getHitDirection(centerPixelPosition);

                    HitMechControl hitMechControl = new HitMechControl(this, adjacentMech.getPilot());
                    hitMechControl.start();
                    hitMechControl.hit(terrainHitDamage,
                            adjacentMech.lookupExternalStructure(ExternalStructure.ID.Head));
                    // Downed mechs take torso damage on the back sections regardless of direction,
                    // as in rollHit.
                    if (adjacentMech.isDown()) {
                        Server.getActive().getLogger().log(Level.FINER, "Attackdirection: REAR");
                        hitMechControl.hit(terrainHitDamage,
                                adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftBackTorso));
                        hitMechControl.hit(terrainHitDamage,
                                adjacentMech.lookupExternalStructure(ExternalStructure.ID.CenterBackTorso));
                        hitMechControl.hit(terrainHitDamage,
                                adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightBackTorso));
                    } else {
                        // Each direction hits three torso sections. The head, arms and legs are
                        // hit in every case.
                        if (hitDirection == 1 || hitDirection == 2 || hitDirection == 6) {
                            Server.getActive().getLogger().log(Level.FINER, "Attackdirection: FRONT");
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso));
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso));
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightFrontTorso));
                        }
                        if (hitDirection == 3) {
                            Server.getActive().getLogger().log(Level.FINER, "Attackdirection: LEFT");
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso));
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftBackTorso));
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso));
                        }
                        if (hitDirection == 4) {
                            Server.getActive().getLogger().log(Level.FINER, "Attackdirection: REAR");
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftBackTorso));
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.CenterBackTorso));
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightBackTorso));
                        }
                        if (hitDirection == 5) {
                            Server.getActive().getLogger().log(Level.FINER, "Attackdirection: RIGHT");
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso));
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightFrontTorso));
                            hitMechControl.hit(terrainHitDamage,
                                    adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightBackTorso));
                        }
                    }

                    hitMechControl.hit(terrainHitDamage,
                            adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftArm));
                    hitMechControl.hit(terrainHitDamage,
                            adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightArm));
                    hitMechControl.hit(terrainHitDamage,
                            adjacentMech.lookupExternalStructure(ExternalStructure.ID.LeftLeg));
                    hitMechControl.hit(terrainHitDamage,
                            adjacentMech.lookupExternalStructure(ExternalStructure.ID.RightLeg));
                    hitMechControl.stop();
                }
                for (Terrain attachedField : terrain.getAttachedTerrains()) {
                    if (attachedField != null) {
                        // The outer ring takes only heat and a piloting roll, with no damage.
                        if (!hitTerrains.contains(attachedField)) {
                            hitTerrains.add(attachedField);
                            // mechs in the fields beyond take heat
                            for (Mech mech : attachedField.getMechs()) {
                                mech.addHeat(700);
                                HitMechControl hitMechControl = new HitMechControl(this, mech.getPilot());
                                hitMechControl.start();
                                hitMechControl.doPilotingSkillRoll(0);
                                hitMechControl.stop();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * shuts the mech down
     */
    public void shutdown() {
        displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName()
                + " is Shutdown due to Heat", getHitPilot());
        // Clearing the planned actions stops the mech from doing anything more. The round is
        // stored for later shutdown checks.
        getHitPilot().getMech().shutdown();
        getHitPilot().getMech().setLastShutdownCheckRound(getGameControl().getGame().getRound());
        getHitPilot().setMoveAction(null);
        getHitPilot().setWeaponAction(null);
        doPilotingSkillRoll(2);
    }

    /**
     * controls the hit pilot
     *
     * @param damage damage which was done to the pilot
     */
    public void hitPilot(int damage) {
        HitPilotControl hitPilotControl = new HitPilotControl(this, getHitPilot());
        hitPilotControl.start();
        hitPilotControl.hitPilot(damage);
        hitPilotControl.stop();
    }

    /**
     * lets a mech fall down
     */
    public void fallDown() {

        // This orientation sets the direction rolling() moves in.
        getHitPilot().getMech().setRandomOrientation();

        // A mech that is already down uses modifier -1, and a jumping mech uses +2.
        if (getHitPilot().getMech().isDown()) {
            fallDown(-1);

        } else if (getHitPilot().getMech().isJumping()) {
            fallDown(2);
        } else {
            fallDown(0);
        }
    }

    /**
     * lets a mech fall down
     *
     * @param heightModifier modifier for falldown
     */
    public void fallDown(int heightModifier) {
        displayMessageAllClients(getHitPilot().getMech().getMechType().getName() + " falls DOWN !!!", getHitPilot());

        getHitPilot().getMech().setDown(true);
        SoundEffect soundEffect = new SoundEffect();
        soundEffect.setSoundFilename("Fall.wav");
        soundEffect.setPanning(getHitPilot().getMech().getPanningPosition());
        getGameControl().guiTriggerSoundEffect(soundEffect);

        getGameControl().refreshMechs();
        // The start field is kept because rolling() may move the mech, and the height difference
        // is measured from here.
        Terrain startTerrain = getHitPilot().getMech().getTerrain();

        int fallTerrains = heightModifier + rolling();
        // A mech left without a field, or a pilot killed while rolling (for example in deadly
        // terrain), takes no fall damage.
        if (getHitPilot().getMech().getTerrain() == null) {
            return;
        }
        if (getHitPilot().isDead()) {
            return;
        }

        // For example, weight 60 gives a divisor of 3.
        int divisor = Math.round(getHitPilot().getMech().getMechType().getMechClass().getWeight() / 20);
        long currentMovementSteps = getHitPilot().completeCurrentMovementRounds();
        // The divisor is scaled by 100 / steps for 1 to 100 steps. For example, divisor 3 with 50
        // steps gives 6.
        if (currentMovementSteps > 0 && currentMovementSteps <= 100) {
            divisor = (int) (divisor * 100 / currentMovementSteps);
        }

        int groundLevel;
        // On water the fall height comes from the start field's ground level, with negatives
        // clamped to 0, rather than from the difference between fields.
        if (getHitPilot().getMech().getTerrain().getDescription().isWater()) {
            groundLevel = startTerrain.getDescription().getGroundLevel();
            if (groundLevel < 0) {
                groundLevel = 0;
            }
            fallTerrains = fallTerrains + groundLevel;
        } else {
            fallTerrains = fallTerrains + startTerrain.getGroundLevelDifference(getHitPilot().getMech().getTerrain());
        }

        // For example, divisor 3, multiplier 1 and 0 fields fallen give 3 × 1 × 1 = 3. The cast
        // truncates.
        int fallDamage = (int) (divisor * getHitPilot().getMech().getTerrain()
                .getDescription().getFallDamageMultiplier() * (fallTerrains + 1));

        ATTACKDIRECTION attackdirection = ATTACKDIRECTION.FRONT;

        // Fall damage lands in 5-point clusters, each with its own location roll on the front
        // chart. For example, 13 becomes 5, 5 and 3.
        for (int i = 0; i < fallDamage / 5; i++) {
            rollHit(attackdirection, 5);
        }
        int rest = fallDamage % 5;
        if (rest > 0) {
            rollHit(attackdirection, rest);
        }

        // The target grows with fallTerrains, so longer falls make a landing roll below it, and
        // the 10 pilot damage, more likely.
        int piloting = getHitPilot().getSkillRoll("Piloting/Mech");

        piloting += fallTerrains;
        int landingRoll = Game.roll2D6();
        if (landingRoll < piloting) {
            hitPilot(10);
        }

        getHitPilot().setMoveAction(null);
        getHitPilot().setWeaponAction(null);

    }

    /**
     * @return the amount of terrains fallen
     */
    protected int rolling() {
        int rollTimeModifier = 0;
        int fallenTerrains = 0;
        long movementRounds =
                getHitPilot().completeCurrentMovementRounds();
        if (movementRounds != 0) {
            rollTimeModifier = (int) Math.max(1, 100 / movementRounds);
        }
        int fallRoll = 1;
        // With fallRoll at 1 the loop below can never run, because 2D6 is at least 2. Only a
        // jumping pilot, with a threshold of 6 (15 in 36 per step), can roll into further fields.
        if (getHitPilot().isJumping()) {
            fallRoll = fallRoll + 5;
        }
        int groundLevel = getHitPilot().getMech().getTerrain().getDescription().getGroundLevel();
        // On ground level below 3, half of all falls end here with no rolling, before any dice are
        // thrown.
        if (groundLevel < 3 && Game.getRandom().nextBoolean()) {
            return fallenTerrains;
        }

        // Each pass moves one field in the mech's orientation.
        while (Game.roll2D6() <= fallRoll) {
            Terrain fallTerrain = getHitPilot().getMech().getTerrain();
            Terrain nextTerrain =
                    fallTerrain.getAttachedTerrain(getHitPilot().getMech().getOrientation());
            if (nextTerrain == null) {
                return fallenTerrains;
            }
            int fallTerrainLoss = fallTerrain.getGroundLevelDifference(nextTerrain);
            // the mech only rolls on into lower terrain
            if (fallTerrainLoss >= 0) {
                return fallenTerrains;
            }
            // A downhill step has a negative loss, so subtracting it adds the drop. For example, a
            // loss of -2 adds 2 to the fallen count.
            fallenTerrains = fallenTerrains - fallTerrainLoss;

            appendMessage("..rolls");

            getHitPilot().getMech().setTerrain(nextTerrain);

            SoundEffect soundEffect = new SoundEffect();
            soundEffect.setSoundFilename("Fall.wav");
            soundEffect.setPanning(getHitPilot().getMech().getPanningPosition());
            getGameControl().guiTriggerSoundEffect(soundEffect);

            getGameControl().refreshMechs();

            if (getHitPilot().getMech().getTerrain().getDescription().isDeadlyForMech()) {
                HitPilotControl hitPilotControl = new HitPilotControl(getGameControl(), getHitPilot());
                hitPilotControl.start();
                hitPilotControl.enteredDeadlyTerrain();
                hitPilotControl.stop();
                return fallenTerrains;
            }
            // Rolling stops on entering a field that another mech already occupies.
            if (getHitPilot().getMech().getTerrain().getMechs().size() > 1) {
                return fallenTerrains;
            }
        }

        return fallenTerrains;
    }

    /**
     * lets the pilot receive damage based on the destroyed structure
     * and evaluates the destroyed structure if possible
     *
     * @param structurePoint StructurePoint which was destroyed
     * @param damage         amount of damaged to deal
     */
    public void destroyStructure(InternalStructure structurePoint, int damage) {
        // Armor is zeroed before the consequences run. Head damage to the pilot is damage × 5; for
        // example, 3 gives 15.
        basicDestroyStructure(structurePoint);
        if (structurePoint.getId() == InternalStructureDescription.ID.Head) {
            displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " has "
                    + structurePoint.getTranslation() + " Ripped OFF!!!", getHitPilot());
            hitPilot(damage * 5);
            // emergency eject
            EmergencyEjectControl emergencyEjectControl =
                    new EmergencyEjectControl(this, getHitPilot());
            emergencyEjectControl.start();
        } else if (structurePoint.getId() == InternalStructureDescription.ID.LeftTorso) {
            displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " has "
                    + structurePoint.getTranslation() + " Destroyed", getHitPilot());
            // Losing a side torso also destroys that side's shoulder.
            getHitPilot().getMech().getArm(InternalStructureDescription.ID.LeftArm).getShoulder().setDestroyed(true);
        } else if (structurePoint.getId() == InternalStructureDescription.ID.CenterTorso) {
            displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " has "
                    + structurePoint.getTranslation() + " Destroyed", getHitPilot());
            // The engine explodes on 4 to 6. Otherwise the mech falls, if it is not already down,
            // and the pilot surrenders.
            if (Game.roll1D6() > 3) {
                explodeEngine();
            } else {
                if (!getHitPilot().getMech().isDown()) {
                    fallDown();
                }
                getHitPilot().surrender();
            }
        } else if (structurePoint.getId() == InternalStructureDescription.ID.RightTorso) {
            displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " has "
                    + structurePoint.getTranslation() + " Destroyed", getHitPilot());
            getHitPilot().getMech().getArm(InternalStructureDescription.ID.RightArm).getShoulder().setDestroyed(true);
        } else if (structurePoint.getId() == InternalStructureDescription.ID.LeftLeg) {
            displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " has "
                    + structurePoint.getTranslation() + " Ripped OFF!!!", getHitPilot());
            fallDown();
        } else if (structurePoint.getId() == InternalStructureDescription.ID.RightLeg) {
            displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " has "
                    + structurePoint.getTranslation() + " Ripped OFF!!!", getHitPilot());
            fallDown();
        } else if (structurePoint.getId() == InternalStructureDescription.ID.LeftArm) {
            displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " has "
                    + structurePoint.getTranslation() + " Ripped OFF!!!", getHitPilot());
        } else if (structurePoint.getId() == InternalStructureDescription.ID.RightArm) {
            displayConfirmMessageAllClients(getHitPilot().getMech().getMechType().getName() + " has "
                    + structurePoint.getTranslation() + " Ripped OFF!!!", getHitPilot());
        }
    }

    private void basicDestroyStructure(InternalStructure structurePoint) {
        structurePoint.setDestroyed();
        structurePoint.setArmor(0);
        for (ExternalStructure externalStructure : structurePoint.getExternalStructures()) {
            externalStructure.setArmor(0);
        }
    }

    //-----------------------------PILOT SKILL------------------------------------

    /**
     * initiates a piloting skill roll
     *
     * @param modifier modifier for the pilotting skill roll
     */
    public void doPilotingSkillRoll(int modifier) {
        // Mechs that are already down skip piloting rolls entirely.
        if (!getHitPilot().getMech().isDown()) {
            PilotingSkillRollPanelControl pilotingSkillRollControl =
                    new PilotingSkillRollPanelControl(this, getHitPilot());
            pilotingSkillRollControl.setRequiredSkillRoll(modifier);
            pilotingSkillRollControl.start();
        }
    }

    @Override
    protected void displayConfirmMessageAllClients(String title, Pilot pilot) {
        super.displayConfirmMessageAllClients(title, pilot);
        // The title is kept so appendMessage can extend it.
        setLastMessage(title);
    }

    @Override
    protected void displayMessageAllClients(String title, Pilot pilot, int eventDelay) {
        super.displayMessageAllClients(title, pilot, eventDelay);
        setLastMessage(title);
    }

    /**
     * This sends a new full message made of the last title plus the text, and that becomes the new
     * last title. Repeated appends therefore accumulate, as in "... - Transferring 3 pts..rolls".
     */
    private void appendMessage(String text) {
        String title = getLastMessage() + text;
        Server.getActive().getLogger().log(Level.FINE, title);
        MessagePanelControl mpc =
                new MessagePanelControl(this, getHitPilot(), title,
                        Configuration.getConfig().getMessageDelay());
        mpc.setBroadcastToAllClients(true);
        mpc.start();
        setLastMessage(title);
    }

    private String getLastMessage() {
        return this.lastMessage;
    }

    private void setLastMessage(String message) {
        this.lastMessage = message;
    }

    @Override
    public void handleCallback(String name, List<?> arguments, List<?> parameters) {
        if (name.equals("ExplosionEjectionSuccess")) {
            doEngineExplosion();
            // After a successful ejection the pilot still takes weight / 2 + 2D6 unless already
            // dead. For example, weight 50 and a roll of 7 gives 32.
            int explosionDamage = getHitPilot().getMech().getMechType().getMechClass().getWeight() / 2
                    + Game.roll2D6();

            if (!getHitPilot().isDead()) {
                hitPilot(explosionDamage);
                displayConfirmMessageAllClients(getHitPilot().getName() + " is toasted in Explosion for "
                        + explosionDamage + " pts", getHitPilot());
            }
        } else if (name.equals("ExplosionEjectionFailure")) {
            // A failed ejection gets the explosion only, with no extra pilot damage here.
            doEngineExplosion();
        } else {
            super.handleCallback(name, arguments, parameters);
        }
    }

    @Override
    public UUID getClientIdentifier() {
        return getServerClientFromPilot(getHitPilot()).getClientId();
    }

    public void induceHeat(int heat) {
        getHitPilot().getMech().addHeat(heat);
    }
}
