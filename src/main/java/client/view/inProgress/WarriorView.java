/*
 * Shows one character in a read-only Swing window: name, unit, affiliation, four attributes, hits,
 * C-Bills, experience, points, rank, and the skill list split across two tables. Each component is
 * built lazily by its own getter. The constructor pulls the menu bar and content pane through
 * those getters, and that builds the whole tree once and shows the frame. Nothing is displayed
 * until the character field is set and draw is called, which copies every value from the character
 * into the fields and table models; the New Player menu item does exactly that with a freshly
 * initialized Pilot. Closing the frame, by the Quit item or by the window's close button, runs the
 * dispose override, which brings the parent view back first.
 */
package client.view.inProgress;

import client.view.CommonFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import model.Pilot;
import model.Skill;

/**
 * Relies on CommonFrame for postInitialize and getParentView, both called below.
 */
public class WarriorView extends CommonFrame {
    private static final long serialVersionUID = -7815420167225674489L;

    /**
     * Character currently on display; draw reads it on every call, and null makes draw blank every
     * field and empty both tables.
     */
    model.Character character;

    /**
     * Each component field below starts null and is created on the first call to its getter, which
     * then returns the same instance on later calls, so panels and draw always refer to the same
     * component objects.
     */
    private JPanel jContentPane = null;

    private JPanel jPanel = null;

    private JMenuBar jJMenuBar = null;

    private JMenu jMenu = null;

    private JMenuItem jMenuItem = null;

    private JMenuItem jMenuItem1 = null;

    private JMenuItem jMenuItem2 = null;

    private JMenuItem jMenuItem3 = null;

    private JMenuItem jMenuItem4 = null;

    private JMenuItem jMenuItem5 = null;

    private JMenuItem jMenuItem6 = null;

    private JMenu jMenu1 = null;

    private JMenuItem jMenuItem7 = null;

    private JMenu jMenu2 = null;

    private JMenuItem jMenuItem8 = null;

    private JMenuItem jMenuItem9 = null;

    private JMenu jMenu3 = null;

    private JMenuItem jMenuItem10 = null;

    private JMenuItem jMenuItem11 = null;

    private JMenu jMenu4 = null;

    private JMenuItem jMenuItem12 = null;

    private JMenuItem jMenuItem13 = null;

    /**
     * Every ef field is made non-editable by its getter, so they display values but accept no
     * input; draw is the only code here that writes their text.
     */
    private JTextField efWarriorName = null;

    private JLabel jLabel = null;

    private JLabel jLabel1 = null;

    private JLabel jLabel2 = null;

    private JTextField efUnit = null;

    private JTextField efAffiliation = null;

    private JPanel jPanel1 = null;

    private JPanel jPanel2 = null;

    private JTextField efDexterity = null;

    private JTextField efLearnAbility = null;

    private JTextField efCharisma = null;

    private JLabel jLabel3 = null;

    private JLabel jLabel4 = null;

    private JLabel jLabel5 = null;

    private JLabel jLabel6 = null;

    private JPanel jPanel3 = null;

    private JPanel jPanel4 = null;

    private JPanel jPanel5 = null;

    private JTextField efBody = null;

    private JTextField efHits = null;

    private JTextField efCBills = null;

    private JLabel jLabel7 = null;

    private JLabel jLabel8 = null;

    private JLabel jLabel9 = null;

    private JLabel jLabel10 = null;

    private JLabel jLabel11 = null;

    private JLabel jLabel12 = null;

    private JTextField efExpPts = null;

    private JTextField efAvailExpPts = null;

    private JTextField efCharPts = null;

    private JTextField efRank = null;

    private JPanel jPanel6 = null;

    /**
     * Holds the skill rows from position 13 onward; draw replaces its whole data vector on each
     * call.
     */
    private JTable jTable2 = null;

    /**
     * Holds the skill rows at positions 1 through 12; draw replaces its whole data vector on each
     * call.
     */
    private JTable jTable1 = null;

    private JButton jButton = null;

