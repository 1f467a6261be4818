/*
 * Drives a data compare of table pairs, and the synchronize step after it, from a Swing window.
 * performAction hands a TableDiffRunner to start, which marks the panel busy and passes the runner
 * to a DeferredInvoker. runTableDiff does the compare or synchronize work and calls invokeAndWait,
 * so it has to run off the event thread. updateRow and updateProgress take progress reports, and a
 * negative value passed to updateProgress ends the run. busy, runner and syncFlags are shared
 * state: a non-null syncFlags means the current run synchronizes, and showSelectedPair reads all
 * three to decide whether the chosen pair's DiffCursor may be shown.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

/** Compares the data of table pairs: a summary row per pair, the difference rows of the chosen pair, synchronize. */
public class DbDiffPanel extends JPanel {
    static boolean obfuscationFlag;
    static final String SYNC_ACTION = "synchronize";
    static final String COMPARE_ACTION = "compare";
    /**
     * Indexed by row kind; entry 0 is blank, so kinds 1 to 3 index it directly, as
     * updateDetailView does.
     */
    static final String[] ROW_KINDS = {"", "changed", "only in the target", "only in the source"};
    private static final Icon changedIcon = IconLoader.getIcon("changed.gif");
    private static final Icon addedIcon = IconLoader.getIcon("added.gif");
    private static final Icon removedIcon = IconLoader.getIcon("removed.gif");
    DbConnectionPair[] pairs;
    TableDiffRunner runner;
    /**
     * Options from the synchronize dialog. A non-null value makes runTableDiff synchronize instead
     * of compare, and a new compare clears it.
     */
    DiffFlags syncFlags;
    /**
     * True from start until updateProgress gets a negative value. While it is true, performAction
     * honours only stop, and showSelectedPair hides cursors that are still being filled.
     */
    boolean busy;
    boolean refreshing;
    /**
     * Set by updateRow so that only one TableRefreshTask is posted; nothing in this class clears
     * it.
     */
    boolean rowChanged;
    DiffTableModel summaryModel;
    JTable summaryTable = new JTable();
    JTable detailTable = new JTable();
    TableSorter resultSorter;
    /**
     * The cursor that is currently the detail table's model. It is compared by identity, so the
     * model, sorter and renderer are rebuilt only when the chosen cursor changes.
     */
    DiffCursor shownCursor;
    Border headerBorder = BorderFactory.createRaisedBevelBorder();
    JButton compareButton = new JButton("Compare");
    JButton syncButton = new JButton("Synchronize...");
    JButton stopButton = new JButton("Stop");
    JProgressBar progressBar = new JProgressBar();
    JLabel statusLabel = new JLabel(" ");
    JPopupMenu popup = new JPopupMenu();
    RowSelector selector = new RowSelector(summaryTable);

    public DbDiffPanel(DbConnectionPair[] pairs) {
        super(new BorderLayout());
        this.pairs = pairs;
        summaryModel = new DiffTableModel(pairs);
        summaryTable.setModel(summaryModel);
        // Column 0 is kept narrow. Columns 1 and 2 hold the pair's DatabaseObjects, which
        // CellRenderer shows as owner.name, and column 4 uses NumberCellRenderer.
        summaryTable.getColumnModel().getColumn(0).setMaxWidth(24);
        summaryTable.getColumnModel().getColumn(1).setCellRenderer(new CellRenderer());
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(new CellRenderer());
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(new NumberCellRenderer());
        summaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        summaryTable.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
        summaryTable.addMouseListener(new FrameMouseAdapter(this));
        detailTable.getSelectionModel().addListSelectionListener(new FrameSelectionListener(this));
        detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        compareButton.addActionListener(new PerformActionListener2(this));
        syncButton.addActionListener(new PerformActionListener(this));
        // This command matches the "stop" test in performAction, the only action honoured while
        // busy.
        stopButton.setActionCommand("stop");
        stopButton.addActionListener(new ActionEventForwarder(this));
        // The popup items share the buttons' listeners, so the menu and the buttons run the same
        // actions.
        JMenuItem item = popup.add("Compare");
        item.addActionListener(new PerformActionListener2(this));
        item = popup.add("Synchronize...");
        item.addActionListener(new PerformActionListener(this));
        JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tools.add(compareButton);
        tools.add(syncButton);
        tools.add(stopButton);
        tools.add(progressBar);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(summaryTable), new JScrollPane(detailTable));
        // The summary table gets 40% of any extra height.
        split.setResizeWeight(0.4);
        add(tools, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        // Sets the initial enabled states; with no runner yet, synchronize starts disabled.
        updateButtons();
    }

