/*
 * Captures a panel and a progress value at construction, so a later run passes that same value to
 * DbDiffPanel.updateProgress.
 */
package com.alvino.dbdiff;

/** Runnable wrapper around the DbDiffPanel.updateProgress() call.
 */
class ProgressUpdateTask implements Runnable {

    private final DbDiffPanel diffPanel;
    /**
     * Fixed when the task is built, so later progress changes need a new task.
     */
    private final int progress;

    ProgressUpdateTask(DbDiffPanel diffPanel, int progress) {
        this.diffPanel = diffPanel;
        this.progress = progress;
    }

    public void run() {
        diffPanel.updateProgress(progress);
    }
}
