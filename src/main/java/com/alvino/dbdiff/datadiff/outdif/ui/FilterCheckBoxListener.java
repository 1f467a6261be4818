/*
 * Rebuilds the detail table for the current selection whenever the differing-only check box is
 * toggled, reusing the selection listener's logic.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterCheckBoxListener implements ActionListener {
    private final DiffDetailPanel panel;

    FilterCheckBoxListener(DiffDetailPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        DiffTableSelectionListener.showDetail(panel);
    }
}
