/*
 * Forwards each action event, unchanged, to the CompareDialog's onCancel handler.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    private final CompareDialog target;

    CancelListener(final CompareDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.onCancel(e);
    }
}
