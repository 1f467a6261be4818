/*
 * Forwards each action event to the DiffModel's rowActionPerformed method, leaving all of the
 * handling to the model.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowActionListener implements ActionListener {
    private final DiffModel model;

    RowActionListener(DiffModel model) {
        this.model = model;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        model.rowActionPerformed(actionEvent);
    }
}
