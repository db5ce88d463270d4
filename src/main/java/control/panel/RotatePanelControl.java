/*
 * Lets a pilot rotate the mech by moving the mouse sideways. While the panel is active it listens
 * for map clicks and mouse moves. Each horizontal move of more than 2 pixels from the last
 * reference position turns the mech one step and moves the reference. A map click or any panel
 * selection confirms the facing through ok(), and events from other clients are ignored.
 */
package control.panel;

import control.CommonControl;

import java.awt.Point;
import java.util.List;

import model.Pilot;
import model.ServerClient;

public class RotatePanelControl extends AbstractPanelControl {
	
	/**
	 * Holds the x position that the next move is measured from. It is null until the first mouse
	 * move and is updated only when a turn happens.
	 */
	private Point oldMousePosition;

	public RotatePanelControl(CommonControl parent, Pilot pilot)
	{
		super(parent, pilot);
	}

	@Override
	String getPanelName() {
		return "RotatePanel";
	}
	
	@Override
	protected void onSelectionChanged(int selection) {
		// any selection confirms the rotation
		ok();
	}

	public void setOldMousePosition(Point oldMousePosition) {
		this.oldMousePosition = oldMousePosition;
	}

	public Point getOldMousePosition() {
		return oldMousePosition;
	}

	@Override
	public void markPilots() {

		// do nothing here - we don't want to mark all pilots in this menu
	}
	
	@Override
	public void addCallbacks() {
		
		super.addCallbacks();
		
		// The event names are mapped to the callback names that handleCallback checks for.
		getGameControl().registerCallback("onMapClicked", "OnMapClicked", this);
		getGameControl().registerCallback("onMouseMoved", "OnMouseMoved", this);
	}
	
	@Override
	public void removeCallbacks() {
		
		super.removeCallbacks();
		
		// Removes the two registrations made in addCallbacks, so mouse moves stop turning the mech
		// once the panel closes.
		getGameControl().deregisterCallbacksFor(this);
	}
	
	@Override
	public void handleCallback(String callbackName, List<?> sourceObjects,
			List<?> arguments) {
		
		if (callbackName.equals("OnMapClicked"))
		{
			// The first argument is the client that produced the event, and clicks from any other
			// client are ignored.
			ServerClient client = (ServerClient)arguments.get(0);
			
			if (client != getServerClient())
			{
				return;
			}
			
			ok();

			return;
		}

		if (callbackName.equals("OnMouseMoved"))
		{
			ServerClient client = (ServerClient)arguments.get(0);
			
			if (client != getServerClient())
			{
				return;
			}

			Point newMousePosition = (Point)arguments.get(1);
			
			// The first move only sets the reference, so the difference is zero and no turn
			// happens.
			if (getOldMousePosition() == null)
			{
				setOldMousePosition(newMousePosition);
			}
			
			// Example: with the reference at 100, a move to 103 turns right and moves the
			// reference to 103. A move to 102 does nothing and leaves the reference at 100, so
			// small moves add up until they pass 2.
			if (newMousePosition.x > getOldMousePosition().x)
			{
				if (newMousePosition.x - getOldMousePosition().x > 2)
				{
					// rotate right if the movement is big enough
					getPilot().getMech().turnRight();
					getGameControl().refreshMechs();
					
					setOldMousePosition(newMousePosition);
				}
			}
			
			// After a right turn the reference equals the new position, so this left check cannot
			// fire in the same event.
			if (newMousePosition.x < getOldMousePosition().x)
			{
				if (getOldMousePosition().x - newMousePosition.x > 2)
				{
					// rotate left if the movement is big enough
					getPilot().getMech().turnLeft();
					getGameControl().refreshMechs();
					
					setOldMousePosition(newMousePosition);
				}
			}

			return;
		}

		// Callback names not handled here are passed on to the parent.
		super.handleCallback(callbackName, sourceObjects, arguments);
	}
}
