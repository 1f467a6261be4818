/*
 * A modal dialog that lets the user pick which object types a database compare covers, with one
 * checkbox per type. The caller sets the source, target and selection nodes, then calls
 * loadContents, which builds a FilterRegistry from the source's accessor and one box for each type
 * the registry has an object for, and then layoutContents, which places the boxes and buttons.
 * Every box change is copied into the options map, keyed by type code. OK clears cancelled, saves
 * the parameter group and hides the dialog; Cancel and Escape share one listener class.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.filters.FilterRegistry;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

// The object-type filter of the database compare; its option panel edits the compare options (PARAMS).
public class ActionTarget extends SSJEDialog {
    /**
     * The single "restoreFilter" parameter, TRUE by default; loadContents reads it into restoreBox
     * and toolbarActionPerformed writes it back at once, not only on OK.
     */
    public static ConfigurationParameter[] PARAMS = {new ConfigurationParameter("restoreFilter", Boolean.TRUE)};

    /**
     * Starts true, and only handleAction clears it, so any close other than OK counts as
     * cancelled.
     */
    boolean cancelled = true;
    FilterRegistry filter;
    /**
     * Maps an Integer type code to Boolean TRUE when that type's box is unchecked, FALSE when it
     * is checked.
     */
    Hashtable options = new Hashtable();
    DiffParameterGroup group;
    StudioNode sourceNode;
    StudioNode targetNode;
    StudioNode selection;
    /**
     * One column with as many rows as there are type boxes.
     */
    JPanel typePanel = new JPanel(new GridLayout(0, 1));
    JPanel optionPanel = new JPanel();
    JCheckBox restoreBox = new JCheckBox("Start with the last filter");
    JButton optionsButton = new JButton("Options");

    public ActionTarget() {
        super(StudioApplication.getCurrentFrame(), "Object filter", true);
        optionPanel.add(restoreBox);
        restoreBox.addActionListener(new ToolbarActionListener(this));
        optionsButton.addActionListener(new ShowActionListener(this));
        getRootPane().registerKeyboardAction(new ActionTargetListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        getRootPane().registerKeyboardAction(new ActionTargetRunListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public JComponent getOptionsComponent() {
        return optionsButton;
    }

    public void setSourceNode(StudioNode node) {
        sourceNode = node;
    }

    public void setTargetNode(StudioNode node) {
        targetNode = node;
    }

    public void setSelection(StudioNode node) {
        selection = node;
    }

    public void loadContents() {
        group = new DiffParameterGroup();
        // Boolean.TRUE.equals also handles null: only a stored TRUE ticks the box, and any other
        // value leaves it unticked.
        restoreBox.setSelected(Boolean.TRUE.equals(PARAMS[0].getValue()));
        // Requires setSourceNode to have been called with a DatabaseObject; a null or other node
        // fails here.
        filter = new FilterRegistry(((DatabaseObject) sourceNode).getAccessor());
        if (restoreBox.isSelected())
            filter.initializeAll();
        // A null selection, or one that is not a DatabaseObject, leaves the registry's current
        // type unchanged.
        if (selection instanceof DatabaseObject)
            filter.setCurrentType(((DatabaseObject) selection).getType());
        // Tries the type codes 101 to 124 inclusive (24 codes) and skips any for which the
        // registry returns no object.
        for (int type = 101; type <= 124; type++) {
            DatabaseObject object = filter.getObject(type);
            if (object == null)
                continue;
            // A box starts ticked when that type's filter is not set.
            JCheckBox box = new JCheckBox(object.getTypeDescription(), !object.getFilter().isFilterSet());
            // The type code as a decimal string, e.g. "105"; store parses it back with
            // Integer.valueOf, and layoutContents compares it with the current type.
            box.setActionCommand(String.valueOf(type));
            box.addActionListener(new DiffWindowFormatRelay(this));
            typePanel.add(box);
            // Seeds options so every shown type has an entry even if its box is never clicked.
            store(box);
        }
    }

    public void layoutContents() {
        JPanel buttons = new JPanel();
        buttons.add(button("Select all", new CommandActionForwarder(this)));
        buttons.add(button("Select none", new DiffActionRelay(this)));
        buttons.add(optionsButton);
        buttons.add(button("OK", new ActionForwarder(this)));
        buttons.add(button("Cancel", new ActionTargetRunListener(this)));
        buttons.add(button("Help", new DiffWindowActionRelay(this)));
        typePanel.setBorder(BorderFactory.createTitledBorder("Compare these object types"));
        JPanel south = new JPanel(new BorderLayout());
        south.add(optionPanel, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(new JLabel("Source: " + describe(sourceNode) + "   Target: " + describe(targetNode)), BorderLayout.NORTH);
        getContentPane().add(typePanel, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // pack makes the window displayable, which requestFocusInWindow needs, so the focus loop
        // has to come after it.
        pack();
        // Every component is cast to JCheckBox because loadContents adds only boxes to typePanel;
        // focus goes to the box of the registry's current type.
        Component[] boxes = typePanel.getComponents();
        for (int i = 0; i < boxes.length; i++)
            if (((JCheckBox) boxes[i]).getActionCommand().equals(String.valueOf(filter.getCurrentType())))
                boxes[i].requestFocusInWindow();
    }

    private static String describe(StudioNode node) {
        DatabaseAccessor accessor = ((DatabaseObject) node).getAccessor();
        return accessor.getDatabase() + "@" + accessor.getSession().getServerName();
    }

    private JButton button(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    private void store(JCheckBox box) {
        // Inverts the tick: box "105" unticked stores 105 -> TRUE, ticked stores 105 -> FALSE.
        options.put(Integer.valueOf(box.getActionCommand()), Boolean.valueOf(!box.isSelected()));
    }

    /**
     * setSelected fires no ActionEvent, so each box is stored explicitly here to keep options in
     * step.
     */
    private void selectAll(boolean selected) {
        Component[] boxes = typePanel.getComponents();
        for (int i = 0; i < boxes.length; i++) {
            ((JCheckBox) boxes[i]).setSelected(selected);
            store((JCheckBox) boxes[i]);
        }
    }

    void handleAction(ActionEvent e) {
        cancelled = false;
        // Saves the group created in loadContents; before loadContents it is still null.
        ConfigurationManager.saveGroup(group);
        setVisible(false);
    }

    void runAction() {
        cancelled = true;
        setVisible(false);
    }

    void commandActionPerformed(ActionEvent e) {
        selectAll(true);
    }

    void diffActionPerformed(ActionEvent e) {
        selectAll(false);
    }

    void formatActionPerformed(ActionEvent e) {
        // Assumes the event comes from one of the type boxes.
        store((JCheckBox) e.getSource());
    }

    void toolbarActionPerformed(ActionEvent e) {
        PARAMS[0].setValue(Boolean.valueOf(restoreBox.isSelected()));
    }

    void showActionPerformed(ActionEvent e) {
        // Toggles the restore option row and packs again so the window grows or shrinks to fit.
        optionPanel.setVisible(!optionPanel.isVisible());
        pack();
    }

    void windowActionPerformed(ActionEvent e) {
        StudioApplication.showHelp(this, "dbdiff_filter");
    }
}
