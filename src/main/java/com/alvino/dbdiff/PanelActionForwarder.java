/*
 * Passes each action event to a single CompareDialog, so the dialog's onConfirm handles it.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionForwarder implements ActionListener {
    
    private final CompareDialog target;

    PanelActionForwarder(final CompareDialog dialog) {
        target = dialog;
    }

    public void actionPerformed(ActionEvent ev) {
        target.onConfirm(ev);
    }
}
