package com.alvino.dbdiff;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrameMouseAdapter extends MouseAdapter {
    private final DbDiffPanel frame;

    FrameMouseAdapter(final DbDiffPanel frame) {
        this.frame = frame;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        frame.handlePress(e);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        frame.handleRelease(e);
    }
}
