/*
 * Defines the fixed catalogue of named panel layouts, each with its action labels, header labels,
 * a default selection and whether it reports map clicks or mouse movement. getAllDescriptions
 * builds the catalogue once on first use and keeps it in a static list, and lookup searches that
 * list by name. Angle-bracket tokens such as <PilotName> are stored here as literal text. Each
 * description can also produce sized color lists and blank Panel objects.
 */
package model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import services.CollectionHelper;

public class PanelDescription
{
    /**
     * Shared by every caller: the list and its descriptions are the same objects each time, so a
     * setter called on a looked-up description changes it for all later lookups.
     */
    private static List<PanelDescription> allPanels;

    /**
     * Key used by lookup; names are unique within the default catalogue.
     */
    private String name;
    /**
     * Used when a panel never sets its own default. In the default catalogue every value lies
     * between 1 and the panel's action count, e.g. SwivelPanel's 3 with three actions.
     */
    private int defaultSelection = 1;
    private List<String> actionLabelStrings = new ArrayList<String>();
    private List<String> labelStrings = new ArrayList<String>();
    private boolean reportMapClicks = false;
    private boolean reportMouseMovement = false;


    public PanelDescription(final String name)
    {
        setName(name);
    }

    public void addActionLabelString(final String text)
    {
        // Appends, so the order of calls fixes the order of actions in the list.
        getActionLabelStrings().add(text);
    }

    public void addLabelString(final String text)
    {
        getLabelStrings().add(text);
    }

