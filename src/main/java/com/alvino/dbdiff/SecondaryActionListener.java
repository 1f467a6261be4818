package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
    private final DiffModel toolbar;

    SecondaryActionListener(DiffModel toolbar) {
        this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        toolbar.secondaryActionPerformed(actionEvent);
    }
}
