/*
 * Serves as the base for panels that roll 2D6 against a required value. Option 1 rolls, shows the
 * result, waits a configured delay, then fires the successResponse or failureResponse callback and
 * closes. A roll equal to the required value counts as success. The mayModify flag selects the
 * panel layout that also offers option 2.
 */
package control.panel;

import control.CommonControl;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import model.Configuration;
import model.Game;
import model.Pilot;

import services.Server;

public abstract class AbstractSkillRollPanelControl extends
	AbstractPanelControl {

    private int requiredSkillRoll;
    private int skillRoll;
    private boolean mayModify = false;

    public AbstractSkillRollPanelControl(CommonControl parent, Pilot pilot) {
	super(parent, pilot);
    }

    @Override
    String getPanelName() {
	if (mayModify()) {
	    return "SkillRollModifyPanel";
	}
	return "SkillRollPanel";
    }

    @Override
    protected void onSelectionChanged(int i) {
	if (i == 1) {
	    // start roll
	    setSkillRoll(Game.roll2D6());
	    Server.getActive().getLogger().log(Level.FINE, getMessage());
	    // The result is painted before the delay so the player sees it; the delay is 100 times the
	    // configured skill roll delay.
	    doRefresh();
	    Server.getActive().delay(
		    100 * Configuration.getConfig()
			    .getSkillRollResultDelay());
	    if (getSkillRoll() >= getRequiredSkillRoll()) {
		successResponse();
	    } else {
		failureResponse();
	    }
	    // The panel closes after either callback.
	    stop();
	}
	if (i == 2) {
	    // modify roll
	    notImplemented();
	}
    }

    public void successResponse() {
	executeCallback("successResponse");
    }

    public void failureResponse() {
	executeCallback("failureResponse");
    }

    @Override
    public List<String> replaceLabelStrings(List<String> original) {
	List<String> list = new ArrayList<String>();
	for (String string : original) {
	    // <Message> is filled first, and the base class then fills the shared placeholders.
	    String result = string.replace("<Message>", getMessage());
	    list.add(result);
	}
	return super.replaceLabelStrings(list);
    }

    public String getMessage() {

	// The message is always two characters: two blanks before any roll, a leading space below 10,
	// e.g. 7 gives " 7" and 11 gives "11".
	if (getSkillRoll() == 0) {
	    return "  ";
	}
	if (getSkillRoll() > 9) {
	    return Integer.valueOf(getSkillRoll()).toString();
	} else {
	    return " " + Integer.valueOf(getSkillRoll()).toString();
	}
    }

    public int getRequiredSkillRoll() {
	return requiredSkillRoll;
    }

    public void setRequiredSkillRoll(int requiredSkillRoll) {
	this.requiredSkillRoll = requiredSkillRoll;
    }

    public int getSkillRoll() {
	return skillRoll;
    }

    public void setSkillRoll(int skillRoll) {
	this.skillRoll = skillRoll;
    }

    public boolean mayModify() {
	return mayModify;
    }

    public void mayModify(boolean mayModifyRoll) {
	this.mayModify = mayModifyRoll;
    }

}
