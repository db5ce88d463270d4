package client.view;

import client.model.MechStatusImmutable;
import client.model.PilotStatusImmutable;

public class MechPopupView extends CommonInternalFrame {

	private static final long serialVersionUID = 1L;
	public void setMechStatus(MechStatusImmutable mechStatus) {
	}
	public void setPilotStatus(PilotStatusImmutable pilotStatus) {
	}
}
