/*
 * Passes row-update notices to a DbDiffPanel. Each updated row is written through updateRow. When
 * that row is the panel's selected one, a DeferredRefresh is queued to clear the refreshing state
 * later on the event thread.
 */
package com.alvino.dbdiff;

import javax.swing.SwingUtilities;

class RowCallbackImpl implements RowCallback {
    /**
     * The owning diff management object.
     */
    private final DbDiffPanel owner;

    RowCallbackImpl(final DbDiffPanel owner) {
        this.owner = owner;
    }

    @Override
    public void finish() {
        owner.showFailure();
    }

    @Override
    public void rowUpdated(final DbConnectionPair item, final int progress,
                           final int rowIndex) {
        owner.updateRow(item, progress, rowIndex);

        // Refresh later when the updated row is the selected one.
        if (rowIndex == DbDiffPanel.getSelectedIndexOf(owner)) {
            SwingUtilities.invokeLater(new DeferredRefresh(this));
        }
    }

    /**
     * Static accessor that DeferredRefresh uses to reach the private owner.
     */
    static DbDiffPanel getOwner(final RowCallbackImpl callback) {
        return callback.owner;
    }
}
