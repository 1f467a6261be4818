/*
 * Clears the refreshing state of the DbDiffPanel that owns a given RowCallbackImpl;
 * RowCallbackImpl queues it with SwingUtilities.invokeLater.
 */
package com.alvino.dbdiff;

class DeferredRefresh implements Runnable {
    private final RowCallbackImpl owner;

    DeferredRefresh(final RowCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DbDiffPanel.setRefreshing(RowCallbackImpl.getOwner(owner), false);
    }
}
