package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener2 implements ActionListener {

    private final DbDiffPanel grid;

    PerformActionListener2(DbDiffPanel panel) {
        this.grid = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        grid.performAction(DbDiffPanel.DEFAULT_ACTION);
    }
}
