/*
 * Shows one row per mapping row of the compare session. The left column is fixed. The right column
 * and the key flag can be edited, and edits are written straight back to the session row.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.datadiff.outdif.core.DiffRow;
import com.alvino.dbdiff.datadiff.outdif.core.DiffSession;

import javax.swing.table.AbstractTableModel;

/**
 * The column mapping of a compare: left column, the right column it is compared with, and whether it is a key.
 */
class SessionTableModel extends AbstractTableModel {
    private static String[] names = {"Left column", "Right column", "Key"};

    private final DiffSession session;

    SessionTableModel(DiffSession session) {
        this.session = session;
    }

    public int getRowCount() {
        return session.getRowCount();
    }

    public int getColumnCount() {
        return names.length;
    }

    public String getColumnName(int column) {
        return names[column];
    }

    public Class getColumnClass(int column) {
        return column == 2 ? Boolean.class : String.class;
    }

    public boolean isCellEditable(int row, int column) {
        // Only the left column, column 0, is read-only.
        return column > 0;
    }

    public Object getValueAt(int row, int column) {
        DiffRow diffRow = session.getRow(row);
        if (column == 2) {
            return Boolean.valueOf(diffRow.isKey());
        }
        return column == 0 ? diffRow.getLeftColumn() : diffRow.getRightColumn();
    }

    public void setValueAt(Object value, int row, int column) {
        if (column == 2) {
            // The check box editor supplies a Boolean here, because getColumnClass reports Boolean
            // for column 2.
            session.getRow(row).setKey(((Boolean) value).booleanValue());
        } else {
            // Column 1 edits arrive as the new right column name.
            session.getRow(row).setRightColumn((String) value);
        }
    }
}
