/*
 * Asks the detail table's model whether the row's column differs. A changed row gets a bold font
 * and, unless selected, the panel's changed colour. Unchanged unselected rows are reset to the
 * table background, because this one renderer instance is reused for every cell.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Marks the changed values of the detail table.
 */
class DetailCellRenderer extends DefaultTableCellRenderer {
    private final DiffDetailPanel panel;

    DetailCellRenderer(DiffDetailPanel panel) {
        this.panel = panel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean changed = ((DetailTableModel) DiffDetailPanel.getDetailTable(panel).getModel()).isChanged(row);
        // A selected row keeps the selection background set by the default renderer.
        if (!isSelected) {
            setBackground(changed ? DiffDetailPanel.getChangedColor() : table.getBackground());
        }
        setFont(changed ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
        return this;
    }
}
