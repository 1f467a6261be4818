/*
 * Bevel border that starts in lowered style and overrides both painting methods. The raised style
 * draws a one-pixel frame, and the lowered style adds a second dark line inside the top and left
 * edges. Both methods translate to the border origin and draw in local coordinates. They then undo
 * the translation and restore the color, so the Graphics is handed back as it was received.
 */
package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 * A lowered {@link BevelBorder} with custom raised and lowered painting.
 */
class LoweredBevelBorder extends BevelBorder {
    /**
     * The owning diff management object.
     */
    private final DiffActions owner;

    LoweredBevelBorder(final DiffActions owner) {
        super(LOWERED);
        this.owner = owner;
    }

    /**
     * Paints the border in raised style.
     */
    @Override
    protected void paintRaisedBevel(final Component c, final Graphics g,
                                    final int x, final int y, final int width, final int height) {
        Color oldColor = g.getColor();
        int h = height;
        int w = width;

        // For width 20 and height 10, this draws the left edge (0,0)-(0,9) and the top edge
        // (1,0)-(19,0) in the light color. It then draws the bottom edge (1,9)-(19,9) and the
        // right edge (19,1)-(19,8) in the dark color.
        g.translate(x, y);
        g.setColor(getHighlightOuterColor(c));
        g.drawLine(0, 0, 0, h - 1);
        g.drawLine(1, 0, w - 1, 0);
        g.setColor(getHighlightInnerColor(c));
        g.setColor(getShadowOuterColor(c));
        g.drawLine(1, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 1, w - 1, h - 2);
        g.setColor(getShadowInnerColor(c));
        g.translate(-x, -y);

        g.setColor(oldColor);
    }

    /**
     * Paints the border in lowered style.
     */
    @Override
    protected void paintLoweredBevel(final Component c, final Graphics g,
                                     final int x, final int y, final int width, final int height) {
        Color oldColor = g.getColor();
        int h = height;
        int w = width;

        g.translate(x, y);
        g.setColor(getShadowInnerColor(c));
        g.drawLine(0, 0, 0, h - 1);
        g.drawLine(1, 0, w - 1, 0);
        g.setColor(getShadowOuterColor(c));
        // This extra pair of lines one pixel inside, (1,1)-(1,h-2) and (2,1)-(w-2,1), thickens the
        // dark top-left edge so the area looks sunken.
        g.drawLine(1, 1, 1, h - 2);
        g.drawLine(2, 1, w - 2, 1);
        g.setColor(getHighlightOuterColor(c));
        g.drawLine(1, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 1, w - 1, h - 2);
        g.setColor(getHighlightInnerColor(c));
        g.translate(-x, -y);

        g.setColor(oldColor);
    }
}
