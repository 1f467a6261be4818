/*
 * Reads everything live from the panel's current result and adds a leading row number column.
 * Every compared column index is therefore shifted by one, so table column 3 shows result column
 * 2.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import javax.swing.table.AbstractTableModel;

/**
 * The difference table: a row number column, then the compared columns.
 */
class DiffTableModel extends AbstractTableModel {
    private final DiffDetailPanel panel;

    DiffTableModel(DiffDetailPanel panel) {
        this.panel = panel;
    }

    public int getRowCount() {
        return DiffDetailPanel.getDiffResult(panel).getRowCount();
    }

    public int getColumnCount() {
        return DiffDetailPanel.getDiffResult(panel).getColumnCount() + 1;
    }

    public String getColumnName(int column) {
        return column == 0 ? "#" : DiffDetailPanel.getDiffResult(panel).getLeftColumnNames()[column - 1];
    }

    public Class getColumnClass(int column) {
        return column == 0 ? Integer.class : Object.class;
    }

    public Object getValueAt(int row, int column) {
        if (column == 0) {
            // The row number comes from the model index, not from the view position.
            return Integer.valueOf(row + 1);
        }
        return DiffDetailPanel.getDiffResult(panel).getValueAt(row, column - 1);
    }
}
