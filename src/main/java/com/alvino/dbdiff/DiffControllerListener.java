/*
 * Forwards each action event to DiffController.handleAction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffControllerListener implements ActionListener {
    /**
     * The field is neither private nor final, so code in this package can replace the controller
     * after construction and redirect later events.
     */
    DiffController target;

    DiffControllerListener(final DiffController target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.handleAction(e);
    }
}
