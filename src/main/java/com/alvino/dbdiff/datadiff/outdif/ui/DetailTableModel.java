/*
 * Built for one model row of the result. It collects the indexes of the columns to show, either
 * all of them or only those whose left and right values differ, and reads names and values from
 * the result by those indexes. A negative row, meaning nothing is selected, produces an empty
 * table.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.datadiff.outdif.core.DiffResultModel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The detail table of one difference row: a row per compared column with its left and right value.
 */
class DetailTableModel extends AbstractTableModel {
    private static String[] names = {"Column", "Left value", "Right value"};

    private final DiffResultModel result;

    private final int row;

    private ArrayList columns = new ArrayList();

    DetailTableModel(DiffDetailPanel panel, int row, boolean differingOnly) {
        this.result = DiffDetailPanel.getDiffResult(panel);
        this.row = row;
        for (int i = 0; row >= 0 && i < result.getColumnCount(); i++) {
            if (!differingOnly || differs(result, row, i)) {
                columns.add(Integer.valueOf(i));
            }
        }
    }

    public int getRowCount() {
        return columns.size();
    }

    public int getColumnCount() {
        return names.length;
    }

    public String getColumnName(int column) {
        return names[column];
    }

    public Object getValueAt(int rowIndex, int column) {
        int col = ((Integer) columns.get(rowIndex)).intValue();
        if (column == 0) {
            return result.getLeftColumnNames()[col];
        }
        // Column 1 reads the left value and column 2 the right one. Note that the result's getters
        // take the column before the row.
        return column == 1 ? result.getLeftValue(col, row) : result.getRightValue(col, row);
    }

    boolean isChanged(int rowIndex) {
        return differs(result, row, ((Integer) columns.get(rowIndex)).intValue());
    }

    static boolean differs(DiffResultModel result, int row, int column) {
        String left = result.getLeftValue(column, row);
        String right = result.getRightValue(column, row);
        // Two nulls count as equal, and null against a value counts as different. Otherwise equals
        // decides, so "1" and "01" differ.
        return left == null ? right != null : !left.equals(right);
    }
}
