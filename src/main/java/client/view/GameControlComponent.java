package client.view;

import client.model.PanelImmutable;

public class GameControlComponent extends javax.swing.JComponent {

	private static final long serialVersionUID = 1L;
	public void setView(GameView view) {
	}
	public void setPanel(PanelImmutable panel) {
	}
	public void enablePanel() {
	}
	public void disablePanel() {
	}
}
