/*
 * On every list selection change, including intermediate adjusting events, asks the panel to show
 * the currently selected pair through showSelectedPair.
 */
package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {

    private final DbDiffPanel panel;

    SelectionChangeListener(DbDiffPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        panel.showSelectedPair();
    }
}
