/*
 * Forwards every action event it receives, such as a ProgressTask timer tick, to ProgressTask.tick
 * for the task given at construction.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressTimerListener implements ActionListener {
    private final ProgressTask theTask;

    ProgressTimerListener(ProgressTask theTask) {
        this.theTask = theTask;
    }

    public void actionPerformed(ActionEvent event) {
        ProgressTask.tick(theTask);
    }
}
