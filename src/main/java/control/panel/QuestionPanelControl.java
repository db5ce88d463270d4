/*
 * Shows a yes/no question for a pilot. The question text replaces "<Question>" in the panel
 * labels, and the yes/no captions (default "Yes" and "No") replace "<Yes>" and "<No>" in the
 * action labels. Selection 1 runs the "yesResponse" callback and selection 2 runs "noResponse",
 * and either then stops the panel. A server client set through setServerClient is used in place of
 * the inherited one.
 */
package control.panel;

import control.CommonControl;

import java.util.ArrayList;
import java.util.List;

import model.Pilot;
import model.ServerClient;

public class QuestionPanelControl extends AbstractPanelControl {

	private String question;
	private String yesString = "Yes";
	private String noString = "No";
	/**
	 * Stays null unless setServerClient is called, and then getServerClient falls back to the
	 * parent's client.
	 */
	private ServerClient serverClient;

	public QuestionPanelControl(CommonControl parent, Pilot pilot, String question) {
		super(parent, pilot);

		setQuestion(question);
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	@Override
	String getPanelName() {
		return "QuestionPanel";
	}

	@Override
	protected void onSelectionChanged(int selection) {
		// The callback runs before stop, so the stop override must allow for a callback that has
		// already stopped this panel.
		if (selection == 1) {
			executeCallback("yesResponse");
			stop();
		}
		if (selection == 2) {
			executeCallback("noResponse");
			stop();
		}
	}

	@Override
	public void stop() {
		// an answer that lets the player leave has stopped this panel already
		if (!isStopped()) {
			super.stop();
		}
	}

	@Override
	public List<String> replaceLabelStrings(List<String> panelLabels) {
		
		// The labels are copied into a new list rather than edited in place. The parent then gets
		// the substituted copy.
		List<String> newPanelLabels = new ArrayList<String>();
		
		for (String string : panelLabels)
		{
			newPanelLabels.add(string.replace("<Question>", getQuestion()));
		}

		return super.replaceLabelStrings(newPanelLabels);
	}

	@Override
	public List<String> replaceActionLabelStrings(List<String> actionLabels) {
		
		// The parent's substitutions run first. The list it returns is then edited in place with
		// set, so it has to accept changes.
		actionLabels = super.replaceActionLabelStrings(actionLabels);
		
		for(int index = 0; index < actionLabels.size(); index++)
		{
			actionLabels.set(index, actionLabels.get(index).replaceAll("<Yes>", getYesString()).replaceAll("<No>", getNoString()));
		}
		
		return actionLabels;
	}

	@Override
	public ServerClient getServerClient() {
		
		// A null field means no client was set explicitly, and the inherited one is returned.
		if (serverClient != null)
		{
			return serverClient;
		}
		
		return super.getServerClient();
	}
	
	public void setServerClient(ServerClient serverClient) {
		
		this.serverClient = serverClient;
	}
	
	public void setYesString(String yesString) {
		this.yesString = yesString;
	}

	public String getYesString() {
		return yesString;
	}

	public void setNoString(String noString) {
		this.noString = noString;
	}

	public String getNoString() {
		return noString;
	}
}
