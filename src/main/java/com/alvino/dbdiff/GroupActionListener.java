/*
 * Passes each action event, unchanged, to the owning DiffActions object's groupActionPerformed
 * method, so the owner handles the group's actions.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupActionListener implements ActionListener {
    private final DiffActions owner;

    GroupActionListener(DiffActions owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.groupActionPerformed(actionEvent);
    }
}
