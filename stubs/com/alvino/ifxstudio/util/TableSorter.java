// Stand-in for the host IDE's API (Informix studio): sorts a JTable on a header click (again: descending) and maps view rows to model rows.
package com.alvino.ifxstudio.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableModel implements TableModelListener {
    private final TableModel model;
    private Integer[] rows = new Integer[0];
    int sortColumn = -1;
    boolean ascending = true;

    private TableSorter(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        reindex();
    }

    public static TableSorter wrapTable(JTable table) {
        TableSorter sorter = new TableSorter(table.getModel());
        table.setModel(sorter);
        table.getTableHeader().addMouseListener(new HeaderClickRelay(table, sorter));
        return sorter;
    }

    public int modelIndex(int viewRow) {
        return viewRow >= 0 && viewRow < rows.length ? rows[viewRow].intValue() : viewRow;
    }

    void sortBy(int column) {
        ascending = column != sortColumn || !ascending;
        sortColumn = column;
        reindex();
        fireTableDataChanged();
    }

    private void reindex() {
        rows = new Integer[model.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = Integer.valueOf(i);
        }
        if (sortColumn >= 0 && sortColumn < model.getColumnCount()) {
            Arrays.sort(rows, new RowComparator(model, sortColumn, ascending));
        }
    }

    public void tableChanged(TableModelEvent e) {
        reindex();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, modelIndex(row), column);
    }
}

class RowComparator implements Comparator {
    private final TableModel model;
    private final int column;
    private final boolean ascending;

    RowComparator(TableModel model, int column, boolean ascending) {
        this.model = model;
        this.column = column;
        this.ascending = ascending;
    }

    public int compare(Object a, Object b) {
        Object x = model.getValueAt(((Integer) a).intValue(), column);
        Object y = model.getValueAt(((Integer) b).intValue(), column);
        int c;
        if (x == null || y == null) {
            c = x == null ? (y == null ? 0 : -1) : 1;
        } else if (x instanceof Comparable && x.getClass().isInstance(y)) {
            c = ((Comparable) x).compareTo(y);
        } else {
            c = x.toString().compareToIgnoreCase(y.toString());
        }
        return ascending ? c : -c;
    }
}

class HeaderClickRelay extends MouseAdapter {
    private final JTable table;
    private final TableSorter sorter;

    HeaderClickRelay(JTable table, TableSorter sorter) {
        this.table = table;
        this.sorter = sorter;
    }

    public void mouseClicked(MouseEvent e) {
        int column = table.columnAtPoint(e.getPoint());
        if (column >= 0 && table.getModel() == sorter) {
            sorter.sortBy(table.convertColumnIndexToModel(column));
        }
    }
}
