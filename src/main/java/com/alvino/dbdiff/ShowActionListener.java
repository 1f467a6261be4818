/*
 * Forwards each action event to the owning ActionTarget's showActionPerformed method, unchanged,
 * so the target handles its show action.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowActionListener implements ActionListener {
    private final ActionTarget owner;

    ShowActionListener(ActionTarget owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.showActionPerformed(actionEvent);
    }
}
