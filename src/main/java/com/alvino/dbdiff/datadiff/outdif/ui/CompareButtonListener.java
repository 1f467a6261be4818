/*
 * Starts a compare on the progress owner each time the button it is attached to fires.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompareButtonListener implements ActionListener {
    private final ProgressOwner owner;

    CompareButtonListener(ProgressOwner owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.startCompare();
    }
}
