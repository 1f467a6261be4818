/*
 * Raised-only bevel border that chooses its lines from the shape of the painted area. Areas taller
 * than they are wide get only vertical edges; all other areas get top, bottom and right edges.
 */
package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 * This is an updated {@link BevelBorder} class, with only raised style.
 */
class RaisedBevelBorder extends BevelBorder {
    /**
     * The owning diff object.
     */
    private final ExplorerContext owner;

    public RaisedBevelBorder(final ExplorerContext owner) {
        super(RAISED);
        this.owner = owner;
    }

    /**
     * Paints the border in raised style.
     */
    @Override
    protected void paintRaisedBevel(final Component c, final Graphics g,
                                    final int x, final int y, final int width, final int height) {
        // In the tall case, for example width 10 and height 30, this draws a light line at x=0 and
        // dark lines at x=9 and x=8. The method then returns unless the shared DbDiffPanel flag is
        // set, in which case the wide lines below are drawn as well.
        if (height > width) {
            final Color oldColor = g.getColor();
            final int h = height;
            final int w = width;

            g.translate(x, y);
            g.setColor(getHighlightOuterColor(c));
            g.drawLine(0, 0, 0, h);
            g.setColor(getShadowOuterColor(c));
            g.drawLine(w - 1, 0, w - 1, h);
            g.setColor(getShadowInnerColor(c));
            g.drawLine(w - 2, 0, w - 2, h);
            g.translate(-x, -y);

            g.setColor(oldColor);
            if (!DbDiffPanel.obfuscationFlag) {
                return;
            }
        }

        final Color oldColor = g.getColor();
        final int h = height;
        final int w = width;

        // In the wide case, this draws a light top line, dark lines at y=h-1 and y=h-2, and a dark
        // right edge at x=w-1. For width 30 and height 10, those are y=9, y=8 and x=29.
        g.translate(x, y);
        g.setColor(getHighlightOuterColor(c));
        g.drawLine(0, 0, w, 0);
        g.drawLine(1, 0, w - 1, 0);
        g.setColor(getShadowOuterColor(c));
        g.drawLine(0, h - 1, w, h - 1);
        g.drawLine(w - 1, 0, w - 1, h);
        g.setColor(getShadowInnerColor(c));
        g.drawLine(0, h - 2, w, h - 2);
        g.translate(-x, -y);

        g.setColor(oldColor);
    }
}
