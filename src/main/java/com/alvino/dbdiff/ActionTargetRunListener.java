/*
 * Turns any action event into a call to the ActionTarget's runAction; the event itself is dropped,
 * unlike in ActionTargetListener.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTargetRunListener implements ActionListener {
    private final ActionTarget target;

    ActionTargetRunListener(final ActionTarget target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.runAction();
    }
}
