/*
 * Once a selection change settles, converts the selected view row to a model row through the
 * panel's sorter. It then rebuilds the detail model for that row using the filter check box's
 * setting and refreshes the detail table.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DiffTableSelectionListener implements ListSelectionListener {
    private final DiffDetailPanel panel;

    DiffTableSelectionListener(DiffDetailPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            showDetail(panel);
        }
    }

    static void showDetail(DiffDetailPanel panel) {
        int row = DiffDetailPanel.getDiffTable(panel).getSelectedRow();
        // With no selection the row stays -1, which gives an empty detail model.
        if (row >= 0) {
            row = DiffDetailPanel.getSorter(panel).modelIndex(row);
        }
        DiffDetailPanel.getDetailTable(panel).setModel(
                new DetailTableModel(panel, row, DiffDetailPanel.getFilterCheckBox(panel).isSelected()));
        DiffDetailPanel.refreshDetailTable(panel);
    }
}
