package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {

    private final DiffActions workspace;

    ReloadActionListener(DiffActions actions) {
        this.workspace = actions;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        workspace.controller.getRunner().reload();
    }
}
