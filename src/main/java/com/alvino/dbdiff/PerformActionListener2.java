/*
 * Any action event, whatever its source or command, makes the panel perform its compare action
 * through performAction with COMPARE_ACTION.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener2 implements ActionListener {

    private final DbDiffPanel panel;

    PerformActionListener2(DbDiffPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        panel.performAction(DbDiffPanel.COMPARE_ACTION);
    }
}
