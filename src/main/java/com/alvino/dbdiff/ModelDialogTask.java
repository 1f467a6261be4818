/*
 * Stores a dialog, a maximum progress value and a message so that DbDiffDialog.show can be run
 * later by anything that accepts a Runnable.
 */
package com.alvino.dbdiff;

import javax.swing.JDialog;

/** Runnable wrapper around the DbDiffDialog.show() call.
 */
class ModelDialogTask implements Runnable {

    private final JDialog modalDialog;
    private final int maxProgress;
    private final String text;
    private final DiffLoader diffLoader;

    ModelDialogTask(DiffLoader diffLoader, JDialog modalDialog, int maxProgress, String text) {
        this.diffLoader = diffLoader;
        this.modalDialog = modalDialog;
        this.maxProgress = maxProgress;
        this.text = text;

    }

    /**
     * Passes the three stored values unchanged; calling run again repeats the same call.
     */
    public void run() {
        DbDiffDialog.show(modalDialog, maxProgress, text);
    }
}
