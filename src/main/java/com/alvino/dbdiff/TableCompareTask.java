/*
 * Binds a panel and the left and right database accessors, so DiffPanel.compareTables can be
 * started later by anything that runs a Runnable.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 Runnable wrapper around the DiffPanel.compareTables() call.
 */
class TableCompareTask implements Runnable {

    private final DiffPanel diffPanel;
    private final DatabaseAccessor leftDatabase;
    private final DatabaseAccessor rightDatabase;

    TableCompareTask(DiffPanel diffPanel, DatabaseAccessor leftDatabase, DatabaseAccessor rightDatabase) {
        this.diffPanel = diffPanel;
        this.leftDatabase = leftDatabase;
        this.rightDatabase = rightDatabase;
    }

    /**
     * Passes the accessors in the same left-then-right order as the constructor arguments;
     * swapping them would swap the sides of the comparison.
     */
    public void run() {
        DiffPanel.compareTables(diffPanel, leftDatabase, rightDatabase);
    }
}