    /**
     * Opens a non-modal dialog owned by the current frame and starts a compare as soon as the
     * dialog is visible.
     */
    public static DbDiffPanel show(Component parent, DbConnectionPair[] pairs) {
        JDialog window = new JDialog(StudioApplication.getCurrentFrame(), "Compare table data", false);
        DbDiffPanel panel = new DbDiffPanel(pairs);
        window.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        window.getContentPane().add(panel);
        window.setSize(900, 600);
        window.setLocationRelativeTo(parent);
        window.setVisible(true);
        panel.performAction(COMPARE_ACTION);
        return panel;
    }

    void performAction(String action) {
        if (busy) {
            if ("stop".equals(action)) {
                // Passes the negation of runner.isSync(): true for a compare run, false for a
                // synchronize run.
                runner.stop(!runner.isSync());
            }
            return;
        }
        if (COMPARE_ACTION.equals(action)) {
            // Closes the previous run's cursors before a new runner replaces it.
            if (runner != null) {
                runner.closeCursors();
            }
            syncFlags = null;
            start(new TableDiffRunner(pairs, new RowCallbackImpl(this)));
        } else if (SYNC_ACTION.equals(action) && runner != null && !runner.cancelled) {
            // Synchronize needs an earlier runner that was not cancelled, because it restarts that
            // same runner with its cursors.
            for (int i = 0; i < pairs.length; i++) {
                // A pair with no cursor, or with an empty one, is marked dirty; for example, a
                // pair whose compare found 0 differing rows gets dirty = true.
                pairs[i].dirty = pairs[i].cursor == null || pairs[i].cursor.getRowCount() == 0;
            }
            syncFlags = CompareDialog.showDialog(pairs, "Synchronize table data");
            // A null result from the dialog leaves the panel idle.
            if (syncFlags != null) {
                start(runner);
            }
        }
    }

    void onAction(ActionEvent e) {
        performAction(e.getActionCommand());
    }

    private void start(TableDiffRunner diffRunner) {
        runner = diffRunner;
        busy = true;
        updateButtons();
        // One progress step per pair.
        progressBar.setMaximum(pairs.length);
        progressBar.setValue(0);
        // The reload task is queued on the event thread, while the runner goes to a
        // DeferredInvoker that is started rather than run here.
        SwingUtilities.invokeLater(new TableReloadTask(this));
        new DeferredInvoker(null, this, diffRunner).start();
    }

