/*
 * Forwards each action event to closeDialog on the DbDiffDialog given at construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
    private final DbDiffDialog target;

    CloseListener(DbDiffDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.closeDialog(e);
    }
}
