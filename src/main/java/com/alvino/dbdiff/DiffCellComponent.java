/*
 * Renders a cell as a label that draws a red frame when flagged and a line across its middle when
 * struck through. The same component is returned for every cell, and neither flag is reset, so the
 * caller must set both before each cell is painted.
 */
package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** A data cell of the difference rows: a changed cell is framed, a removed row struck through. */
class DiffCellComponent extends JLabel implements TableCellRenderer {
    boolean flagged;
    boolean struckThrough;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setFont(table.getFont());
        setText(value == null ? "" : value.toString());
        return this;
    }

    void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    void setStruckThrough(boolean struckThrough) {
        this.struckThrough = struckThrough;
    }

    /**
     * The frame is inset by one pixel so its right and bottom edges stay inside the cell.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (flagged) {
            g.setColor(Color.red);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        if (struckThrough) {
            g.setColor(getForeground());
            g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
        }
    }
}
