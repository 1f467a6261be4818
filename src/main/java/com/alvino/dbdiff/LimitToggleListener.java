/*
 * Hands each action event of the limit toggle to the compare dialog's onLimitToggled, so the
 * dialog does all the handling.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LimitToggleListener implements ActionListener {
    private final CompareDialog target;

    LimitToggleListener(final CompareDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.onLimitToggled(e);
    }
}
