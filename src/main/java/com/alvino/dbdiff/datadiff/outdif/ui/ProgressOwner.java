/*
 * A dialog that compares two Query Manager result sets row by row. mapColumns fills the shared
 * DiffSession with left-to-right column pairs shown in the mapping table. startCompare checks for
 * a key column and hands this window and the session to a CompareWorker. compare matches rows on
 * the key values into a DiffResultModel, and showResult puts a result on screen and re-enables
 * Compare. The cancelled flag and the Compare and Cancel buttons coordinate a running compare.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.datadiff.QueryManagerHelper;
import com.alvino.dbdiff.datadiff.outdif.DiffCounter;
import com.alvino.dbdiff.datadiff.outdif.core.DiffEngine;
import com.alvino.dbdiff.datadiff.outdif.core.DiffResultModel;
import com.alvino.dbdiff.datadiff.outdif.core.DiffRow;
import com.alvino.dbdiff.datadiff.outdif.core.DiffSession;
import com.alvino.dbdiff.datadiff.outdif.core.SortableRow;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The result-set compare window: picks a left and a right Query Manager result set, maps their columns, marks the key
 * columns and compares the rows on the keys, showing progress in a ProgressPanel and the result in a DiffDetailPanel.
 */
public class ProgressOwner extends JDialog {

    /**
     * Shared with the mapping table model, so edits in the table and mapColumns act on the same
     * rows.
     */
    private DiffSession session = new DiffSession();

    private JComboBox leftManagers = new JComboBox(QueryManagerHelper.getAllQueryManagers());

    private JComboBox rightManagers = new JComboBox(QueryManagerHelper.getAllQueryManagers());

    private JList leftList = new JList();

    private JList rightList = new JList();

    private SessionTableModel mapping = new SessionTableModel(session);

    private JTable mappingTable = new JTable(mapping);

    private JButton compareButton = new JButton("Compare");

    private ProgressPanel progress = new ProgressPanel(this);

    private JPanel resultPanel = new JPanel(new BorderLayout());

    boolean cancelled;

