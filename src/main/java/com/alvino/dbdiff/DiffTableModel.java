/*
 * Backs a Swing table with one row per table pair and eight columns, of which only the check box
 * column can be edited. The check box shows the inverse of each pair's dirty flag, so checking a
 * row clears dirty. setValueAt, select, setAllSelected and getSelectedCount all read or write that
 * same flag. The status column maps a pair's numeric status through STATUS, and the progress
 * column turns processed rows or executed statements into a percentage.
 */
package com.alvino.dbdiff;

import javax.swing.table.AbstractTableModel;

/** The table pairs, each with a check box (a pair left unchecked is skipped by the synchronize), and their compare state. */
class DiffTableModel extends AbstractTableModel {
    static final String[] COLUMNS = {"", "Source", "Target", "Status", "Progress", "Rows", "Differences", "Message"};
    /**
     * Indexed by status code. A code outside 0 to 15 prints as its number, so status 20 shows
     * "20".
     */
    static final String[] STATUS = {"Synchronized", "Compared", "Cancelled", "Failed", "Ready", "Comparing", "Columns differ",
            "Table in use", "Stopped", "Not comparable", "Synchronizing", "", "", "", "No unique key", "Not enough memory"};
    DbConnectionPair[] pairs;

    DiffTableModel(DbConnectionPair[] pairs) {
        // A null array becomes an empty one, so getRowCount returns 0 instead of failing.
        this.pairs = pairs == null ? new DbConnectionPair[0] : pairs;
    }

    public int getRowCount() {
        return pairs.length;
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Class getColumnClass(int column) {
        return column == 0 ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    public Object getValueAt(int row, int column) {
        DbConnectionPair pair = pairs[row];
        int status = pair.getStatus();
        switch (column) {
            case 0:
                return Boolean.valueOf(!pair.dirty);
            case 1:
                return pair.getSource();
            case 2:
                return pair.getTarget();
            case 3:
                return status >= 0 && status < STATUS.length ? STATUS[status] : String.valueOf(status);
            case 4:
                // Statuses 0 and 1 always show a full bar.
                if (status == 0 || status == 1) {
                    return new Integer(100);
                }
                // While synchronizing (status 10), progress counts executed statements; in every
                // other status it counts processed rows.
                int done = status == 10 ? pair.executedCount : pair.processed;
                // With fallback set and the pair not synchronizing, done is shown directly as a
                // percentage, capped at 100.
                if (pair.fallback && status != 10) {
                    return new Integer(Math.min(100, done));
                }
                // For example, 250 of 1000 rows gives 25. A rowCount of 0 gives 0, which avoids
                // dividing by zero.
                return new Integer(pair.rowCount > 0 ? Math.min(100, done * 100 / pair.rowCount) : 0);
            case 5:
                return pair.getSourceRowCount() + " / " + pair.getTargetRowCount();
            case 6:
                return pair.cursor == null ? null : new Integer(pair.cursor.getRowCount());
            default:
                return pair.errorMessage;
        }
    }

    public void setValueAt(Object value, int row, int column) {
        // Any value other than Boolean.TRUE, null included, marks the pair dirty, that is,
        // unchecked.
        pairs[row].dirty = !Boolean.TRUE.equals(value);
        fireTableCellUpdated(row, column);
    }

    int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < pairs.length; i++) {
            if (!pairs[i].dirty) {
                count++;
            }
        }
        return count;
    }

    void select(DbConnectionPair pair) {
        for (int i = 0; i < pairs.length; i++) {
            // Checks only the given pair, compared by identity, and unchecks every other pair.
            pairs[i].dirty = pairs[i] != pair;
        }
    }

    void setAllSelected(boolean selected) {
        for (int i = 0; i < pairs.length; i++) {
            pairs[i].dirty = !selected;
        }
    }
}
