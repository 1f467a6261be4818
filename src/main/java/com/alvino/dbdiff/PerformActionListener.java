package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener {
    private final DbDiffPanel frame;

    PerformActionListener(final DbDiffPanel frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        frame.performAction(DbDiffPanel.ACTION_ID);
    }
}
