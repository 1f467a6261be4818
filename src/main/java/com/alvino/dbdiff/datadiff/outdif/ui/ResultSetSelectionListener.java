/*
 * Remaps the compare's columns on the owner once a result set selection has settled. Intermediate
 * events sent while the selection is still adjusting are ignored.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ResultSetSelectionListener implements ListSelectionListener {
    private final ProgressOwner owner;

    ResultSetSelectionListener(ProgressOwner owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            owner.mapColumns();
        }
    }
}
