/*
 * Generic skill-roll panel that only changes the displayed text. It shows the caller's message
 * text, then the required roll, then the inherited message.
 */
package control.panel;

import control.CommonControl;

import model.Pilot;

public class SkillRollPanelControl extends AbstractSkillRollPanelControl {

	private String messageText;

	public SkillRollPanelControl(
			CommonControl parent, Pilot pilot, String messageText) {

		super(parent, pilot);
		
		setMessageText(messageText);
	}

	@Override
	public String getMessage()
	{
		// Example: the text "Jump" with a required roll of 8 gives "Jump 8 -> " followed by the
		// parent's message.
		return getMessageText() + " " + Integer.toString(getRequiredSkillRoll()) + " -> " + super.getMessage();
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
}
