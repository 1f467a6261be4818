/*
 * Forwards each toolbar action event to the owning ActionTarget's toolbarActionPerformed method,
 * unchanged, so the target decides how to respond.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
    private final ActionTarget owner;

    ToolbarActionListener(ActionTarget owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.toolbarActionPerformed(actionEvent);
    }
}
