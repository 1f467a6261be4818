/*
 * Forwards each action event, unchanged, to the CompareDialog's onDeselectAll handler, in the same
 * way that CancelListener routes events to onCancel.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener implements ActionListener {
    private final CompareDialog target;

    DeselectAllListener(final CompareDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.onDeselectAll(e);
    }
}
