/*
 * Keeps a TableDialog's model selection in step with its sorted table, and then tells the sorter
 * that the model changed.
 */
package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

class TableSelectionListener implements ListSelectionListener {
    private final TableDialog owner;

    TableSelectionListener(final TableDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        final int selectedIndex = TableDialog.tableOf(owner).getSelectedRow();

        if (!DbDiffPanel.obfuscationFlag) {
            // A value of -1 returns at once and also skips the sorter refresh below.
            if (selectedIndex == -1) {
                return;
            }

            // getSelectedRow gives a view index, so it is mapped through the sorter's modelIndex
            // before indexing owner.rows; when sorted, view row 0 may be model row 5.
            TableDialog.modelOf(owner).select((DbConnectionPair) owner.rows.get(TableDialog.sorterOf(owner).modelIndex(selectedIndex)));
            owner.showColumns();
        }
        TableDialog.sorterOf(owner)
                .tableChanged(new TableModelEvent(TableDialog.modelOf(owner)));
    }
}
