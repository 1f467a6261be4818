package com.alvino.dbdiff;

import javax.swing.JTable;

/** Selects a row of a table (through RowSelectTask, on the event thread) and scrolls it into view. */
class RowSelector {
    private final JTable table;

    RowSelector(JTable table) {
        this.table = table;
    }

    static void selectRow(RowSelector selector, int index) {
        JTable table = selector.table;
        if (index < 0 || index >= table.getRowCount()) {
            return;
        }
        table.setRowSelectionInterval(index, index);
        table.scrollRectToVisible(table.getCellRect(index, 0, true));
    }
}
