package com.alvino.dbdiff;

/**
 * Callback notified about row updates.
 */
public interface RowCallback {
    /**
     * Notifies this callback that the update has finished.
     */
    void finish();

    /**
     * Notifies this callback that a particular row has been updated.
     *
     * @param item     The updated row.
     * @param rowIndex The row index.
     */
    void rowUpdated(DbConnectionPair item, int progress, int rowIndex);
}
