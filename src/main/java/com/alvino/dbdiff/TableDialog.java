/*
 * Modal dialog listing table pairs on the left and the current pair's source columns on the right,
 * so key columns can be chosen for a pair. The table, sorter and model are reached by the listener
 * and action classes through the static accessors. commit turns the chosen list rows into a
 * ColumnSet stored under TableDiffer.KEY_COLUMNS on the source table and sets the pair's
 * customKey.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.datadiff.clientdiff.TableDiffer;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/** Lets the user choose the key columns of a table pair that has no unique key. */
class TableDialog extends JDialog {
    Vector rows;
    boolean applied;
    private final DiffTableModel model;
    private final JTable table = new JTable();
    private final TableSorter sorter;
    private final JList columnList = new JList();
    private DbConnectionPair current;
    private TEColumn[] columns = new TEColumn[0];

    TableDialog(Component parent, Vector rows) {
        super(SwingUtilities.getWindowAncestor(parent), "Key columns", ModalityType.APPLICATION_MODAL);
        this.rows = rows;
        // The model gets an array copy of rows; rows itself stays the vector that showColumns
        // scans.
        model = new DiffTableModel((DbConnectionPair[]) rows.toArray(new DbConnectionPair[rows.size()]));
        model.setAllSelected(false);
        table.setModel(model);
        sorter = TableSorter.wrapTable(table);
        table.getColumnModel().getColumn(1).setCellRenderer(new CellRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer(new CellRenderer());
        // Only view columns 0 to 3 stay visible, while the model keeps all of them; removing from
        // the highest index down keeps the lower indexes valid.
        for (int i = model.getColumnCount() - 1; i > 3; i--) {
            table.removeColumn(table.getColumnModel().getColumn(i));
        }
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
        // Needs at least one row: on an empty vector this throws IllegalArgumentException.
        table.setRowSelectionInterval(0, 0);
        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(new ApplyAction(this));
        JPanel lists = new JPanel(new GridLayout(1, 2, 4, 4));
        lists.add(new JScrollPane(table));
        lists.add(new JScrollPane(columnList));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(applyButton);
        getContentPane().add(new JLabel("Choose a table pair, then the columns that identify its rows:"), BorderLayout.NORTH);
        getContentPane().add(lists, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(700, 350);
        setLocationRelativeTo(parent);
    }

    void showColumns() {
        current = null;
        // current ends as the last pair in rows whose dirty flag is false; the loop does not stop
        // at the first.
        for (int i = 0; i < rows.size(); i++) {
            if (!((DbConnectionPair) rows.get(i)).dirty) {
                current = (DbConnectionPair) rows.get(i);
            }
        }
        columns = new TEColumn[0];
        try {
            // The cached source structure is used when present; otherwise the metadata is read
            // through the source's accessor.
            TETableMetaData meta = current.getSourceStructure();
            if (meta == null) {
                meta = current.getSource().getAccessor().getTableMetaData(current.getSource());
            }
            columns = meta.getColumnList();
        } catch (Exception e) {
            e.printStackTrace();
            NarrowOptionPane.showErrorDialog(this, "The columns of the table cannot be read: " + e.getMessage());
        }
        // List positions match the indexes of columns, which commit relies on to map selected
        // indices back to TEColumns.
        String[] names = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            names[i] = columns[i].getName();
        }
        columnList.setListData(names);
    }

    void setApplied(boolean applied) {
        this.applied = applied;
    }

    /**
     * Throws if no pair is current or no column is chosen, leaving the key untouched; e.g.
     * choosing list rows 0 and 2 stores columns[0] and columns[2] as the key.
     */
    static void commit(TableDialog dialog) throws Exception {
        int[] chosen = dialog.columnList.getSelectedIndices();
        if (dialog.current == null || chosen.length == 0) {
            throw new Exception("Choose a table pair and at least one key column.");
        }
        TEColumn[] keys = new TEColumn[chosen.length];
        for (int i = 0; i < chosen.length; i++) {
            keys[i] = dialog.columns[chosen[i]];
        }
        dialog.current.getSourceTable().putProperty(TableDiffer.KEY_COLUMNS, new ColumnSet(keys));
        dialog.current.customKey = true;
    }

    static DiffTableModel modelOf(TableDialog dialog) {
        return dialog.model;
    }

    static TableSorter sorterOf(TableDialog dialog) {
        return dialog.sorter;
    }

    static JTable tableOf(TableDialog dialog) {
        return dialog.table;
    }
}
