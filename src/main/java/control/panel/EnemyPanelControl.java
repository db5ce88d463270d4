/*
 * Drives a menu for choosing a pilot to wait on from the visible pilots of one side. The list is
 * built once from the side set on the panel, so `setSide` must be called before `start`. Up and
 * down move a wrapping cursor through the list, and select records the choice and starts a wait.
 * If the current side shows nobody, the player is asked whether to wait on the next visible mech
 * or look at the other side. The label text and the colour of label 1 follow the pilot under the
 * cursor.
 */
package control.panel;

import client.model.MarkPilotImmutable;

import control.CommonControl;
import control.WaitOnEnemyAction;
import control.WaitOnEnemyVisibleAction;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import model.Pilot;
import model.Side;

public class EnemyPanelControl extends AbstractPanelControl
{
    
    /**
     * Built lazily by `getTargetPilots` from `side`. `switchSide` replaces it together with the
     * side and the cursor.
     */
    private List<Pilot> targetPilotsCache;
    /**
     * Index into the target list. It stays within the list only while the list is non-empty.
     */
    private int currentTarget = 0;
    private Side side;
    
    // ---Methods
    
    public EnemyPanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    String getPanelName()
    {
        return "EnemyPanel";
    }
    
    @Override
    public void start()
    {
        // An empty list here means nobody on this side is visible, so a yes/no question replaces
        // the menu. "Yes" waits on the next visible mech, "No" switches sides, and the default
        // selection is 1.
        if (getTargetPilots().isEmpty())
        {
            QuestionPanelControl q = new QuestionPanelControl(this, getPilot(), "Wait On Next Visible Mech? ");
            q.setYesString("Yes");
            q.setNoString("No (On Friend)");
            q.setDefaultSelection(1);
            q.registerCallback("yesResponse", "OnEnemyVisibleResponse", this);
            q.registerCallback("noResponse", "OnFriendResponse", this);
            q.start();
        }
        else
        {
            // Reopening the panel puts the cursor back on the last chosen target if that pilot is
            // still in the list. Otherwise the cursor keeps its current value.
            Pilot p = getPilot().getLastTarget();
            int idx = getTargetPilots().indexOf(p);
            if (idx != -1)
            {
                setCurrentTarget(idx);
            }
            super.start();
        }
        
    }
    
    @Override
    public void handleCallback(String callbackName, List<?> args,
            List<?> contextData)
    {
        if (callbackName.equals("OnEnemyVisibleResponse"))
        {
            waitOnEnemyVisible();
        }
        else if (callbackName.equals("OnFriendResponse"))
        {
            // `start` runs again after switching. If the other side was also empty, `switchSide`
            // beeps and leaves the side unchanged, so the question is asked again.
            switchSide();
            start();
        }
        else
        {
            super.handleCallback(callbackName, args, contextData);
        }
    }
    
    public int getCurrentTarget()
    {
        return currentTarget;
    }
    
    public void setCurrentTarget(int currentTarget)
    {
        this.currentTarget = currentTarget;
    }
    
    public Side getSide()
    {
        return side;
    }
    
    public void setSide(Side side)
    {
        this.side = side;
    }
    
    public List<Pilot> getTargetPilots()
    {
        // Only the first call asks the side for its visible pilots. Later calls reuse that list
        // until `setTargetPilotsCache` replaces it.
        if (targetPilotsCache == null)
        {
            targetPilotsCache = getSide().getAllVisiblePilotsFrom(getPilot());
        }
        return targetPilotsCache;
    }
    
    public void setTargetPilotsCache(List<Pilot> targetPilotsCache)
    {
        this.targetPilotsCache = targetPilotsCache;
    }
    
    @Override
    public void markPilots()
    {
        guiMarkPilots(new MarkPilotImmutable(getCurrentTargetPilot()), null);
    }
    
    @Override
    protected void onSelectionChanged(int selection)
    {
        
        // up
        if (selection == 1)
        {
            // Moving up from the first entry wraps to the last. With three targets, the cursor
            // goes 0 to 2.
            if (getCurrentTarget() == 0)
            {
                setCurrentTarget(getTargetPilots().size() - 1);
            }
            else
            {
                setCurrentTarget(getCurrentTarget() - 1);
            }
            doRefresh();
            
        }
        
        // select
        else if (selection == 2)
        {
            // The choice is stored as last target even when it is the pilot itself. In that case
            // no wait action is started, but the panel still closes.
            getPilot().setLastTarget(getCurrentTargetPilot());
            if (getPilot() != getCurrentTargetPilot())
            {
                startAction(new WaitOnEnemyAction(getPilot(), getGameControl(),
                        getCurrentTargetPilot()));
            }
            stop();
        }
        // down
        else if (selection == 3)
        {
            // Moving down from the last entry wraps to 0. With three targets, the cursor goes 2 to
            // 0.
            if (getCurrentTarget() >= getTargetPilots().size() - 1)
            {
                setCurrentTarget(0);
            }
            else
            {
                setCurrentTarget(getCurrentTarget() + 1);
            }
            doRefresh();
            
        }
        // cancel
        else if (selection == 4)
        {
            
            cancelAction();
        }
        // friend
        else if (selection == 5)
        {
            switchSide();
            doRefresh();
        }
        // wait
        else if (selection == 6)
        {
            waitOnEnemyVisible();
        }
        
    }
    
    public void switchSide()
    {
        // Looks at the opposite side. It only switches when that side has visible pilots, and then
        // the cursor is reset to the first of them.
        Side s = getGameControl().getGame().inverseSide(getSide());
        List<Pilot> pilots = s.getAllVisiblePilotsFrom(getPilot());
        if (pilots.isEmpty())
        {
            beep(getServerTicket());
            doRefreshDefaultSelection();
        }
        else
        {
            setSide(s);
            setTargetPilotsCache(pilots);
            setCurrentTarget(0);
        }
    }
    
    public void waitOnEnemyVisible()
    {
        startAction(new WaitOnEnemyVisibleAction(getPilot(), getGameControl()));
        stop();
    }
    
    @Override
    public List<String> replaceLabelStrings(List<String> labelStrings)
    {
        List<String> l = new ArrayList<String>();
        for (String s : labelStrings)
        {
            s = s.replace("<SelectedPilot>", getSelectedPilotString());
            l.add(s);
        }
        return super.replaceLabelStrings(l);
    }
    
    /**
     * Produces the pilot name followed by the mech type in brackets. This is the text that
     * replaces `<SelectedPilot>` in the labels.
     */
    public String getSelectedPilotString()
    {
        Pilot p = getCurrentTargetPilot();
        return p.getName() + " ("
                + p.getMech().getMechType().getName() + ")";
    }
    
    public Pilot getCurrentTargetPilot()
    {
        return getTargetPilots().get(getCurrentTarget());
    }
    
    @Override
    public List<Color> modifyLabelColors(List<Color> colors)
    {
        // Label 1 takes the state colour of the pilot under the cursor, overriding whatever the
        // superclass chose.
        colors = super.modifyLabelColors(colors);
        int idx = 1;
        Color c = getCurrentTargetPilot().getStateColor();
        colors.set(idx, c);
        return colors;
    }
    
}