    /**
     * This method initializes
     * 
     */
    public WarriorView() {
        // CommonFrame's constructor runs first, then the component tree is built and shown, and
        // only after that is postInitialize called.
        super();
        this.initialize();
        // Runs after initialize, so the frame is already built, sized and visible when it is
        // called.
        postInitialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // The menu bar is installed before the content pane; each getter builds its whole subtree
        // of menus, panels and fields on this first call.
        this.setJMenuBar(getJJMenuBar());
        this.setContentPane(getJContentPane());
        // Fixed 800 by 400 pixel window; the stacked panels sit at the top of it.
        this.setSize(800, 400);
        // The frame becomes visible before any character is set, so all fields show empty text
        // until draw runs.
        this.setVisible(true);
        // With DISPOSE_ON_CLOSE Swing calls dispose() when the window is closed, which is the
        // override at the end of the class, so closing the window also brings back the parent
        // view, the same as Quit.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * Fills the fields and skill tables from the current character,
     * or clears them when there is none.
     */
    void draw() {
        // With no character every text field is cleared; passing empty vectors to setDataVector
        // drops both the rows and the column titles, so each table ends up with no rows and no
        // columns.
        if (getCharacter() == null) {
            getEfWarriorName().setText("");
            getEfUnit().setText("");
            getEfAffiliation().setText("");
            getEfBody().setText("");
            getEfDexterity().setText("");
            getEfLearnAbility().setText("");
            getEfCharisma().setText("");
            getEfHits().setText("");
            getEfCBills().setText("");
            getEfExpPts().setText("");
            getEfAvailExpPts().setText("");
            getEfCharPts().setText("");
            getEfRank().setText("");
            ((DefaultTableModel) getJTable1().getModel()).setDataVector(new Vector(), new Vector());
            ((DefaultTableModel) getJTable2().getModel()).setDataVector(new Vector(), new Vector());
        } else {
            // Each value is converted to text here; the fields keep no link to the character, so
            // later changes to it show only after another call to draw.
            getEfWarriorName().setText(getCharacter().getName());
            // Unit and affiliation may be absent on a character; an empty string is shown instead
            // of calling getName on null.
            if (getCharacter().getUnit() == null)
                getEfUnit().setText("");
            else
                getEfUnit().setText(getCharacter().getUnit().getName());
            if (getCharacter().getAffiliation() == null)
                getEfAffiliation().setText("");
            else
                getEfAffiliation().setText(getCharacter().getAffiliation().getName());
            // Attributes are looked up by these four key strings, and the chained getLevel call
            // needs getAttribute to return an attribute for each key, or draw stops with a
            // NullPointerException before filling the remaining fields.
            getEfBody().setText(Integer.toString(getCharacter().getAttribute("Body").getLevel()));
            getEfDexterity().setText(Integer.toString(getCharacter().getAttribute("Dexterity").getLevel()));
            getEfLearnAbility().setText(Integer.toString(getCharacter().getAttribute("Learn").getLevel()));
            getEfCharisma().setText(Integer.toString(getCharacter().getAttribute("Charisma").getLevel()));
            // Hits and rank come from the character already formatted as strings and are shown
            // unchanged.
            getEfHits().setText(getCharacter().getHitsString());
            getEfCBills().setText(Long.toString(getCharacter().getCbills()));
            getEfExpPts().setText(Long.toString(getCharacter().getExperience()));
            getEfAvailExpPts().setText(Integer.toString(getCharacter().getAvailExperience()));
            getEfCharPts().setText(Integer.toString(getCharacter().getCharacterPoints()));
            getEfRank().setText(getCharacter().getRankString());
            // Both tables get fresh row vectors on each draw, while the same three column titles
            // are used for both.
            Vector<Vector> table1 = new Vector<Vector>();
            Vector<Vector> table2 = new Vector<Vector>();
            Vector<String> columnTitle = new Vector<String>();
            columnTitle.add("Skills");
            columnTitle.add("Level");
            columnTitle.add("Roll");
            // The skills list is walked with a raw ListIterator and each element is cast to Skill,
            // so any other element type would throw ClassCastException; after next(), nextIndex()
            // is the 1-based position of the skill just read, e.g. with 15 skills positions 1 to
            // 12 give the left table twelve rows and positions 13 to 15 give the right one three,
            // while with 12 or fewer the right table gets titles but no rows.
            ListIterator i = getCharacter().getSkills().listIterator();
            while (i.hasNext()) {
                // Each row holds three strings in column order: translated skill name, level and
                // roll.
                Skill skill = (Skill) i.next();
                Vector<String> data = new Vector<String>();
                data.add(skill.getTranslation());
                data.add(Integer.toString(skill.getLevel()));
                data.add(Integer.toString(skill.getRoll()));
                // the first twelve skills go into the left table, the rest into the right one
                if (i.nextIndex() > 12)
                    table2.add(data);
                else
                    table1.add(data);
            }
            ((DefaultTableModel) getJTable1().getModel()).setDataVector(table1, columnTitle);
            ((DefaultTableModel) getJTable2().getModel()).setDataVector(table2, columnTitle);
        }
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Uses BorderLayout with only the NORTH region filled, so the stacked panel gets its
        // preferred height across the full width and any extra window height stays empty below it.
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getJPanel(), BorderLayout.NORTH);

        }
        return jContentPane;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            // BoxLayout has to be given the very container it lays out, here jPanel itself; the
            // three panels are stacked top to bottom in add order: identity, attributes and
            // points, then skill tables.
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
            jPanel.add(getJPanel1(), null);
            jPanel.add(getJPanel3(), null);
            jPanel.add(getJPanel6(), null);
        }
        return jPanel;
    }

    /**
     * This method initializes jJMenuBar
     * 
     * @return javax.swing.JMenuBar
     */
    private JMenuBar getJJMenuBar() {
        if (jJMenuBar == null) {
            jJMenuBar = new JMenuBar();
            // The bar holds a single top-level menu, which carries every command in this frame.
            jJMenuBar.add(getJMenu());
        }
        return jJMenuBar;
    }

    /**
     * This method initializes jMenu
     * 
     * @return javax.swing.JMenu
     */
    private JMenu getJMenu() {
        if (jMenu == null) {
            jMenu = new JMenu();
            // Adds the Warrior, Technican, Unit and Delete submenus in that order, followed by
            // About and Quit directly in the Project menu.
            jMenu.add(getJMenu1());
            jMenu.add(getJMenu2());
            jMenu.add(getJMenu3());
            jMenu.add(getJMenu4());
            jMenu.add(getJMenuItem4());
            jMenu.add(getJMenuItem5());
            jMenu.setName("");
            jMenu.setText("Project");
        }
        return jMenu;
    }

    /**
     * This method initializes jMenuItem
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem() {
        // New Player entry placed in the Warrior submenu.
        if (jMenuItem == null) {
            jMenuItem = new JMenuItem();
            jMenuItem.setText("New Player");
            jMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Writes a line to standard output on every click.
                    System.out.println("actionPerformed()");
                    model.Character character = new Pilot();
                    // The new Pilot is initialized before it is stored, so the values draw reads
                    // are already filled in.
                    character.initializeNewCharacter();
                    // setCharacter only stores the reference and refreshes nothing, so draw has to
                    // follow it for the new character to appear.
                    setCharacter(character);
                    draw();
                }
            });

        }
        return jMenuItem;
    }

    /**
     * This method initializes jMenuItem1
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem1() {
        // Update entry placed in the Technican submenu.
        if (jMenuItem1 == null) {
            jMenuItem1 = new JMenuItem();
            jMenuItem1.setText("Update");
        }
        return jMenuItem1;
    }

    /**
     * This method initializes jMenuItem2
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem2() {
        // Update entry placed in the Unit submenu.
        if (jMenuItem2 == null) {
            jMenuItem2 = new JMenuItem();
            jMenuItem2.setText("Update");
        }
        return jMenuItem2;
    }

    /**
     * This method initializes jMenuItem3
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem3() {
        // Warrior entry placed in the Delete submenu.
        if (jMenuItem3 == null) {
            jMenuItem3 = new JMenuItem();
            jMenuItem3.setText("Warrior");
        }
        return jMenuItem3;
    }

    /**
     * This method initializes jMenuItem4
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem4() {
        // About entry added directly to the Project menu.
        if (jMenuItem4 == null) {
            jMenuItem4 = new JMenuItem();
            jMenuItem4.setText("About");
        }
        return jMenuItem4;
    }

    /**
     * This method initializes jMenuItem5
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem5() {
        if (jMenuItem5 == null) {
            jMenuItem5 = new JMenuItem();
            // Quit entry; its listener calls the overridden dispose, so the parent view is shown
            // before this frame is released.
            jMenuItem5.setText("Quit");
            jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    dispose();
                }
            });
        }
        return jMenuItem5;
    }

    /**
     * This method initializes jMenuItem6
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem6() {
        // Update entry placed first in the Warrior submenu.
        if (jMenuItem6 == null) {
            jMenuItem6 = new JMenuItem();
            jMenuItem6.setText("Update");
        }
        return jMenuItem6;
    }

    /**
     * This method initializes jMenu1
     * 
     * @return javax.swing.JMenu
     */
    private JMenu getJMenu1() {
        // Warrior submenu, in order: Update, New Player, New NPC.
        if (jMenu1 == null) {
            jMenu1 = new JMenu();
            jMenu1.add(getJMenuItem6());
            jMenu1.add(getJMenuItem());
            jMenu1.add(getJMenuItem7());
            jMenu1.setText("Warrior");
        }
        return jMenu1;
    }

    /**
     * This method initializes jMenuItem7
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem7() {
        // New NPC entry placed in the Warrior submenu.
        if (jMenuItem7 == null) {
            jMenuItem7 = new JMenuItem();
            jMenuItem7.setText("New NPC");
        }
        return jMenuItem7;
    }

    /**
     * This method initializes jMenu2
     * 
     * @return javax.swing.JMenu
     */
    private JMenu getJMenu2() {
        // Technican submenu, in order: Update, New Player, New NPC.
        if (jMenu2 == null) {
            jMenu2 = new JMenu();
            jMenu2.add(getJMenuItem1());
            jMenu2.add(getJMenuItem8());
            jMenu2.add(getJMenuItem9());
            jMenu2.setText("Technican");
        }
        return jMenu2;
    }

    /**
     * This method initializes jMenuItem8
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem8() {
        // New Player entry placed in the Technican submenu.
        if (jMenuItem8 == null) {
            jMenuItem8 = new JMenuItem();
            jMenuItem8.setText("New Player");
        }
        return jMenuItem8;
    }

    /**
     * This method initializes jMenuItem9
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem9() {
        // New NPC entry placed in the Technican submenu.
        if (jMenuItem9 == null) {
            jMenuItem9 = new JMenuItem();
            jMenuItem9.setText("New NPC");
        }
        return jMenuItem9;
    }

    /**
     * This method initializes jMenu3
     * 
     * @return javax.swing.JMenu
     */
    private JMenu getJMenu3() {
        // Unit submenu, in order: Update, New Player, New NPC.
        if (jMenu3 == null) {
            jMenu3 = new JMenu();
            jMenu3.add(getJMenuItem2());
            jMenu3.add(getJMenuItem10());
            jMenu3.add(getJMenuItem11());
            jMenu3.setText("Unit");
        }
        return jMenu3;
    }

    /**
     * This method initializes jMenuItem10
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem10() {
        // New Player entry placed in the Unit submenu.
        if (jMenuItem10 == null) {
            jMenuItem10 = new JMenuItem();
            jMenuItem10.setText("New Player");
        }
        return jMenuItem10;
    }

    /**
     * This method initializes jMenuItem11
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem11() {
        // New NPC entry placed in the Unit submenu.
        if (jMenuItem11 == null) {
            jMenuItem11 = new JMenuItem();
            jMenuItem11.setText("New NPC");
        }
        return jMenuItem11;
    }

    /**
     * This method initializes jMenu4
     * 
     * @return javax.swing.JMenu
     */
    private JMenu getJMenu4() {
        // Delete submenu, in order: Warrior, Technican, Unit.
        if (jMenu4 == null) {
            jMenu4 = new JMenu();
            jMenu4.add(getJMenuItem3());
            jMenu4.add(getJMenuItem12());
            jMenu4.add(getJMenuItem13());
            jMenu4.setText("Delete");
        }
        return jMenu4;
    }

    /**
     * This method initializes jMenuItem12
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem12() {
        // Technican entry placed in the Delete submenu.
        if (jMenuItem12 == null) {
            jMenuItem12 = new JMenuItem();
            jMenuItem12.setText("Technican");
        }
        return jMenuItem12;
    }

    /**
     * This method initializes jMenuItem13
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem13() {
        // Unit entry placed in the Delete submenu.
        if (jMenuItem13 == null) {
            jMenuItem13 = new JMenuItem();
            jMenuItem13.setText("Unit");
        }
        return jMenuItem13;
    }


    /**
     * This method initializes efWarriorName
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfWarriorName() {
        // Name field sized at 30 columns; draw sets it to the character's name or clears it.
        if (efWarriorName == null) {
            efWarriorName = new JTextField();
            efWarriorName.setText("");
            efWarriorName.setColumns(30);
            efWarriorName.setEditable(false);
        }
        return efWarriorName;
    }

    /**
     * This method initializes jLabel
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel() {
        // Right alignment puts the caption against the field in the next grid cell.
        if (jLabel == null) {
            jLabel = new JLabel();
            jLabel.setText("Mechwarrior:");
            jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel;
    }

    /**
     * This method initializes jLabel1
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel1() {
        if (jLabel1 == null) {
            jLabel1 = new JLabel();
            jLabel1.setText("Unit:");
            jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel1;
    }

    /**
     * This method initializes jLabel2
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel2() {
        if (jLabel2 == null) {
            jLabel2 = new JLabel();
            jLabel2.setText("Affiliation:");
            jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel2;
    }

    /**
     * This method initializes efUnit
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfUnit() {
        // Unit field, 30 columns wide like the name field; draw fills it with the unit's name or
        // an empty string.
        if (efUnit == null) {
            efUnit = new JTextField();
            efUnit.setEnabled(true);
            efUnit.setEditable(false);
            efUnit.setColumns(30);
        }
        return efUnit;
    }

    /**
     * This method initializes efAffiliation
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfAffiliation() {
        // Affiliation field, 30 columns wide; draw fills it with the affiliation's name or an
        // empty string.
        if (efAffiliation == null) {
            efAffiliation = new JTextField();
            efAffiliation.setEnabled(true);
            efAffiliation.setEditable(false);
            efAffiliation.setColumns(30);
        }
        return efAffiliation;
    }

    /**
     * This method initializes jPanel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        // A 3 by 2 grid fills its cells row by row in add order, so each caption lands to the left
        // of its field: name, unit, then affiliation.
        if (jPanel1 == null) {
            jPanel1 = new JPanel();
            GridLayout gridLayout1 = new GridLayout();
            gridLayout1.setRows(3);
            gridLayout1.setColumns(2);
            jPanel1.setLayout(gridLayout1);
            jPanel1.add(getJLabel(), null);
            jPanel1.add(getEfWarriorName(), null);
            jPanel1.add(getJLabel1(), null);
            jPanel1.add(getEfUnit(), null);
            jPanel1.add(getJLabel2(), null);
            jPanel1.add(getEfAffiliation(), null);
        }
        return jPanel1;
    }

    /**
     * This method initializes jPanel2
     * 
     * @return javax.swing.JPanel
     */
    JPanel getJPanel2() {
        // Rows are fixed at 4 and columns left at zero, so GridLayout works out the column count
        // from the number of components added, and the cells fill row by row in add order.
        if (jPanel2 == null) {
            jPanel2 = new JPanel();
            GridLayout gridLayout2 = new GridLayout();
            gridLayout2.setRows(4);
            jPanel2.setLayout(gridLayout2);
            jPanel2.add(getEfBody(), null);
            jPanel2.add(getJButton(), null);
            jPanel2.add(getJLabel3(), null);
            jPanel2.add(getEfDexterity(), null);
            jPanel2.add(getJLabel4(), null);
            jPanel2.add(getEfLearnAbility(), null);
            jPanel2.add(getJLabel5(), null);
            jPanel2.add(getEfCharisma(), null);
            jPanel2.add(getJLabel6(), null);
            jPanel2.add(getJLabel4(), getJLabel4().getName());
        }
        return jPanel2;
    }

    /**
     * This method initializes efDexterity
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfDexterity() {
        // Three columns gives the field a narrow preferred width for a short number; draw writes
        // the Dexterity level here.
        if (efDexterity == null) {
            efDexterity = new JTextField();
            efDexterity.setColumns(3);
            efDexterity.setEditable(false);
            efDexterity.setName("efDexterity");
        }
        return efDexterity;
    }

    /**
     * This method initializes efLearnAbility
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfLearnAbility() {
        // Three columns wide; draw writes the level of the attribute keyed "Learn" here.
        if (efLearnAbility == null) {
            efLearnAbility = new JTextField();
            efLearnAbility.setColumns(3);
            efLearnAbility.setEditable(false);
            efLearnAbility.setName("efLearnAbility");
        }
        return efLearnAbility;
    }

    /**
     * This method initializes efCharisma
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfCharisma() {
        // Three columns wide; draw writes the Charisma level here.
        if (efCharisma == null) {
            efCharisma = new JTextField();
            efCharisma.setColumns(3);
            efCharisma.setEditable(false);
            efCharisma.setName("efCharisma");
        }
        return efCharisma;
    }

    /**
     * This method initializes jLabel3
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel3() {
        if (jLabel3 == null) {
            jLabel3 = new JLabel();
            jLabel3.setText("Body");
            jLabel3.setName("jLabel3");
        }
        return jLabel3;
    }

    /**
     * This method initializes jLabel4
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel4() {
        if (jLabel4 == null) {
            jLabel4 = new JLabel();
            jLabel4.setText("Dexterity");
            jLabel4.setName("");
        }
        return jLabel4;
    }

    /**
     * This method initializes jLabel5
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel5() {
        if (jLabel5 == null) {
            jLabel5 = new JLabel();
            jLabel5.setText("Learn Ability");
            jLabel5.setName("jLabel5");
        }
        return jLabel5;
    }

    /**
     * This method initializes jLabel6
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel6() {
        if (jLabel6 == null) {
            jLabel6 = new JLabel();
            jLabel6.setText("Charisma");
            jLabel6.setName("jLabel6");
        }
        return jLabel6;
    }

    /**
     * This method initializes jPanel3
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel3() {
        // JPanel's default FlowLayout places the attribute, hits and points panels side by side in
        // add order, wrapping to a new row if the frame is too narrow.
        if (jPanel3 == null) {
            jPanel3 = new JPanel();
            jPanel3.add(getJPanel2(), null);
            jPanel3.add(getJPanel4(), null);
            jPanel3.add(getJPanel5(), null);
        }
        return jPanel3;
    }

    /**
     * This method initializes jPanel4
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel4() {
        // Two rows and four components give two columns, with a caption then its field on each
        // row: HTK with hits, then C-Bills.
        if (jPanel4 == null) {
            jPanel4 = new JPanel();
            GridLayout gridLayout3 = new GridLayout();
            gridLayout3.setRows(2);
            jPanel4.setLayout(gridLayout3);
            jPanel4.add(getJLabel8(), null);
            jPanel4.add(getEfHits(), null);
            jPanel4.add(getJLabel7(), null);
            jPanel4.add(getEfCBills(), null);
        }
        return jPanel4;
    }

    /**
     * This method initializes jPanel5
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel5() {
        // Four rows and eight components give two columns; here the field comes first and its
        // caption second on each row: experience, available experience, character points, then
        // rank.
        if (jPanel5 == null) {
            jPanel5 = new JPanel();
            GridLayout gridLayout4 = new GridLayout();
            gridLayout4.setRows(4);
            jPanel5.setLayout(gridLayout4);
            jPanel5.add(getEfExpPts(), null);
            jPanel5.add(getJLabel9(), null);
            jPanel5.add(getEfAvailExpPts(), null);
            jPanel5.add(getJLabel10(), null);
            jPanel5.add(getEfCharPts(), null);
            jPanel5.add(getJLabel11(), null);
            jPanel5.add(getEfRank(), null);
            jPanel5.add(getJLabel12(), null);
        }
        return jPanel5;
    }

    /**
     * This method initializes efBody
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfBody() {
        // Three columns wide; draw writes the Body level here.
        if (efBody == null) {
            efBody = new JTextField();
            efBody.setColumns(3);
            efBody.setEditable(false);
        }
        return efBody;
    }

    /**
     * This method initializes efHits
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfHits() {
        // Ten columns wide to hold the string from getHitsString.
        if (efHits == null) {
            efHits = new JTextField();
            efHits.setColumns(10);
            efHits.setEditable(false);
        }
        return efHits;
    }

    /**
     * This method initializes efCBills
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfCBills() {
        // Ten columns wide; draw writes the character's C-Bills here in decimal.
        if (efCBills == null) {
            efCBills = new JTextField();
            efCBills.setColumns(10);
            efCBills.setEditable(false);
        }
        return efCBills;
    }

    /**
     * This method initializes jLabel7
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel7() {
        if (jLabel7 == null) {
            jLabel7 = new JLabel();
            // Caption for efCBills, placed just before it in jPanel4.
            jLabel7.setText("C-Bills:");
        }
        return jLabel7;
    }

    /**
     * This method initializes jLabel8
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel8() {
        if (jLabel8 == null) {
            jLabel8 = new JLabel();
            // Caption for efHits, placed just before it in jPanel4.
            jLabel8.setText("HTK");
        }
        return jLabel8;
    }

    /**
     * This method initializes jLabel9
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel9() {
        if (jLabel9 == null) {
            jLabel9 = new JLabel();
            jLabel9.setText("Experience Pts");
        }
        return jLabel9;
    }

    /**
     * This method initializes jLabel10
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel10() {
        if (jLabel10 == null) {
            jLabel10 = new JLabel();
            jLabel10.setText("Available Exp Pts");
        }
        return jLabel10;
    }

    /**
     * This method initializes jLabel11
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel11() {
        if (jLabel11 == null) {
            jLabel11 = new JLabel();
            jLabel11.setText("Character Pts");
        }
        return jLabel11;
    }

    /**
     * This method initializes jLabel12
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel12() {
        if (jLabel12 == null) {
            jLabel12 = new JLabel();
            jLabel12.setText("Rank");
        }
        return jLabel12;
    }

    /**
     * This method initializes efExpPts
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfExpPts() {
        // No column count is set here, so the width comes from the GridLayout cell in jPanel5.
        if (efExpPts == null) {
            efExpPts = new JTextField();
            efExpPts.setEditable(false);
        }
        return efExpPts;
    }

    /**
     * This method initializes efAvailExpPts
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfAvailExpPts() {
        if (efAvailExpPts == null) {
            efAvailExpPts = new JTextField();
            efAvailExpPts.setEditable(false);
        }
        return efAvailExpPts;
    }

    /**
     * This method initializes efCharPts
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfCharPts() {
        if (efCharPts == null) {
            efCharPts = new JTextField();
            efCharPts.setEditable(false);
        }
        return efCharPts;
    }

    /**
     * This method initializes efRank
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getEfRank() {
        if (efRank == null) {
            efRank = new JTextField();
            efRank.setEditable(false);
        }
        return efRank;
    }

    /**
     * This method initializes jPanel6
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel6() {
        // Default FlowLayout puts jTable1 to the left of jTable2, which matches the split draw
        // makes at position 12.
        if (jPanel6 == null) {
            jPanel6 = new JPanel();
            jPanel6.add(getJTable1(), null);
            jPanel6.add(getJTable2(), null);
        }
        return jPanel6;
    }

    /**
     * @return Returns the character.
     */
    public model.Character getCharacter() {
        // May return null, which draw treats as having nothing to show.
        return character;
    }

    /**
     * @param character The character to set.
     */
    public void setCharacter(model.Character character) {
        // Only stores the reference; callers must call draw afterwards to refresh the display.
        this.character = character;
    }


    /**
     * This method initializes jTable2
     * 
     * @return javax.swing.JTable
     */
    private JTable getJTable2() {
        // Disabled, with row selection off and single selection mode, so the right table takes no
        // user interaction; the white background is set explicitly.
        if (jTable2 == null) {
            jTable2 = new JTable();
            jTable2.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
            jTable2.setShowGrid(false);
            jTable2.setEnabled(false);
            jTable2.setRowSelectionAllowed(false);
            jTable2.setBackground(Color.white);
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }
        return jTable2;
    }

    /**
     * This method initializes jTable1
     * 
     * @return javax.swing.JTable
     */
    private JTable getJTable1() {
        // Unlike jTable2 this table stays enabled; it also has grid lines and row selection turned
        // off and all columns resized together.
        if (jTable1 == null) {
            jTable1 = new JTable();
            jTable1.setShowGrid(false);
            jTable1.setRowSelectionAllowed(false);
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }
        return jTable1;
    }

    /**
     * This method initializes jButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButton() {
        // Plain button with no text, placed in jPanel2 directly after efBody.
        if (jButton == null) {
            jButton = new JButton();
        }
        return jButton;
    }

    /**
     * Shows the parent view again before closing this one.
     */
    @Override
    public void dispose() {
        // The parent view is shown before the superclass releases this frame; getParentView has to
        // return a view here, or dispose stops with a NullPointerException before super.dispose
        // runs.
        getParentView().showView();
        super.dispose();
    }
}
