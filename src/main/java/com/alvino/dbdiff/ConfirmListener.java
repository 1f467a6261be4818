/*
 * Forwards each action event unchanged to onOk of the CompareDialog it was built with.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    private final CompareDialog target;

    ConfirmListener(final CompareDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.onOk(e);
    }
}
