/*
 * Forwards each action event to ConnectionPanel.handleAlternateAction, the panel's second entry
 * point, which is separate from the handleAction path that ConnectionActionListener uses.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionAlternateActionListener implements ActionListener {
    private final ConnectionPanel target;

    ConnectionAlternateActionListener(final ConnectionPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.handleAlternateAction(e);
    }
}