    /**
     * SwingUtilities.invokeAndWait throws an Error on the event thread, so this must run on
     * another thread. A synchronize run does only runSync. A compare runs runGrouped(-1) over all
     * pairs, then asks for key columns of the pairs left with status 14 and no custom key, then
     * runs runAll.
     */
    void runTableDiff(TableDiffRunner diffRunner) {
        if (syncFlags != null) {
            diffRunner.runSync(syncFlags);
            return;
        }
        diffRunner.runGrouped(-1);
        Vector rows = new Vector();
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].getStatus() == 14 && !pairs[i].customKey) {
                rows.add(pairs[i]);
            }
        }
        // The dialog step is skipped when no such pair exists or the run was cancelled. An
        // exception from it is printed, and runAll still proceeds.
        if (rows.size() > 0 && !diffRunner.cancelled) {
            try {
                SwingUtilities.invokeAndWait(new KeyColumnsTask(this, rows));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        diffRunner.runAll();
    }

    /**
     * Reached through KeyColumnsTask on the event thread; it returns the dialog's applied flag as
     * read once setVisible(true) returns.
     */
    boolean askKeyColumns(Vector rows) {
        TableDialog dialog = new TableDialog(this, rows);
        dialog.setVisible(true);
        return dialog.applied;
    }

    private void updateButtons() {
        compareButton.setEnabled(!busy);
        syncButton.setEnabled(!busy && runner != null && !runner.cancelled);
        stopButton.setEnabled(busy);
    }

    void updateRow(DbConnectionPair pair, int progress, int row) {
        // Coalesces refreshes: only the first call posts a TableRefreshTask, while every call
        // posts its own ProgressUpdateTask for the row.
        if (!rowChanged) {
            rowChanged = true;
            SwingUtilities.invokeLater(new TableRefreshTask(this));
        }
        SwingUtilities.invokeLater(new ProgressUpdateTask(this, row));
    }

    void updateProgress(int value) {
        // Non-negative values are progress steps; a negative value marks the end of the run.
        if (value >= 0) {
            progressBar.setValue(value);
            return;
        }
        busy = false;
        updateButtons();
        progressBar.setValue(progressBar.getMaximum());
        // Repaints every summary row, because the status of any pair may have changed.
        summaryModel.fireTableRowsUpdated(0, pairs.length - 1);
        // Clearing the refreshing flag reshows the selected pair, whose cursor is no longer being
        // changed.
        setRefreshing(this, false);
        // If no row is selected, the first row is selected later on the event thread.
        if (getSelectedIndexOf(this) == -1) {
            SwingUtilities.invokeLater(new RowSelectTask(selector, 0));
        }
        if (runner.hasErrors()) {
            NarrowOptionPane.showErrorDialog(this, runner.getErrors());
        }
    }

    void showFailure() {
        SwingUtilities.invokeLater(new ResetTask(this));
    }

    static void setRefreshing(DbDiffPanel panel, boolean refreshing) {
        panel.refreshing = refreshing;
        if (!refreshing) {
            panel.showSelectedPair();
        }
        panel.detailTable.repaint();
    }

    static int getSelectedIndexOf(DbDiffPanel panel) {
        return panel.summaryTable.getSelectedRow();
    }

    void showSelectedPair() {
        int index = getSelectedIndexOf(this);
        // With no selection, index and status are both -1, so ready is false and the detail table
        // gets an empty model.
        int status = index == -1 ? -1 : pairs[index].getStatus();
        // a cursor that the running compare or synchronize still changes is not shown
        boolean ready = index != -1 && (!busy || syncFlags == null && (status == 1 || status == 3));
        DiffCursor cursor = ready ? pairs[index].cursor : null;
        if (cursor != shownCursor) {
            shownCursor = cursor;
            // The old sorter wraps the old model, so it is dropped; a new one is built only when a
            // new cursor is shown.
            resultSorter = null;
            if (cursor == null) {
                detailTable.setModel(new DefaultTableModel());
            } else {
                detailTable.setModel(cursor);
                // Sorting reorders view rows, so updateDetailView maps them back through
                // resultSorter.modelIndex.
                resultSorter = TableSorter.wrapTable(detailTable);
                detailTable.setDefaultRenderer(Object.class, new DiffCellRenderer(this, cursor, true));
            }
        }
        if (index == -1) {
            statusLabel.setText(" ");
        } else if (pairs[index].errorMessage != null) {
            statusLabel.setText(pairs[index].errorMessage);
        } else {
            // A stored error message takes precedence. Otherwise the label shows the pair's
            // summary column 3, plus for example ": 12 rows differ" when a cursor with 12 rows is
            // shown.
            statusLabel.setText(summaryModel.getValueAt(index, 3) + (cursor == null ? "" : ": " + cursor.getRowCount() + " rows differ"));
        }
    }

    void updateDetailView() {
        int row = detailTable.getSelectedRow();
        if (row != -1 && shownCursor != null) {
            // The selected row is a view index; with a sorter, it is mapped to the model row
            // before the cursor is asked for its kind.
            int kind = shownCursor.getRowKind(resultSorter == null ? row : resultSorter.modelIndex(row));
            // For example, view row 2 of a 10-row table whose model row has kind 2 reads "Row 3 of
            // 10: only in the target"; kinds outside 1 to 3 add no suffix.
            statusLabel.setText("Row " + (row + 1) + " of " + detailTable.getRowCount() + (kind > 0 && kind < 4 ? ": " + ROW_KINDS[kind] : ""));
        }
    }

    /**
     * Swing fires the popup trigger on press on some platforms and on release on others, so both
     * handlers come here. The row under the pointer is selected first so the popup's actions apply
     * to that pair, and no popup is shown while busy.
     */
    void handlePress(MouseEvent e) {
        if (e.isPopupTrigger() && !busy) {
            int row = summaryTable.rowAtPoint(e.getPoint());
            if (row != -1) {
                summaryTable.setRowSelectionInterval(row, row);
            }
            popup.show(summaryTable, e.getX(), e.getY());
        }
    }

    void handleRelease(MouseEvent e) {
        handlePress(e);
    }

    static Color getChangedColor() {
        return new Color(255, 250, 205);
    }

    static Color getAddedColor() {
        return new Color(215, 245, 215);
    }

    static Color getRemovedColor() {
        return new Color(250, 220, 220);
    }

    static Color getLinkColor() {
        return Color.blue;
    }

    static Color getGreyedColorOf(DbDiffPanel panel) {
        return Color.gray;
    }

    static Color getHeaderColorOf(DbDiffPanel panel) {
        return panel.getBackground().darker();
    }

    static String getNullText() {
        return "<null>";
    }

    static Icon getChangedIcon() {
        return changedIcon;
    }

    static Icon getAddedIcon() {
        return addedIcon;
    }

    static Icon getRemovedIcon() {
        return removedIcon;
    }

    /**
     * Runs when the panel leaves its displayed hierarchy, as when the dialog is disposed; any
     * runner is stopped with true and its cursors are closed.
     */
    public void removeNotify() {
        super.removeNotify();
        if (runner != null) {
            runner.stop(true);
            runner.closeCursors();
        }
    }
}
