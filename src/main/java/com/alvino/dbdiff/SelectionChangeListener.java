package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {

    private final DbDiffPanel grid;

    SelectionChangeListener(DbDiffPanel panel) {
        this.grid = panel;
    }

    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        grid.showLoading();
    }
}
