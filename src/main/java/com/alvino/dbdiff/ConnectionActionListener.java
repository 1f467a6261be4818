/*
 * Forwards each action event, unchanged, to ConnectionPanel.handleAction;
 * ConnectionAlternateActionListener sends events for the same panel to handleAlternateAction
 * instead.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionActionListener implements ActionListener {
    private final ConnectionPanel target;

    ConnectionActionListener(final ConnectionPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.handleAction(e);
    }
}
