package control;

import client.view.CombatStatusView;

import java.util.List;
import java.util.UUID;

import model.Game;
import model.Pilot;
import model.ServerClient;

/**
 * An Control Class for CombatStatusView
 * 
 */
public class CombatStatusControl extends CommonControl
{
	private ServerClient serverClient;
	/**
	 * The constructor does not set this. setPilot() must be called before start(), or building the
	 * open-view arguments fails.
	 */
	private Pilot pilot;
	/**
	 * Nothing shown reads this field. The open-view arguments use the game of the root
	 * GameControl.
	 */
	private Game game;
	
	/**
	 * @return the game
	 */
	public Game getGame()
	{
		return game;
	}

	/**
	 * @param game the game to set
	 */
	public void setGame(Game game)
	{
		this.game = game;
	}

	/**
	 * @param c the Parent of the Control
	 * @param sc the ServerClient who own this instance
	 */
	public CombatStatusControl(CommonControl c,ServerClient sc)
	{
		super(c);
		setServerClient(sc);
	}

	@Override
	public void start()
	{
		super.start();
		openView();
	}
	
	@Override
	public void addAdditionalOpenViewArguments(List<Object> l)
	{
		// These are snapshots. The pilot view is built for the current round and is not updated
		// after the view opens.
		l.add(getPilot().createImmutableDisplayObject(getGameControl().getGame().getRound()));
		// The view reads the pilot snapshot first and then the game snapshot.
		l.add(getGameControl().getGame().createImmutableDisplayObject());
	}
	
	@Override
	public String getViewName()
	{
		return CombatStatusView.class.getCanonicalName();
	}

	/**
	 * Return the Pilot.
	 * @return the Pilot
	 */
	public Pilot getPilot()
	{
		return pilot;
	}

	/**
	 * Set the Pilot.
	 * @param pilot the Pilot to set
	 */
	public void setPilot(Pilot pilot)
	{
		this.pilot = pilot;
	}
	
	@Override
	public UUID getClientIdentifier()
	{
		return getServerClient().getClientId();
	}

	/**
	 * Set the ServerClient.
	 * @param sc the ServerClient
	 */
	public void setServerClient(ServerClient sc)
	{
		serverClient = sc;
	}

	/**
	 * Return the ServerClient.
	 * @return the ServerClient
	 */
	public ServerClient getServerClient()
	{
		return serverClient;
	}
}
