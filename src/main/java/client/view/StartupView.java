package client.view;



public class StartupView extends CommonFrame {

	private static final long serialVersionUID = 1L;

}
