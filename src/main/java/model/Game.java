/*
 * Holds a match's mutable state: the round counter, the map, the sides with their teams and
 * pilots, the classic-rules switch, the game type and a wind direction numbered 1 to 6. Every dice
 * and chance roll in the class draws from one shared static Random. Each round a caller can
 * advance the round, call updateWindDirection, whose change round is scheduled lazily, and call
 * spreadFire, which uses the current round and wind to put out and start fires on the map's
 * terrain. After an XML load, reconstructAfterXMLLoad restores the back-links from teams to sides
 * and from pilots to teams.
 */
package model;

import client.model.GameImmutable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Game {

    /**
     * Static, so every Game instance and every roll share one sequence of random numbers.
     */
    private static Random random = new Random();
    private GameType gameType;
    private long round = 1;
    private Map map;
    private List<Side> sides = new ArrayList<Side>();
    private boolean classic = true;
    /**
     * Kept in 1 to 6: the constructor rolls one die for it, and updateWindDirection wraps 6 to 1
     * and 1 to 6.
     */
    private int windDirection;
    /**
     * Zero means no change is scheduled; the getter then picks a round lazily.
     */
    private long nextWindDirectionChangeRound;
    private int maximumNumberOfTeams = 4;

    public static enum GameType {

        Simulator,
        ArenaChallenge,
        RovingPatrol,
        CombatOrders,
        Development
    }

    public static String getName() {
        return "MechFight";
    }

    public static String getVersion() {
        return "Alpha 5";
    }

    public Game() {
        setWindDirection(Game.roll1D6());
    }

    public static int roll1D6() {
        return getRandom().nextInt(6) + 1;
    }

    /**
     * Sum of two separate dice, 2 to 12, so middle totals are likelier: 7 comes up 6 times in 36.
     */
    public static int roll2D6() {
        return roll1D6() + roll1D6();
    }

    public List<Pilot> getAllPilots() {
        List<Pilot> list = new ArrayList<Pilot>();
        for (Side side : getSides()) {
            list.addAll(side.getAllPilots());
        }
        return list;
    }

    public void nextRound() {
        setRound(getRound() + 1);
    }

    /**
     * Works in two passes: first it puts out every burning terrain whose burn-down round has
     * passed, then it tests each terrain still burning for ignition of its downwind neighbour and
     * of the two neighbours on either side of that direction. Returns true if any fire went out or
     * any ignition was applied.
     */
    public boolean spreadFire() {
        boolean changed = false;
        for (Terrain terr : getMap().getAllTerrains()) {
            if (terr.isBurning()) {
                if (getRound() > terr.getBurnDownRound()) {
                    terr.stopFire(this);
                    changed = true;
                }
            }
        }

        int windDirection = getWindDirection();

        // The flanking directions wrap around 1 to 6: with wind 6, sw is 1 and nw is 5; with wind
        // 1, sw is 2 and nw is 6.
        int sw = windDirection + 1;

        if (sw > 6) {
            sw = 1;
        }

        int nw = windDirection - 1;

        if (nw < 1) {
            nw = 6;
        }

        // New fires are only collected here and started after the loop, so a terrain lit during
        // this pass does not itself spread fire in the same pass.
        List<Terrain> nextTerr = new ArrayList<Terrain>();

        for (Terrain terr : getMap().getAllTerrains()) {
            if (terr.isBurning()) {
                Terrain ignitionTerrain = terr.getAttachedTerrain(windDirection);
                if (ignitionTerrain != null) {
                    // Classic rules give the downwind neighbour a flat 33 in 100 chance; otherwise
                    // it needs 9 or more on 2D6, which is 10 chances in 36, about 28 percent.
                    if (isClassic()) {
                        if (getRandom().nextInt(100) < 33) {
                            nextTerr.add(ignitionTerrain);
                        }
                    } else {
                        if (roll2D6() >= 9) {
                            nextTerr.add(ignitionTerrain);
                        }

                        // In non-classic rules only, fire can jump two cells downwind when the
                        // nearer cell is not burning, and this needs a 12 on 2D6, 1 chance in 36.
                        if (!ignitionTerrain.isBurning()) {
                            Terrain subIgnitionTerrain = ignitionTerrain.getAttachedTerrain(windDirection);
                            if (subIgnitionTerrain != null) {
                                if (roll2D6() == 12) {
                                    nextTerr.add(subIgnitionTerrain);
                                }
                            }
                        }
                    }
                }

                // Flanking neighbours catch less often: 17 in 100 under classic rules, otherwise
                // 11 or more on 2D6, 3 chances in 36.
                ignitionTerrain = terr.getAttachedTerrain(sw);
                if (ignitionTerrain != null) {
                    if (isClassic()) {
                        if (getRandom().nextInt(100) < 17) {
                            nextTerr.add(ignitionTerrain);
                        }
                    } else {
                        if (roll2D6() >= 11) {
                            nextTerr.add(ignitionTerrain);
                        }
                    }
                }
                ignitionTerrain = terr.getAttachedTerrain(nw);
                if (ignitionTerrain != null) {
                    if (isClassic()) {
                        if (getRandom().nextInt(100) < 17) {
                            nextTerr.add(ignitionTerrain);
                        }
                    } else {
                        if (roll2D6() >= 11) {
                            nextTerr.add(ignitionTerrain);
                        }
                    }
                }
            }
        }

        // A terrain reached by several fires appears once per success, and each entry gets its own
        // startFire call.
        for (Terrain terr : nextTerr) {
            terr.startFire(this);
            changed = true;
        }

        return changed;
    }

    public Map getMap() {
        return map;
    }

    public long getRound() {
        return round;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public void setRound(long round) {
        this.round = round;
    }

    public List<Side> getSides() {
        return sides;
    }

    public void setSides(List<Side> sides) {
        this.sides = sides;
    }

    public void addSide(Side side) {
        getSides().add(side);
    }

    /**
     * Returns the first side left after removing the given one from a copy, so with two sides it
     * gives the other; if no other side remains, get(0) throws IndexOutOfBoundsException.
     */
    public Side inverseSide(Side side) {
        List<Side> list = new ArrayList<Side>(getSides());
        list.remove(side);
        return list.get(0);
    }

    public static Random getRandom() {
        return random;
    }

    public boolean isClassic() {
        return classic;
    }

    public void setClassic(boolean classic) {
        this.classic = classic;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    /**
     * Indexes by direction minus 1, so 1 gives E and 6 gives NE; a value outside 1 to 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getWindDirectionString() {
        String[] windDirections = new String[]{
            "E", "SE", "SW", "W", "NW", "NE"
        };
        return windDirections[getWindDirection() - 1];

    }

    public GameImmutable createImmutableDisplayObject() {
        return new GameImmutable(this);
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    public GameType getGameType() {
        return gameType;
    }

    public String getGameTypeString() {
        if (getGameType() == GameType.Simulator) {
            return "Simulator";
        } else if (getGameType() == GameType.ArenaChallenge) {
            return "Arena Challenge";
        } else if (getGameType() == GameType.RovingPatrol) {
            return "Roving Patrol";
        } else if (getGameType() == GameType.CombatOrders) {
            return "Combat Orders";
        } else if (getGameType() == GameType.Development) {
            return "Development";
        } else {
            return "UNKOWN";
        }
    }

    public void setMaximumNumberOfTeams(int maximumNumberOfTeams) {
        this.maximumNumberOfTeams = maximumNumberOfTeams;
    }

    public int getMaximumNumberOfTeams() {
        return maximumNumberOfTeams;
    }

    public List<Team> getAllTeams() {
        List<Team> list = new ArrayList<Team>();
        for (Side side : getSides()) {
            list.addAll(side.getTeams());
        }
        return list;
    }

    public void setNextWindDirectionChangeRound(long nextWindDirectionChangeRound) {
        this.nextWindDirectionChangeRound = nextWindDirectionChangeRound;
    }

    /**
     * When nothing is scheduled, picks the current round plus 0 to 499: at round 10 the change
     * falls between rounds 10 and 509. With a positive round, the stored value is then non-zero.
     */
    public long getNextWindDirectionChangeRound() {
        if (this.nextWindDirectionChangeRound == 0) {
            this.nextWindDirectionChangeRound = getRandom().nextInt(500) + getRound();
        }
        return this.nextWindDirectionChangeRound;
    }

    /**
     * Once the scheduled round is reached, turns the wind one step either way with equal chance,
     * wrapping at 1 and 6, then clears the schedule so the next getter call picks a new round
     * counted from the current one.
     */
    public void updateWindDirection() {
        if (getRound() >= getNextWindDirectionChangeRound()) {
            if (getRandom().nextBoolean()) {
                if (getWindDirection() + 1 > 6) {
                    setWindDirection(1);
                } else {
                    setWindDirection(getWindDirection() + 1);
                }
            } else {
                if (getWindDirection() - 1 < 1) {
                    setWindDirection(6);
                } else {
                    setWindDirection(getWindDirection() - 1);

                }
            }
            setNextWindDirectionChangeRound(0);
        }
    }

    /**
     * The map is rebuilt before smoke is recomputed from it. Each team then gets its side set
     * again, and each pilot its team, before the pilot rebuilds its own state.
     */
    public void reconstructAfterXMLLoad() {
        getMap().reconstructAfterXMLLoad();
        getMap().updateSmoke(this);
        for (Side side : getSides()) {
            for (Team team : side.getTeams()) {
                team.setSide(side);
                for (Pilot pilot : team.getPilots()) {
                    pilot.setTeam(team);
                    pilot.reconstructAfterXMLLoad();
                }

            }
        }
    }
}
