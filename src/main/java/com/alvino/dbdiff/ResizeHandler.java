package com.alvino.dbdiff;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/** Keeps the divider of a DiffSplitPane in the middle when the pane is resized. */
class ResizeHandler extends ComponentAdapter {
    private final DiffSplitPane pane;

    ResizeHandler(DiffSplitPane pane) {
        this.pane = pane;
    }

    public void componentResized(ComponentEvent e) {
        SwingUtilities.invokeLater(new ComponentEventDispatchTask(this, e));
    }

    static ResizeHandler getTarget(ResizeHandler handler) {
        return handler;
    }

    void handleComponentEvent(ComponentEvent e) {
        pane.setDividerLocation(0.5);
    }
}
