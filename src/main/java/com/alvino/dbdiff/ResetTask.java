/*
 * Calls DbDiffPanel.updateProgress on the stored panel with the fixed value -1, not with a
 * captured value.
 */
package com.alvino.dbdiff;

/** Runnable wrapper that calls DbDiffPanel.updateProgress(-1).
 */
class ResetTask implements Runnable {

    private final DbDiffPanel diffPanel;

    ResetTask(DbDiffPanel diffPanel) {
        this.diffPanel = diffPanel;
    }

    public void run() {
        diffPanel.updateProgress(-1);
    }
}
