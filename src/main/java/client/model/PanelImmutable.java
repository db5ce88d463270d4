/*
 * Freezes a server panel's label and action texts and colours, its input-reporting flags and its
 * input devices for sending to the client, together with the ticket that identifies the request.
 * The two constructors differ only in whether a selection index is recorded.
 */
package client.model;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.Panel;
import model.Pilot;

import services.ServerTicket;

public class PanelImmutable implements Serializable
{
	private static final long serialVersionUID = -1812601815996501743L;
	/**
	 * Label and action lists are stored as the panel returns them, and their colour lists sit next
	 * to them.
	 */
	private final List<String> labelStrings;
	private final List<String> actionStrings;
	private final List<Color> labelColors;
	private final List<Color> actionColors;
	/**
	 * A null selection means no entry is selected, which is what the two-argument constructor
	 * always stores.
	 */
	private final Integer selection;
	private final boolean reportMapClicks;
	/**
	 * Input devices are stored as display strings made by Pilot.getInputDeviceString, in the
	 * panel's order.
	 */
	private final List<String> inputDevices;
	private final ServerTicket serverTicket;
	private final boolean reportMouseMovement;

	public PanelImmutable(ServerTicket p_serverTicket, Panel p_panel, Integer p_selection)
	{
		labelStrings = p_panel.getLabelStrings();
		actionStrings = p_panel.getActionStrings();
		labelColors = p_panel.getLabelColors();
		actionColors = p_panel.getActionColors();
		reportMapClicks = p_panel.isReportMapClicks();
		reportMouseMovement = p_panel.isReportMouseMovement();
		selection = p_selection;

		// The list is pre-sized to the device count because every device adds exactly one string.
		inputDevices = new ArrayList<String>(p_panel.getInputDevices().size());

		for (Pilot.InputDevice l_module : p_panel.getInputDevices())
		{
			inputDevices.add(Pilot.getInputDeviceString(l_module));
		}

		serverTicket = p_serverTicket;
	}

	/**
	 * This does the same as the three-argument constructor, with the selection fixed to null.
	 */
	public PanelImmutable(ServerTicket p_serverTicket, Panel p_panel)
	{
		labelStrings = p_panel.getLabelStrings();
		actionStrings = p_panel.getActionStrings();
		labelColors = p_panel.getLabelColors();
		actionColors = p_panel.getActionColors();
		reportMapClicks = p_panel.isReportMapClicks();
		reportMouseMovement = p_panel.isReportMouseMovement();
		selection = null;
		inputDevices = new ArrayList<String>(p_panel.getInputDevices().size());

		for (Pilot.InputDevice l_module : p_panel.getInputDevices())
		{
			inputDevices.add(Pilot.getInputDeviceString(l_module));
		}

		serverTicket = p_serverTicket;
	}

	public List<String> getActionStrings()
	{
		return actionStrings;
	}

	public List<Color> getLabelColors()
	{
		return labelColors;
	}

	public List<String> getLabelStrings()
	{
		return labelStrings;
	}

	public List<Color> getActionColors()
	{
		return actionColors;
	}

	public boolean isReportMapClicks()
	{
		return reportMapClicks;
	}

	public Integer getSelection()
	{
		return selection;
	}

	public boolean isReportMouseMovement()
	{
		return reportMouseMovement;
	}

	public List<String> getInputDevices()
	{
		return inputDevices;
	}

	public ServerTicket getServerTicket()
	{
		return serverTicket;
	}
}
