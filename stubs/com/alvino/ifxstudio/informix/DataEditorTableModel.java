// Stand-in for the host IDE's API (Informix studio): the rows of a statement's result, fetched by execute().
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.util.BoolContainer;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DataEditorTableModel extends AbstractTableModel {
    private final ParsedStatement statement;
    private final int maxRows;
    private Vector rows = new Vector();
    private String[] columns = new String[0];
    private BoolContainer cancel;
    private boolean showRowNumbers;
    private boolean readOnly;

    public DataEditorTableModel(DatabaseAccessor accessor, ParsedStatement statement, int maxRows) {
        this.statement = statement;
        this.maxRows = maxRows;
    }

    public void setShowRowNumbers(boolean show) {
        showRowNumbers = show;
        fireTableStructureChanged();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setCancelTrigger(BoolContainer cancel) {
        this.cancel = cancel;
        statement.setCancelTrigger(cancel);
    }

    public void execute() throws SQLException {
        rows = new Vector();
        statement.execute();
        ResultSet rs = statement.getResultSet();
        ResultSetMetaData md = rs == null ? null : rs.getMetaData();
        String[] names = new String[md == null ? 0 : md.getColumnCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = md.getColumnLabel(i + 1);
        }
        columns = names;
        while ((cancel == null || !cancel.getValue()) && (maxRows <= 0 || rows.size() < maxRows) && rs != null && rs.next()) {
            Object[] row = new Object[names.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = rs.getObject(i + 1);
            }
            rows.add(row);
        }
        fireTableStructureChanged();
    }

    public void close() {
        statement.close();
    }

    public void dereference() {
        close();
        rows = new Vector();
        fireTableDataChanged();
    }

    private int offset() {
        return showRowNumbers ? 1 : 0;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.length + offset();
    }

    public String getColumnName(int col) {
        return col < offset() ? "#" : columns[col - offset()];
    }

    public Object getObjectValueAt(int row, int col) {
        return col < offset() ? Integer.valueOf(row + 1) : ((Object[]) rows.get(row))[col - offset()];
    }

    public boolean isNull(int row, int col) {
        return getObjectValueAt(row, col) == null;
    }

    public String getStringValueAt(int row, int col) {
        Object value = getObjectValueAt(row, col);
        return value == null ? null : value.toString();
    }

    public Object getValueAt(int row, int col) {
        return getStringValueAt(row, col);
    }

    public boolean isCellEditable(int row, int col) {
        return !readOnly && col >= offset();
    }

    public void setValueAt(Object value, int row, int col) {
        ((Object[]) rows.get(row))[col - offset()] = value;
        fireTableCellUpdated(row, col);
    }
}
