/*
 * Renders each cell of the difference table from the state of its model row. It sets the
 * background by state, puts an operation icon in model column 0 and makes changed values bold. For
 * only-left data cells it returns a wrapping UnderlinedLabelPanel.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.datadiff.outdif.core.DiffResultModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colours the difference table by row state (1 only left, 2 only right, 3 changed); only-left rows are struck through
 * and changed values are bold.
 */
class DiffCellRenderer extends DefaultTableCellRenderer {
    private final DiffDetailPanel panel;

    private Color lineColor;

    DiffCellRenderer(DiffDetailPanel panel) {
        this.panel = panel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        DiffResultModel result = DiffDetailPanel.getDiffResult(panel);
        // The view row goes through the sorter and the column through the column model, so the
        // state stays right after sorting or moving columns.
        int modelRow = DiffDetailPanel.getSorter(panel).modelIndex(row);
        int modelColumn = table.convertColumnIndexToModel(column);
        int state = result.getRowState(modelRow);
        if (!isSelected) {
            setBackground(state == 1 ? DiffDetailPanel.getRemovedColor()
                    : state == 2 ? DiffDetailPanel.getAddedColor() : DiffDetailPanel.getChangedColor());
        }
        setIcon(modelColumn > 0 ? null : state == 1 ? DiffDetailPanel.getDeleteIcon()
                : state == 2 ? DiffDetailPanel.getInsertIcon() : DiffDetailPanel.getUpdateIcon());
        // Model column 0 holds the icon, so result data column c is model column c + 1.
        boolean changed = state == 3 && modelColumn > 0 && DetailTableModel.differs(result, modelRow, modelColumn - 1);
        setFont(changed ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
        // Kept for getLineColor, so the colour follows the current foreground, selection included.
        lineColor = getForeground();
        return state == 1 && modelColumn > 0 ? new UnderlinedLabelPanel(this, this, true) : (Component) this;
    }

    static Color getLineColor(DiffCellRenderer renderer) {
        return renderer.lineColor;
    }
}
