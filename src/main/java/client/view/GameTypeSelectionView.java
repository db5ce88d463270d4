package client.view;



public class GameTypeSelectionView extends CommonInternalFrame {

	private static final long serialVersionUID = 1L;
	public void setDevelopmentMode(Boolean developmentMode) {
	}
}
