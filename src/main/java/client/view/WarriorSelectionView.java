package client.view;

import client.model.WarriorSelectionImmutable;

public class WarriorSelectionView extends CommonInternalFrame {

	private static final long serialVersionUID = 1L;
	public void setWarriorSelectionImmutable(WarriorSelectionImmutable warriorSelectionImmutable) {
	}
}
