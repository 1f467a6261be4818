/*
 * Stores a dialog, a table count and a message so that DbDiffDialog.show can be run later as a
 * Runnable, with the table count as its second argument.
 */
package com.alvino.dbdiff;

import javax.swing.JDialog;

/** Runnable wrapper around the DbDiffDialog.show() call.
 */
class TableDialogTask implements Runnable {

    private final JDialog modalDialog;
    private final int tableCount;
    private final String text;
    private final DiffPanel diffPanel;

    TableDialogTask(DiffPanel diffPanel, JDialog modalDialog, int tableCount, String text) {
        this.diffPanel = diffPanel;
        this.modalDialog = modalDialog;
        this.tableCount = tableCount;
        this.text = text;

    }

    public void run() {
        // Passes the stored values unchanged; each run repeats the same call.
        DbDiffDialog.show(modalDialog, tableCount, text);
    }
}
