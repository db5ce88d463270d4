package client.view;

import client.model.PilotStatusImmutable;

public class StructureStatusComponent extends javax.swing.JComponent {

	private static final long serialVersionUID = 1L;
	public void setPilot(PilotStatusImmutable pilot) {
	}
}
