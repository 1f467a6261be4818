package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowActionListener implements ActionListener {
    private final DiffModel toolbar;

    RowActionListener(DiffModel toolbar) {
        this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        toolbar.rowActionPerformed(actionEvent);
    }
}
