/*
 * Passes each action event to the compare dialog's onSelectAll, so the dialog decides what gets
 * selected.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {
    private final CompareDialog target;

    SelectAllListener(final CompareDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.onSelectAll(e);
    }
}
