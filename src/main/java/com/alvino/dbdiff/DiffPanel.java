/*
 * Shows a database compare's result: a JList of result rows with the summary at index 0, a combo
 * box for jumping to differences, and a split view of the selected row's source and target texts.
 * setRows fills the list and builds the combo from every row after the first whose kind is not 3,
 * headed by a count label. List selections and clicks go to the owner; a combo choice queues a
 * DeferredSelectionTask. refreshDetails records the selected row, and showSelection then puts its
 * two texts into the split view, so the two must run in that order.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/** A database compare's result: the objects (the summary first) and the selected one's two DDL texts side by side. */
class DiffPanel extends JPanel {
    JList selectionList = new JList();
    JComboBox selector = new JComboBox();
    private final DiffActions owner;
    private final DiffSplitPane texts = new DiffSplitPane();
    private ResultItem shown;

    DiffPanel(DiffActions owner, String sourceLabel, String targetLabel) {
        super(new BorderLayout());
        this.owner = owner;
        selectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionList.addListSelectionListener(new SelectionDelegate(owner));
        selectionList.addMouseListener(new DiffActionsMouseListener(owner));
        selector.addActionListener(new NodeActionForwarder(this));
        JButton hints = new JButton("Hints");
        hints.addActionListener(new PanelActionForwarder2(this));
        texts.setLabels(sourceLabel, targetLabel);
        JScrollPane list = new JScrollPane(selectionList);
        list.getVerticalScrollBar().addAdjustmentListener(new ScrollEventForwarder(owner));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(selector);
        top.add(hints);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, list, texts);
        split.setResizeWeight(0.4);
        add(top, BorderLayout.NORTH);
        add(split);
    }

    void setRows(Vector rows) {
        selectionList.setListData(rows);
        Vector differences = new Vector();
        // Starts at 1, so the summary row never enters the combo; every later row is cast to
        // ResultItem.
        for (int i = 1; i < rows.size(); i++) {
            if (((ResultItem) rows.get(i)).entry.getKind() != 3) {
                differences.add(rows.get(i));
            }
        }
        // For example, four rows after the summary with one of kind 3 give "Go to a difference
        // (3)" as item 0, followed by those three rows.
        differences.insertElementAt("Go to a difference (" + differences.size() + ")", 0);
        selector.setModel(new DefaultComboBoxModel(differences));
    }

    void refreshDetails() {
        shown = (ResultItem) selectionList.getSelectedValue();
    }

    static void showSelection(DiffPanel panel) {
        // Needs refreshDetails to have set shown to a row; a null shown fails here.
        panel.texts.showDifference(panel.shown.sourceText, panel.shown.targetText);
    }

    void applySelection() {
        selectionList.setSelectedValue(selector.getSelectedItem(), true);
    }

    static void updatePanel(DiffPanel panel) {
        // Resets the combo to its count label, so setRows must have filled the model first.
        panel.selector.setSelectedIndex(0);
    }

    static void compareTables(DiffPanel panel, DatabaseAccessor left, DatabaseAccessor right) {
        // Hands both accessors to the owner's job.
        panel.owner.job.compare(left, right);
    }

    void nodeActionPerformed(ActionEvent e) {
        // The selection change runs on a later turn of the event thread, not inside the combo's
        // own event.
        SwingUtilities.invokeLater(new DeferredSelectionTask(this));
    }

    void panelActionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new TableDialogTask(this, owner, 0, null));
    }
}
