/*
 * Sets the progress owner's cancelled flag and disables the cancel button, so one click requests
 * the cancel and no further clicks can follow.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    private final ProgressPanel panel;

    CancelButtonListener(ProgressPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ProgressPanel.getOwner(panel).cancelled = true;
        ProgressPanel.getCancelButton(panel).setEnabled(false);
    }
}
