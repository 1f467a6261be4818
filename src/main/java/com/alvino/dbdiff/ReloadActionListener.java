/*
 * On any action event, asks the runner of the DiffActions controller to reload; the event's own
 * details are not used.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {

    private final DiffActions window;

    ReloadActionListener(DiffActions actions) {
        this.window = actions;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        window.controller.getRunner().reload();
    }
}
