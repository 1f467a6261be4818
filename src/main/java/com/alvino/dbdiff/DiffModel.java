/*
 * The rows of the DiffLoader table, keyed by each item's editor object. editors keeps the row
 * order, items maps an editor to its DiffItem, and chosen holds the editors whose tick is set, so
 * every row starts ticked. The fourth "Note" column appears only while updating is true. The
 * Select All, Deselect All and Invert actions change chosen and then fire a full data change so
 * the table repaints.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** The DiffLoader's rows, one table pair each with a tick; setUpdating(true) adds the note column of the check. */
class DiffModel extends AbstractTableModel {
    static final String NOTE = "dbdiff.note";
    private static final String[] COLUMNS = {"Compare", "Source table", "Target table", "Note"};
    Vector editors = new Vector();
    /**
     * Keyed by editor, so two items sharing an editor leave two rows that both show the later
     * item.
     */
    private final HashMap items = new HashMap();
    private final HashSet chosen = new HashSet();
    private boolean updating;

    DiffModel(DiffItem[] list) {
        for (int i = 0; i < list.length; i++) {
            editors.add(list[i].editor);
            items.put(list[i].editor, list[i]);
            // Every row starts ticked.
            chosen.add(list[i].editor);
        }
    }

    DiffItem itemAt(int row) {
        return (DiffItem) items.get(editors.get(row));
    }

    DiffItem[] chosenItems() {
        Vector v = new Vector();
        for (int i = 0; i < editors.size(); i++) {
            if (chosen.contains(editors.get(i))) {
                v.add(itemAt(i));
            }
        }
        // Keeps the row order of editors, not the order of the HashSet.
        return (DiffItem[]) v.toArray(new DiffItem[v.size()]);
    }

    void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public int getRowCount() {
        return editors.size();
    }

    public int getColumnCount() {
        // getColumnName indexes COLUMNS, so "Note" is reached only when 4 columns are reported.
        return updating ? 4 : 3;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Class getColumnClass(int column) {
        return column == 0 ? Boolean.class : String.class;
    }

    public boolean isCellEditable(int row, int column) {
        // Only the tick column can be edited, which is why setValueAt ignores the column.
        return column == 0;
    }

    public Object getValueAt(int row, int column) {
        DiffItem item = itemAt(row);
        switch (column) {
            case 0:
                return Boolean.valueOf(chosen.contains(item.editor));
            case 1:
                return item.first.getName();
            case 2:
                return item.second.getName();
            default:
                // Column 3 shows the editor object's NOTE property.
                return item.editor.getProperty(NOTE);
        }
    }

    public void setValueAt(Object value, int row, int column) {
        // Any value other than Boolean.TRUE, including null, clears the tick.
        select(editors.get(row), Boolean.TRUE.equals(value));
    }

    private void select(Object editor, boolean on) {
        if (on) {
            chosen.add(editor);
        } else {
            chosen.remove(editor);
        }
    }

    /**
     * Flips each row: A ticked and B unticked become A unticked and B ticked.
     */
    void handleAction(ActionEvent e) {
        for (int i = 0; i < editors.size(); i++) {
            select(editors.get(i), !chosen.contains(editors.get(i)));
        }
        fireTableDataChanged();
    }

    void rowActionPerformed(ActionEvent e) {
        chosen.addAll(editors);
        fireTableDataChanged();
    }

    void secondaryActionPerformed(ActionEvent e) {
        chosen.clear();
        fireTableDataChanged();
    }
}