    /**
     * Builds a fresh list of 28 descriptions on each call; only getAllDescriptions caches the
     * result, so calling this directly yields objects separate from the catalogue.
     */
    public static List<PanelDescription> generateDefaultPanels()
    {
        List<PanelDescription> panels = new ArrayList<PanelDescription>();

        // Each block follows the same order: create, add the action labels in sequence, add one or
        // two header labels, then optionally change the default selection or the reporting flags.
        PanelDescription pd = new PanelDescription("MovePanel");
        pd.addActionLabelString("Walk");
        pd.addActionLabelString("Run");
        pd.addActionLabelString("Jump (<JumpState>)");
        pd.addActionLabelString("Turn");
        pd.addActionLabelString("Stand");
        pd.addActionLabelString("Wait");
        pd.addActionLabelString("Call Attack");
        pd.addActionLabelString("Options");
        pd.addLabelString("<PilotName> Move:");
        pd.setDefaultSelection(2);
        panels.add(pd);

        PanelDescription pd2 = new PanelDescription("JumpPanel");
        pd2.addActionLabelString("E");
        pd2.addActionLabelString("SE");
        pd2.addActionLabelString("SW");
        pd2.addActionLabelString("W");
        pd2.addActionLabelString("NW");
        pd2.addActionLabelString("NE");
        pd2.addActionLabelString("Up");
        pd2.addActionLabelString("Cancel");
        pd2.addLabelString("<PilotName> Jump (<rounds jumpjets>):");
        pd2.setDefaultSelection(2);
        panels.add(pd2);

        PanelDescription pd3 = new PanelDescription("JumpMovePanel");
        pd3.addActionLabelString("E");
        pd3.addActionLabelString("SE");
        pd3.addActionLabelString("SW");
        pd3.addActionLabelString("W");
        pd3.addActionLabelString("NW");
        pd3.addActionLabelString("NE");
        pd3.addActionLabelString("Stop");
        pd3.addActionLabelString("<-R");
        pd3.addActionLabelString("R->");
        pd3.addActionLabelString("Call Attack");
        pd3.addActionLabelString("Options");
        pd3.addLabelString("<PilotName> Jump (<rounds used>/<rounds avail>)");
        // Largest default in the catalogue; this panel has eleven actions.
        pd3.setDefaultSelection(7);
        panels.add(pd3);

        PanelDescription pd4 = new PanelDescription("TurnPanel");
        pd4.addActionLabelString("Left");
        pd4.addActionLabelString("Right");
        pd4.addActionLabelString("Swivel Left");
        pd4.addActionLabelString("Swivel Right");
        pd4.addActionLabelString("Cancel");
        // TurnPanel and SwivelPanel share this header text; SwivelPanel drops Left and Right and
        // defaults to 3 rather than 1.
        pd4.addLabelString("<PilotName> - Turn Mech(<SwivelMode>)");
        pd4.setDefaultSelection(1);
        panels.add(pd4);

        // walk panel
        PanelDescription pd5 = new PanelDescription("WalkPanel");
        pd5.addActionLabelString("Forward");
        pd5.addActionLabelString("Backward");
        pd5.addActionLabelString("Cancel");
        pd5.addLabelString("<PilotName> - Walk");
        pd5.setDefaultSelection(1);
        panels.add(pd5);

        // weapon/attack panel
        PanelDescription pd6 = new PanelDescription("WeaponPanel");
        pd6.addActionLabelString("Weapon");
        pd6.addActionLabelString("Wait");
        pd6.addActionLabelString("Call Move");
        pd6.addActionLabelString("Swivel");
        pd6.addActionLabelString("Options");
        pd6.addLabelString("<PilotName> - Attack Mode:");
        pd6.setDefaultSelection(2);
        panels.add(pd6);

        // weapon wait panel
        PanelDescription pd7 = new PanelDescription("WeaponWaitPanel");
        pd7.addActionLabelString("On Time");
        pd7.addActionLabelString("On Call");
        pd7.addActionLabelString("On Move");
        pd7.addActionLabelString("On Recycle");
        pd7.addActionLabelString("On Heat");
        pd7.addActionLabelString("On Enemy");
        pd7.addActionLabelString("Cancel");
        // WeaponWaitPanel and MoveWaitPanel share the header "Wait:" and differ only in their
        // third action and their default selection.
        pd7.addLabelString("Wait:");
        pd7.setDefaultSelection(5);
        panels.add(pd7);

        // move wait panel
        PanelDescription pd8 = new PanelDescription("MoveWaitPanel");
        pd8.addActionLabelString("On Time");
        pd8.addActionLabelString("On Call");
        pd8.addActionLabelString("On Weapon");
        pd8.addActionLabelString("On Recycle");
        pd8.addActionLabelString("On Heat");
        pd8.addActionLabelString("On Enemy");
        pd8.addActionLabelString("Cancel");
        pd8.addLabelString("Wait:");
        pd8.setDefaultSelection(2);
        panels.add(pd8);

        // time panel
        PanelDescription pd9 = new PanelDescription("TimePanel");
        pd9.addActionLabelString("<< Less <<");
        pd9.addActionLabelString("OK");
        pd9.addActionLabelString(">> More >>");
        pd9.addLabelString("[<CurrentGameRound>] Time (<WaitOnTimeDuration>):");
        pd9.setDefaultSelection(2);
        panels.add(pd9);

        // recycle panel
        PanelDescription pd10 = new PanelDescription("RecyclePanel");
        pd10.addActionLabelString("Next Weapon");
        pd10.addActionLabelString("All Weapons");
        pd10.addActionLabelString("Arms&Legs");
        pd10.addActionLabelString("Jump Jets");
        pd10.addActionLabelString("Cancel");
        pd10.addLabelString("Wait for:");
        pd10.setDefaultSelection(2);
        panels.add(pd10);

        // heat panel
        PanelDescription pd11 = new PanelDescription("HeatPanel");
        pd11.addActionLabelString("Zero");
        pd11.addActionLabelString("Green");
        pd11.addActionLabelString("Blue");
        pd11.addActionLabelString("Yellow");
        pd11.addActionLabelString("Cancel");
        pd11.addLabelString("[<CurrentHeat>] Wait until Heat is:");
        pd11.setDefaultSelection(2);
        panels.add(pd11);

        // enemy panel
        PanelDescription pd12 = new PanelDescription("EnemyPanel");
        pd12.addActionLabelString("<-");
        pd12.addActionLabelString("OK");
        pd12.addActionLabelString("->");
        pd12.addActionLabelString("Pass");
        pd12.addActionLabelString("Side");
        pd12.addActionLabelString("Visible");
        // A second header label; AimPanel uses the same pair, while most other panels have only
        // one.
        pd12.addLabelString("<PilotName> Wait ON: ");
        pd12.addLabelString("<SelectedPilot>");
        pd12.setDefaultSelection(2);
        panels.add(pd12);

        // swivel mech panel
        PanelDescription pd13 = new PanelDescription("SwivelPanel");
        pd13.addActionLabelString("Swivel Left");
        pd13.addActionLabelString("Swivel Right");
        pd13.addActionLabelString("Cancel");
        pd13.addLabelString("<PilotName> - Turn Mech(<SwivelMode>)");
        pd13.setDefaultSelection(3);
        panels.add(pd13);

        // options panel
        PanelDescription pd14 = new PanelDescription("OptionsPanel");
        pd14.addActionLabelString("Status");
        pd14.addActionLabelString("Identify");
        pd14.addActionLabelString("Break Attack");
        pd14.addActionLabelString("Break Move");
        pd14.addActionLabelString("Special");
        pd14.addActionLabelString("Cancel");
        pd14.addLabelString("<PilotName> - Options:");
        pd14.setDefaultSelection(1);
        panels.add(pd14);

        // special panel
        PanelDescription pd15 = new PanelDescription("SpecialPanel");
        pd15.addActionLabelString("Drop Ammo");
        pd15.addActionLabelString("Eject");
        pd15.addActionLabelString("Surrender");
        pd15.addActionLabelString("Self Destruct");
        pd15.addActionLabelString("Orders");
        pd15.addActionLabelString("Cancel");
        pd15.addLabelString("<PilotName> - Special:");
        pd15.setDefaultSelection(1);
        panels.add(pd15);

        // aim panel
        PanelDescription pd17 = new PanelDescription("AimPanel");
        pd17.addActionLabelString("<-");
        pd17.addActionLabelString("OK");
        pd17.addActionLabelString("->");
        pd17.addActionLabelString("Pass");
        pd17.addActionLabelString("Side");
        pd17.addActionLabelString("Hex");
        pd17.addLabelString("<PilotName> Aim AT: ");
        pd17.addLabelString("<SelectedPilot>");
        pd17.setDefaultSelection(2);
        panels.add(pd17);

        // question panel
        PanelDescription pd18 = new PanelDescription("QuestionPanel");
        // These Yes and No labels are angle-bracket tokens, unlike the plain Yes and No of
        // IdentifyMechPanel.
        pd18.addActionLabelString("<Yes>");
        pd18.addActionLabelString("<No>");
        pd18.addLabelString("<Question>");
        pd18.setDefaultSelection(2);
        panels.add(pd18);

        // player status panel
        PanelDescription pd19 = new PanelDescription("StatusPanel");
        pd19.addActionLabelString("Done");
        pd19.addActionLabelString("Combat");
        pd19.addActionLabelString("Structure");
        pd19.addActionLabelString("Weapons");
        pd19.addLabelString("<MechName> Status:");
        pd19.setDefaultSelection(2);
        panels.add(pd19);

        // message panel
        PanelDescription pd20 = new PanelDescription("MessagePanel");
        // A single empty action label. Panels built this way (message, skill roll, identify, aim
        // terrain, pick position, rotate) still have one action entry, so their default selection
        // of 1 falls within it.
        pd20.addActionLabelString("");
        pd20.addLabelString("<Message>");
        // No setDefaultSelection call, so the field default of 1 applies; the same holds for
        // FireWeaponSkillRollPanel, SkillRollModifyPanel, SkillRollPanel, QuitPanel and the four
        // map-click panels.
        panels.add(pd20);

        // fire weapon skill roll panel
        PanelDescription pd21 = new PanelDescription("FireWeaponSkillRollPanel");
        pd21.addActionLabelString("Fire");
        pd21.addActionLabelString("Pass");
        pd21.addActionLabelString("Modify");
        pd21.addLabelString("<PilotName> <Message>");
        panels.add(pd21);

        // skill roll modify panel
        PanelDescription pd22 = new PanelDescription("SkillRollModifyPanel");
        pd22.addActionLabelString("Roll");
        pd22.addActionLabelString("Modify");
        pd22.addLabelString("<PilotName> <Message>");
        panels.add(pd22);

        // skill roll panel
        PanelDescription pd23 = new PanelDescription("SkillRollPanel");
        pd23.addActionLabelString("");
        pd23.addLabelString("<PilotName> <Message>");
        panels.add(pd23);

        // wait for user to pick a mech to identify

        PanelDescription pd24 = new PanelDescription("IdentifyPanel");
        pd24.addActionLabelString("");
        pd24.addLabelString("Select Mech to Identify...  <<< Click HERE to Cancel >>>");
        // One of four panels that report map clicks, along with AimTerrainPanel, PickPositionPanel
        // and RotatePanel.
        pd24.setReportMapClicks(true);
        panels.add(pd24);

        // identify mech panel
        PanelDescription pd25 = new PanelDescription("IdentifyMechPanel");
        pd25.addActionLabelString("Yes");
        pd25.addActionLabelString("No");
        pd25.addActionLabelString("Quit");
        pd25.addLabelString("<Message>");
        pd25.setDefaultSelection(2);
        panels.add(pd25);

        // wait for user to pick a hex to fire at

        PanelDescription pd26 = new PanelDescription("AimTerrainPanel");
        pd26.addActionLabelString("");
        pd26.addLabelString("Select HEX to Fire at with the Mouse...  <<< Click HERE to Cancel >>>");
        pd26.setReportMapClicks(true);
        panels.add(pd26);

        // quit panel
        PanelDescription pd27 = new PanelDescription("QuitPanel");
        pd27.addActionLabelString("Yes");
        pd27.addActionLabelString("No");
        pd27.addActionLabelString("Display Status");
        pd27.addLabelString("Quit Game?");
        panels.add(pd27);

        // pick position panel
        PanelDescription pd28 = new PanelDescription("PickPositionPanel");
        pd28.addActionLabelString("");
        pd28.addLabelString("Pick Position for <PilotName>");
        pd28.setReportMapClicks(true);
        panels.add(pd28);

        // rotate mech panel
        PanelDescription pd29 = new PanelDescription("RotatePanel");
        pd29.addActionLabelString("");
        pd29.addLabelString("Move mouse to Rotate Mech..Click button when done..");
        pd29.setReportMapClicks(true);
        // RotatePanel is the only panel that also reports mouse movement.
        pd29.setReportMouseMovement(true);
        panels.add(pd29);
        
        return panels;
    }

