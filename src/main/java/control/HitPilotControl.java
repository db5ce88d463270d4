/*
 * Applies damage to a pilot and drives the follow-up rolls that damage can cause. hitPilot lowers
 * the pilot's hits, kills the pilot when the damage exceeds what is left, and otherwise may start
 * a consciousness roll. The roll panel reports back through handleCallback, where a failure makes
 * the pilot unconscious. Both death and unconsciousness lead to a piloting skill roll through
 * doPilotingSkillRoll, which is skipped once the mech is down.
 */
package control;

import client.model.ErrorMessageImmutable;

import control.panel.PilotingSkillRollPanelControl;
import control.panel.SkillRollPanelControl;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import model.Game;
import model.Pilot;

public class HitPilotControl extends CommonControl {
    private Pilot pilot;

    public HitPilotControl(CommonControl parent, Pilot pilot) {
        super(parent);
        this.setPilot(pilot);
    }

    /**
     * A dead pilot is left alone. Damage larger than the remaining hits kills the pilot, while
     * damage equal to them leaves zero hits and the pilot alive. nextInt(9)+1 gives 1 to 9, so 3
     * damage triggers the roll only on a 1 or 2 (two chances in nine), and 10 or more damage
     * always triggers it.
     */
    public void hitPilot(int amount) {
        if (this.getPilot().isDead()) {
            return;
        }

        if (this.getPilot().getHits() < amount) {
            this.die();
            return;
        }

        this.getPilot().setHits(this.getPilot().getHits() - amount);

        if (amount > Game.getRandom().nextInt(9) + 1) {
            this.consciousSkillRoll();
        }
    }

    public void consciousSkillRoll() {
        int roll = this.getPilot().getConsciousSkillRoll();

        if (roll > 0) {
            SkillRollPanelControl control = new SkillRollPanelControl(this, this.getPilot(), "roll for Consciousness..");

            control.setRequiredSkillRoll(roll);
            control.registerCallback("failureResponse", "ConsciousnessSkillRollFailure", this);
            control.registerCallback("successResponse", "ConsciousnessSkillRollSuccess", this);
            control.start();
        }
    }

    public void enteredDeadlyTerrain() {
        ErrorMessageImmutable message = new ErrorMessageImmutable("!!! Warning !!!", this.getPilot().getMech().getMechType().getName()
                + "Sinks in Deep Water and is Destroyed !!!",
                0, 0, Arrays.asList("OK"));

        new ErrorMessageControl(this.getGameControl(), message, this.getServerClientFromPilot(this.getPilot())).start();

        // The mech is set down before die() is called, so the piloting skill roll inside die()
        // returns early and a sunk mech gets no roll.
        this.getPilot().getMech().setDown(true);

        this.getGameControl().refreshMechs();

        this.die();
    }

    /**
     * Returns early for a pilot who is already dead, so repeated calls neither announce the death
     * twice nor start another roll.
     */
    public void die() {
        if (this.getPilot().isDead()) {
            return;
        }

        this.displayConfirmMessageAllClients(this.getPilot().getName() + " has Died !!!", this.getPilot());

        this.getPilot().die();

        this.doPilotingSkillRoll(12);
    }

    public Pilot getPilot() {
        return this.pilot;
    }

    public void setPilot(Pilot pilot) {
        this.pilot = pilot;
    }

    @Override
	public void handleCallback(String name, List<?> arguments, List<?> additionalArguments) {
        if (name.equals("ConsciousnessSkillRollFailure")) {
            this.getPilot().setUnconscious(this.getGameControl().getGame().getRound());
            this.displayMessageAllClients(this.getPilot().getName() + " is Unconscious !!!", this.getPilot());
            this.doPilotingSkillRoll(2);
        } else if (name.equals("ConsciousnessSkillRollSuccess")) {
            this.displayMessage(this.getPilot().getName() + " remains Conscious", this.getPilot());
        } else {
            super.handleCallback(name, arguments, additionalArguments);
        }
    }

    @Override
    public UUID getClientIdentifier() {
        return this.getServerClientFromPilot(this.getPilot()).getClientId();
    }

    public void doPilotingSkillRoll(int requiredRoll) {
        if (this.getPilot().getMech().isDown()) {
            return;
        }

        PilotingSkillRollPanelControl control = new PilotingSkillRollPanelControl(this, this.getPilot());

        control.setRequiredSkillRoll(requiredRoll);
        control.start();
    }
}