    ProgressOwner(Window owner) {
        // The shared counter gives each opened window its own number in the title.
        super(owner, "Compare Result Sets " + (++DiffCounter.diffCount));
        JPanel top = new JPanel(new GridBagLayout());
        addSide(top, 0, "Left result set:", leftManagers, leftList);
        addSide(top, 1, "Right result set:", rightManagers, rightList);
        JScrollPane scroll = new JScrollPane(mappingTable);
        scroll.setPreferredSize(new Dimension(400, 110));
        top.add(scroll, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        top.add(compareButton, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        compareButton.addActionListener(new CompareButtonListener(this));
        ProgressPanel.getCancelButton(progress).setEnabled(false);
        // With two or more managers the right side starts on the second, so both sides don't
        // default to the same one.
        if (rightManagers.getItemCount() > 1) {
            rightManagers.setSelectedIndex(1);
        }
        showResultSets(leftManagers, leftList);
        showResultSets(rightManagers, rightList);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(resultPanel, BorderLayout.CENTER);
        getContentPane().add(progress, BorderLayout.SOUTH);
        setSize(850, 750);
    }

    public static void open(Window owner) {
        ProgressOwner window = new ProgressOwner(owner);
        window.setLocationRelativeTo(owner);
        window.setVisible(true);
    }

    private void addSide(JPanel top, int x, String title, JComboBox managers, JList list) {
        managers.setRenderer(new QueryManagerCellRenderer());
        list.setCellRenderer(new QueryManagerCellRenderer());
        list.setVisibleRowCount(4);
        managers.addActionListener(new ManagerComboListener(managers, list));
        list.addListSelectionListener(new ResultSetSelectionListener(this));
        top.add(new JLabel(title), new GridBagConstraints(x, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        top.add(managers, new GridBagConstraints(x, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        top.add(new JScrollPane(list), new GridBagConstraints(x, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    }

    static void showResultSets(JComboBox managers, JList list) {
        QueryManager qm = (QueryManager) managers.getSelectedItem();
        // An empty list when no manager is chosen; setSelectedIndex(0) then selects nothing, since
        // JList ignores an index past the end.
        list.setListData(qm == null ? new Object[0] : QueryManagerHelper.getResultSets(qm));
        list.setSelectedIndex(0);
    }

    void mapColumns() {
        QueryManagerResultSet left = (QueryManagerResultSet) leftList.getSelectedValue();
        QueryManagerResultSet right = (QueryManagerResultSet) rightList.getSelectedValue();
        session.setLeftResults(left);
        session.setRightResults(right);
        // Old mappings are dropped even when one side is missing, which leaves nothing to compare.
        session.clearRows();
        if (left != null && right != null) {
            TableModel leftModel = left.getTableModel();
            TableModel rightModel = right.getTableModel();
            String[] names = new String[rightModel.getColumnCount()];
            for (int i = 0; i < names.length; i++) {
                names[i] = rightModel.getColumnName(i);
            }
            List rightNames = Arrays.asList(names);
            for (int i = 0; i < leftModel.getColumnCount(); i++) {
                String name = leftModel.getColumnName(i);
                // A left column is mapped to the right column of the same name, or else to the
                // right column at its own position; left columns past the right's count with no
                // name match are left out.
                if (rightNames.contains(name) || i < names.length) {
                    session.addRow();
                    DiffRow row = session.getRow(session.getRowCount() - 1);
                    row.setLeftColumn(name);
                    row.setRightColumn(rightNames.contains(name) ? name : names[i]);
                    // Only the first mapped left column starts as key. Example: left (id, name,
                    // city) and right (id, title) give id→id as key and name→title, and city is
                    // dropped.
                    row.setKey(i == 0);
                }
            }
            // Mapping table column 1 is edited with a combo of the right column names.
            mappingTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(names)));
        }
        mapping.fireTableDataChanged();
    }

    void startCompare() {
        // A cell still being edited is committed first, so a just-ticked key box counts in the
        // check below.
        if (mappingTable.isEditing()) {
            mappingTable.getCellEditor().stopCellEditing();
        }
        boolean key = false;
        for (int i = 0; i < session.getRowCount(); i++) {
            key |= session.getRow(i).isKey();
        }
        // Also reached when no result sets are chosen, as the session then has no rows.
        if (!key) {
            progress.setStatusText("Choose two result sets and mark at least one key column.");
            return;
        }
        // Reset before starting, so a cancel from an earlier run doesn't stop this one.
        cancelled = false;
        compareButton.setEnabled(false);
        ProgressPanel.getCancelButton(progress).setEnabled(true);
        new CompareWorker(this, session).execute();
    }

    DiffResultModel compare(DiffSession s) {
        DiffEngine engine = new DiffEngine(s.getLeftResults(), s.getRightResults(), s);
        DiffResultModel result = new DiffResultModel(engine.getLeftColumnNames(), engine.getRightColumnNames(), engine);
        // Both passes advance one counter, so the limit is the sum of both row counts.
        progress.setProgressLimit(engine.getLeftRowCount() + engine.getRightRowCount());
        progress.setStatusText("Comparing...");
        int done = 0;
        for (int i = 0; i < engine.leftRows.size(); i++, done++) {
            // Checked once per row; a cancelled compare returns null instead of a partial result.
            if (cancelled) {
                return null;
            }
            SortableRow row = (SortableRow) engine.leftRows.get(i);
            // The right side is searched by the left row's key values; rows that match and hold
            // equal values are not added.
            String[] left = engine.getLeftRow(row.index);
            String[] right = engine.findRightMatch(row.values);
            if (right == null) {
                result.addRow(left, null, 1);
            } else if (!engine.valuesEqual(left, right)) {
                result.addRow(left, right, 3);
            }
            progress.setProgress(done);
        }
        // This pass only finds right rows with no left match, because matched pairs were handled
        // above. Example: 3 left and 2 right rows give a limit of 5 and progress values 0 to 4.
        for (int i = 0; i < engine.rightRows.size(); i++, done++) {
            if (cancelled) {
                return null;
            }
            SortableRow row = (SortableRow) engine.rightRows.get(i);
            if (engine.findLeftMatch(row.values) == null) {
                result.addRow(null, engine.getRightRow(row.index), 2);
            }
            progress.setProgress(done);
        }
        progress.processComplete();
        return result;
    }

    void showResult(DiffResultModel result, String status) {
        // A null result, as from a cancelled compare, leaves the result area empty; the status
        // text is shown either way and Compare is enabled again.
        resultPanel.removeAll();
        if (result != null) {
            resultPanel.add(new DiffDetailPanel(result));
        }
        resultPanel.revalidate();
        resultPanel.repaint();
        progress.setStatusText(status);
        compareButton.setEnabled(true);
        ProgressPanel.getCancelButton(progress).setEnabled(false);
    }
}
