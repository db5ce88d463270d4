/*
 * Holds the mutable state of one on-screen panel: label and action strings, their colors, whether
 * map clicks and mouse movement are to be reported, and the pilot input devices tied to it.
 * Display snapshots are made by passing this object, with a server ticket and optionally a
 * selected item index, to PanelImmutable.
 */
package model;

import client.model.PanelImmutable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import services.ServerTicket;

public class Panel
{
    /**
     * Null until set, as are the other three string and color lists; only inputDevices starts as
     * an empty list.
     */
    private List<String> labelStrings;
    private List<String> actionStrings;
    private List<Color> labelColors;
    private List<Color> actionColors;
    private boolean reportMapClicks;
    private boolean reportMouseMovement;
    private List<Pilot.InputDevice> inputDevices = new ArrayList<Pilot.InputDevice>();

    /**
     * The snapshot receives this live Panel itself, not a list of copied values.
     */
    public PanelImmutable createImmutableDisplayObject(final ServerTicket ticket)
    {
        return new PanelImmutable(ticket, this);
    }

    /**
     * Overload that also passes the selected item index through to the snapshot.
     */
    public PanelImmutable createImmutableDisplayObject(final ServerTicket ticket, final Integer selectedItemIndex)
    {
        return new PanelImmutable(ticket, this, selectedItemIndex);
    }

    public List<String> getActionStrings()
    {
        return actionStrings;
    }

    public void setActionStrings(final List<String> actionStrings)
    {
        this.actionStrings = actionStrings;
    }

    public List<Color> getLabelColors()
    {
        return labelColors;
    }

    public void setLabelColors(final List<Color> labelColors)
    {
        this.labelColors = labelColors;
    }

    public List<String> getLabelStrings()
    {
        return labelStrings;
    }

    public void setLabelStrings(final List<String> labelStrings)
    {
        this.labelStrings = labelStrings;
    }

    public List<Color> getActionColors()
    {
        return actionColors;
    }

    public void setActionColors(final List<Color> actionColors)
    {
        this.actionColors = actionColors;
    }

    public boolean isReportMapClicks()
    {
        return reportMapClicks;
    }

    public void setReportMapClicks(final boolean reportMapClicks)
    {
        this.reportMapClicks = reportMapClicks;
    }

    public void setReportMouseMovement(final boolean reportMouseMovement)
    {
        this.reportMouseMovement = reportMouseMovement;
    }

    public boolean isReportMouseMovement()
    {
        return reportMouseMovement;
    }

    public void setInputDevices(final List<Pilot.InputDevice> inputDevices)
    {
        this.inputDevices = inputDevices;
    }

    public List<Pilot.InputDevice> getInputDevices()
    {
        return inputDevices;
    }
}
