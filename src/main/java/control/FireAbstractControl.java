package control;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import model.AttackComponent;
import model.Configuration;
import model.Game;
import model.Mech;
import model.Pilot;
import model.Terrain;
import model.Weapon;

import services.Server;

/**
 * Shared firing helpers that apply weapon hits to a target and resolve misfires.
 */
public class FireAbstractControl extends CommonControl
  {
  private Pilot pilot;
  private AttackComponent attackComponent;

  public FireAbstractControl(CommonControl parentControl, Pilot pilot)
    {
    super(parentControl);
    setPilot(pilot);
    }

// --------------------------------------------
  public void hitPilotWithWeapon(Pilot hitPilot, AttackComponent attackComponent)
    {


// roll hit and damage.
// roll for missles
    int hits = 1;
    int delayTime = Configuration.getConfig().getMessageDelay();

    // Missile attacks get their number of hits from a 2D6 roll, so the map needs an entry for
    // every sum from 2 to 12. Other weapons hit once.
    if (attackComponent.getRocketHitMap() != null)
      {
// determine number of rockets hit.
      hits = attackComponent.getRocketHitMap().get(new Integer(Game.roll2D6()));
      delayTime = Configuration.getConfig().getMissileDelay();
      }


    HitMechControl hitMechControl = new HitMechControl(this, hitPilot);
    hitMechControl.start();
// roll shot.
    int direction = hitPilot.getMech().getHitDirection(getPilot().getMech().getCenterPixelPosition());
    // The direction is computed once from the attacker's mech centre, so every hit of a volley
    // strikes the same side. Once the target is destroyed, remaining hits are dropped and not
    // passed to addDamage. Heat is still induced afterwards.
    for (int count = 1; count <= hits; count++)
      {
      // only while mech is not destroyed.
      if (hitPilot.getMech().getState() != Mech.STATE.destroyed)
        {
        hitMechControl.rollHit(direction, attackComponent.getDamage(), delayTime);
// update statistics.
        addDamage(attackComponent);
        }
      }
// induceHeat even if mech is already destroyed.
    hitMechControl.induceHeat(attackComponent.getInducedHeat());
    hitMechControl.stop();
    }

// ----------------------------------------------------------------------

  public void addDamage(AttackComponent attackComponent)
    {
    // do nothing

    }
// ------------------------------------------------------------------------

/**
 * Rolls which terrain is hit by a missfire.
 * @param hitTerrain original terrain where shot failed to hit.
 * @return The terrain which was hit.
 */
  public Terrain rollMissfireTerrain(Terrain hitTerrain)
    {
// now calculate the Missfire Terrain roll.
    int roll = Game.roll1D6();
    // Rolls of 1-2 keep the original terrain. On 3-4, a second 1D6 picks one of the six
    // neighbours.
    Terrain missfireTerrain = null;
    if (roll == 1 || roll ==2)
      {
// hit original terrain
      missfireTerrain = hitTerrain;
      Server.getActive().getLogger().log(Level.FINER, "Missfire: Terrain roll: " + roll + " ->Hit original Terrain");
      }

    if (roll == 3 || roll ==4)
      {
// hit one of the six sourrounding terrains
      missfireTerrain = hitTerrain.getAttachedTerrain(Game.roll1D6());
      Server.getActive().getLogger().log(Level.FINER, "Missfire: Terrain roll: " + roll + " ->Hit attached Terrain");
      }

    if (roll == 5 || roll ==6)
      {
// Hit on Terrain 2 fields away.
// Make a map of possible Terrains.
      List<Terrain>terrainList = new ArrayList<Terrain>(7);
      // The centre and first ring are listed only to exclude them from the second ring. A field
      // reached through two neighbours is added once.
      terrainList.add(hitTerrain);
      terrainList.addAll(hitTerrain.getAttachedTerrains());
// collect the terrains of the second ring.
      List<Terrain>secondRing = new ArrayList<Terrain>(12);
      for (Terrain loopTerrain:hitTerrain.getAttachedTerrains())
        if (loopTerrain != null)
          {
          for (Terrain secondRingLoop:loopTerrain.getAttachedTerrains())
            if (secondRingLoop != null && terrainList.contains(secondRingLoop) == false)
              {
              terrainList.add(secondRingLoop);
              secondRing.add(secondRingLoop);
              }
          }
      // The index spans all 12 second-ring fields. Near an edge with fewer fields, say 7, indexes
      // 7 to 11 return null, meaning the shot leaves the board.
      int index = Game.getRandom().nextInt(12);
      if (index >= secondRing.size())
        return null;
      missfireTerrain = secondRing.get(index);

      Server.getActive().getLogger().log(Level.FINER, "Missfire: Terrain roll: " + roll + " ->Hit Terrain two fields away");
      }

    return missfireTerrain;
    }

// -------------------------------------------------
  public void doMissfire(Terrain hitTerrain)
    {
// roll on Missfire table to determine what to hit.
    int roll = Game.roll1D6();
    if (roll == 1 || roll ==2)
      {
// no effect.
      Server.getActive().getLogger().log(Level.FINER, "Missfire: Missfire-Terrain roll: " + roll + " ->no effect");
      return;
      }

    if (roll == 3 || roll ==4)
      {
// hit terrain
      Server.getActive().getLogger().log(Level.FINER, "Missfire: Missfire-Terrain roll: " + roll + " ->Hit Terrain");
      // The attack component must be set and must be a Weapon, or this cast fails.
      HitTerrainControl hitTerrainControl = new HitTerrainControl(this, hitTerrain, (Weapon) getAttackComponent());
      hitTerrainControl.start();
      hitTerrainControl.stop();
      return;
      }



    if (roll == 5 || roll ==6)
      {
// Hit on Mech
      Server.getActive().getLogger().log(Level.FINER, "Missfire: Missfire-Terrain roll: " + roll + " ->Hit Mech");

      if (hitTerrain.getMechs().isEmpty())
        {
// no Mech present.
        return;
        }
      // Hit one of the Mechs on the Terrain
      int index = Game.getRandom().nextInt(hitTerrain.getMechs().size());
      // The hit mech is chosen uniformly among all mechs on the terrain.
      Mech hitMech = hitTerrain.getMechs().get(index);
      hitPilotWithWeapon(hitMech.getPilot(), getAttackComponent());
      return;
      }

    }

  public Pilot getPilot()
    {
    return  pilot;
    }

  public void setPilot(Pilot pilot)
    {
    this.pilot = pilot;
    }

  public AttackComponent getAttackComponent()
    {
    return  attackComponent;
    }
  public void setAttackComponent(AttackComponent attackComponent)
    {
    this.attackComponent = attackComponent;
    }


  public UUID getClientIdentifier()
    {
    // Identifies the client controlling the firing pilot.
    return getServerClientFromPilot(getPilot()).getClientId();
    }

  } // class
