/*
 * Forwards each action event to the DiffModel's secondaryActionPerformed method, so the model
 * alone decides what the event does.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
    private final DiffModel model;

    SecondaryActionListener(DiffModel model) {
        this.model = model;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        model.secondaryActionPerformed(actionEvent);
    }
}
