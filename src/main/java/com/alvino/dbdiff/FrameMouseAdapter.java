/*
 * Sends mouse presses and releases to DbDiffPanel's handlePress and handleRelease; clicks and all
 * other mouse events fall to MouseAdapter's empty defaults.
 */
package com.alvino.dbdiff;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrameMouseAdapter extends MouseAdapter {
    private final DbDiffPanel panel;

    FrameMouseAdapter(final DbDiffPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        panel.handlePress(e);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        panel.handleRelease(e);
    }
}