    /**
     * Linear search by exact, case-sensitive name; returns the first match, or null for an unknown
     * name or a null argument, since equals(null) is false.
     */
    public static PanelDescription lookup(final String name)
    {
        for (PanelDescription pd : getAllDescriptions())
        {
            if (pd.getName().equals(name))
            {
                return pd;
            }
        }
        return null;
    }

    public static List<PanelDescription> getAllDescriptions()
    {
        // Built only when first needed; later calls return the same list without rebuilding it.
        if (allPanels == null)
        {
            allPanels = generateDefaultPanels();
        }
        return allPanels;
    }

    /**
     * Returns an empty Panel. None of this description's labels, default selection or flags are
     * copied into it, so they stay unset on the new Panel until set.
     */
    public Panel newPanel()
    {
        return new Panel();
    }

    public List<String> getActionLabelStrings()
    {
        return actionLabelStrings;
    }

    public int getDefaultSelection()
    {
        return defaultSelection;
    }

    public List<String> getLabelStrings()
    {
        return labelStrings;
    }

    public String getName()
    {
        return name;
    }

    public void setActionLabelStrings(final ArrayList<String> actionLabelStrings)
    {
        this.actionLabelStrings = actionLabelStrings;
    }

    public void setDefaultSelection(final int defaultSelection)
    {
        this.defaultSelection = defaultSelection;
    }

    public void setLabelStrings(final List<String> labelStrings)
    {
        this.labelStrings = labelStrings;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * Creates a new list on each call, sized from the number of label strings; no colors are
     * stored on the description itself.
     */
    public List<Color> getLabelColors()
    {
        return CollectionHelper.newArrayListSize(getLabelStrings().size());
    }

    /**
     * Same as getLabelColors, but sized from the action labels.
     */
    public List<Color> getActionColors()
    {
        return CollectionHelper.newArrayListSize(getActionLabelStrings().size());
    }

    public boolean isReportMapClicks()
    {
        return reportMapClicks;
    }

    public void setReportMapClicks(boolean reportMapClicks)
    {
        this.reportMapClicks = reportMapClicks;
    }

    public void setReportMouseMovement(boolean reportMouseMovement)
    {
        this.reportMouseMovement = reportMouseMovement;
    }

    public boolean isReportMouseMovement()
    {
        return reportMouseMovement;
    }
}
