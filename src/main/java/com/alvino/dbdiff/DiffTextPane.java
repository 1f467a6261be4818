package com.alvino.dbdiff;

import java.awt.Point;

import javax.swing.JViewport;

/** One side of a DiffSplitPane: when its view scrolls up or down, the partner's view follows. */
class DiffTextPane extends DiffTextArea {
    DiffTextArea partner;

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        if (partner != null && partner.getY() != y && partner.getParent() instanceof JViewport) {
            JViewport view = (JViewport) partner.getParent();
            int top = Math.min(-y, Math.max(0, partner.getHeight() - view.getExtentSize().height));
            view.setViewPosition(new Point(view.getViewPosition().x, top));
        }
    }
}
