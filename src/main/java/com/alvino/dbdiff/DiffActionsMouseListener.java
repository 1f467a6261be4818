/*
 * Relays mouse clicks, presses and releases to the DiffActions onClick, onPress and onRelease
 * handlers; enter, exit, move and wheel events keep MouseAdapter's empty defaults.
 */
package com.alvino.dbdiff;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DiffActionsMouseListener extends MouseAdapter {
    private final DiffActions panel;

    DiffActionsMouseListener(final DiffActions panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        panel.onClick(e);
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        panel.onPress(e);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        panel.onRelease(e);
    }
}
