/*
 * Forwards each action event it receives to the ActionTarget given at construction by calling its
 * handleAction method.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    private final ActionTarget target;

    ActionForwarder(ActionTarget owner) {
        target = owner;
    }

    public void actionPerformed(ActionEvent event) {
        target.handleAction(event);
    }
}
