/*
 * A modal chooser of the table pairs whose data is compared next, shown as a DiffModel table with
 * tick buttons. choose builds the dialog, blocks until it is hidden or disposed, and then returns
 * result only if dirty has been cleared. "Check and Compare" and Cancel share one forwarder and
 * are told apart by the event source; "Compare Now" and Hints share another. setControlsEnabled
 * and refreshTable put their work on the event thread through invokeLater.
 */
package com.alvino.dbdiff;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Picks the table pairs of a database compare whose data is compared next: checked and handed back (ApplyDiffTask) or compared at once (TableLoadTask). */
class DiffLoader extends JPanel {
    DiffModel diffModel;
    JTable table;
    Object result;
    /**
     * choose returns null while this is true, and nothing in this class sets it to false.
     */
    boolean dirty = true;
    private final JDialog dialog;
    private boolean enabled = true;
    private final JButton okButton = new JButton("Check and Compare");
    private final JButton cancelButton = new JButton("Cancel");
    private final JButton nowButton = new JButton("Compare Now");
    private final JButton hintsButton = new JButton("Hints");
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    DiffLoader(JDialog dialog, DiffItem[] items) {
        super(new BorderLayout());
        this.dialog = dialog;
        diffModel = new DiffModel(items);
        table = new JTable(diffModel);
        okButton.addActionListener(new ManagerActionForwarder(this));
        cancelButton.addActionListener(new ManagerActionForwarder(this));
        nowButton.addActionListener(new ToolbarActionForwarder(this));
        hintsButton.addActionListener(new ToolbarActionForwarder(this));
        JButton all = new JButton("Select All");
        all.addActionListener(new RowActionListener(diffModel));
        JButton none = new JButton("Deselect All");
        none.addActionListener(new SecondaryActionListener(diffModel));
        JButton invert = new JButton("Invert");
        invert.addActionListener(new SettingsActionListener(diffModel));
        JPanel ticks = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ticks.add(all);
        ticks.add(none);
        ticks.add(invert);
        buttons.add(hintsButton);
        buttons.add(nowButton);
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(ticks, BorderLayout.NORTH);
        add(new JScrollPane(table));
        add(buttons, BorderLayout.SOUTH);
        refreshModel(this);
    }

    static DiffItem[] choose(Window owner, DiffItem[] items) {
        // APPLICATION_MODAL makes setVisible below block until the dialog is hidden or disposed,
        // so the fields are read only after that.
        JDialog dialog = new JDialog(owner, "Choose the tables to compare", Dialog.ModalityType.APPLICATION_MODAL);
        DiffLoader loader = new DiffLoader(dialog, items);
        dialog.getContentPane().add(loader);
        dialog.setSize(650, 400);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        // The cast expects result to be a DiffItem[] or null.
        return loader.dirty ? null : (DiffItem[]) loader.result;
    }

    DiffItem[] getSelectedItems() {
        // Commits a tick being edited first; if the editor refuses to stop, no items are returned.
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            return null;
        }
        return diffModel.chosenItems();
    }

    /**
     * Finds the first row with the given source name. For example, an error "  bad key \n" gives
     * "bad key", an empty or null error gives "Cannot be compared.", and no matching row gives
     * null.
     */
    static String describe(DiffLoader loader, String sourceName) {
        for (int i = 0; i < loader.diffModel.getRowCount(); i++) {
            DbConnectionPair pair = loader.diffModel.itemAt(i).pair;
            if (loader.diffModel.itemAt(i).sourceName.equals(sourceName)) {
                return pair.errorMessage != null && pair.errorMessage.length() > 0 ? pair.errorMessage.trim() : "Cannot be compared.";
            }
        }
        return null;
    }

    /**
     * The flag means idle: true restores the default cursor and enables the controls, false shows
     * the wait cursor.
     */
    void setBusy(boolean idle) {
        setCursor(idle ? null : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setControlsEnabled(idle);
    }

    void setControlsEnabled(boolean enabled) {
        // Stored here and read by updateView, which puts it on the table and the bottom buttons.
        this.enabled = enabled;
        SwingUtilities.invokeLater(new ModelTask(this));
    }

    static void updateView(DiffLoader loader) {
        loader.table.setEnabled(loader.enabled);
        // Only the bottom button row is changed; the Select All, Deselect All and Invert buttons
        // stay enabled.
        for (int i = 0; i < loader.buttons.getComponentCount(); i++) {
            loader.buttons.getComponent(i).setEnabled(loader.enabled);
        }
    }

    void refreshTable() {
        SwingUtilities.invokeLater(new ModelRefreshTask(this));
    }

    static void refreshModel(DiffLoader loader) {
        // Caps the tick column at 70 pixels.
        loader.table.getColumnModel().getColumn(0).setMaxWidth(70);
        loader.table.repaint();
    }

    void managerActionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // The check runs on a new thread, off the event thread.
            new Thread(new ApplyDiffTask(this, dialog)).start();
        } else {
            result = null;
            dialog.dispose();
        }
    }

    void toolbarActionPerformed(ActionEvent e) {
        if (e.getSource() == nowButton) {
            // The dialog is hidden, not disposed, before the compare thread starts.
            dialog.setVisible(false);
            new Thread(new TableLoadTask(this, dialog)).start();
            return;
        }
        int row = table.getSelectedRow();
        DiffItem item = row < 0 ? null : diffModel.itemAt(row);
        // Passes the selected row's source name only when its status is 14, otherwise null, and
        // runs the task directly on the calling thread.
        new ModelDialogTask(this, dialog, DbDiffDialog.TAB_FIRST, item != null && item.getStatus() == 14 ? item.sourceName : null).run();
    }
}
