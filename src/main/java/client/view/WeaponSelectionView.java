package client.view;

import client.model.MechImmutable;
import java.util.List;

public class WeaponSelectionView extends CommonInternalFrame {

	private static final long serialVersionUID = 1L;
	public void setMech(MechImmutable mech) {
	}
	public void setInputDevice(String inputDevice) {
	}
	public void setMarkedItems(List<?> markedItems) {
	}
}
