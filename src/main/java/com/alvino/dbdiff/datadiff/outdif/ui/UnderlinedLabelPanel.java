/*
 * Wraps a label in a panel that takes the label's background and, when fullWidth is set, draws a
 * horizontal line across the whole cell in the owning DiffCellRenderer's line color after normal
 * painting.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

class UnderlinedLabelPanel extends JPanel {

    private JLabel titleLabel;

    private boolean fullWidth;
    private final DiffCellRenderer owner;

    /**
     * The label fills the BorderLayout center; copying its background keeps the panel from showing
     * a different color around it.
     */
    public UnderlinedLabelPanel(DiffCellRenderer aThis, JLabel title, boolean fullWidth) {
        this.owner = aThis;
        setLayout(new BorderLayout());
        this.titleLabel = title;
        this.fullWidth = fullWidth;
        add(titleLabel);
        setBackground(title.getBackground());
    }

    /**
     * The line is drawn after super.paint so it lies over the label; for a height of 20 it runs at
     * y 12, three fifths down.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (!fullWidth) {
            return;
        }
        int w = getWidth();
        int h = getHeight();

        g.setColor(DiffCellRenderer.getLineColor(owner));
        g.drawLine(0, h * 3 / 5, w, h * 3 / 5);
    }

}
