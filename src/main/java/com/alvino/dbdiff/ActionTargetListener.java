/*
 * Passes each action event it receives, unchanged, to the ActionTarget given at construction by
 * calling its handleAction method.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTargetListener implements ActionListener {
    private final ActionTarget target;

    ActionTargetListener(final ActionTarget target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.handleAction(e);
    }
}
