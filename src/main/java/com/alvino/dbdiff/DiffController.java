/*
 * Starts the data compare of one table pair picked in a database compare, or of the items given to
 * open. handleAction checks the selected result row, keeps it as the pending item, shows a
 * progress dialog and queues a DataLoadTask on the event thread. loadData sets the dialog's
 * message, opens the pending items and disposes the dialog. open turns the items into their pairs,
 * shows a DbDiffPanel and keeps it, so getRunner returns null until open has run.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/** Opens the data compare of table pairs chosen in a database compare and keeps the last one. */
class DiffController {
    Component helpParent;
    private final DiffActions owner;
    private DbDiffPanel panel;
    private DiffItem[] pending;

    DiffController(DiffActions owner) {
        this.owner = owner;
        // With a null owner (the DiffContext path) the help parent is null too.
        helpParent = owner;
    }

    TableDiffRunner getRunner() {
        return panel == null ? null : panel.runner;
    }

    void handleAction(ActionEvent e) {
        ResultItem row = (ResultItem) owner.panel.selectionList.getSelectedValue();
        // Rejects a row that has no selection, lacks either side, or whose source is not type 1.
        if (row == null || row.source == null || row.target == null || row.source.getType() != 1) {
            NarrowOptionPane.showErrorDialog(owner, "Select a table found in both databases.");
            return;
        }
        // Must be set before the queued task runs, because loadData opens whatever pending holds.
        pending = new DiffItem[] {new DiffItem(row.source, row.target)};
        ProgressDialog2 dialog = new ProgressDialog2(owner);
        dialog.setVisible(true);
        SwingUtilities.invokeLater(new DataLoadTask(this, "Comparing the data of " + row.source.getName(), dialog));
    }

    void loadData(String text, ProgressDialog2 dialog) {
        dialog.setMessage(text);
        open(pending);
        dialog.dispose();
    }

    void open(DiffItem[] items) {
        DbConnectionPair[] pairs = new DbConnectionPair[items.length];
        for (int i = 0; i < items.length; i++) {
            pairs[i] = items[i].pair;
        }
        panel = DbDiffPanel.show(helpParent, pairs);
    }
}
