/*
 * Passes each action event from a Swing component to a single DbDiffPanel, so the panel handles
 * every event in its onAction method.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards {@link java.awt.event.ActionEvent actionPerformed} notifications to {@link DbDiffPanel#onAction}.
 */
class ActionEventForwarder implements ActionListener {
    
    /**
     * Set once at construction and never replaced, so every event goes to the same panel.
     */
    private final DbDiffPanel target;

    ActionEventForwarder(DbDiffPanel panel) {
        target = panel;
    }

    public void actionPerformed(ActionEvent ev) {
        target.onAction(ev);
    }
    
}
