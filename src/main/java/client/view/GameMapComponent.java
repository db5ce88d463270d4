package client.view;

import client.model.MapImmutable;
import client.model.MarkFiringPilotImmutable;
import client.model.MarkPilotImmutable;
import client.model.MechImmutable;
import java.util.List;
import model.ExplosionEffect;
import model.FireWeaponEffect;

public class GameMapComponent extends javax.swing.JComponent {

	private static final long serialVersionUID = 1L;
	public void setView(GameView view) {
	}
	public void setMap(MapImmutable map) {
	}
	public void setMechs(List<MechImmutable> mechs) {
	}
	public void setRound(long round) {
	}
	public void setReportMouseClicked(boolean reportMouseClicked) {
	}
	public void setReportMouseMovement(boolean reportMouseMovement) {
	}
	public void markPilots(MarkPilotImmutable markPilot, MarkFiringPilotImmutable markFiringPilot) {
	}
	public void startLineAnimation(FireWeaponEffect fireWeaponEffect) {
	}
	public void startAnimation(FireWeaponEffect fireWeaponEffect) {
	}
	public void startExplosionAnimation(ExplosionEffect explosionEffect) {
	}
}
