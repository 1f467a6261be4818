/*
 * Ignores the content of each action event and always asks the DbDiffPanel to run SYNC_ACTION
 * through performAction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener {
    private final DbDiffPanel panel;

    PerformActionListener(final DbDiffPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.performAction(DbDiffPanel.SYNC_ACTION);
    }
}
