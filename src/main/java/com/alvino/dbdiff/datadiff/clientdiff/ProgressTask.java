/*
 * Runs a table model's execute call while a Swing timer, started before it and stopped after it,
 * calls updateProgress through ProgressTimerListener and tick every TIMER_DELAY milliseconds. Each
 * call maps the rows fetched so far onto the rangeStart to rangeEnd slice of the progress bar. The
 * total row count is read once, at construction, from the source object's size property. A cancel
 * request is passed to the model through a flag shared with it.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

import com.alvino.dbdiff.DbConnectionPair;
import com.alvino.dbdiff.TableDiffRunner;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.util.BoolContainer;

import javax.swing.Timer;

/**
 * Executes a DataEditorTableModel while a timer periodically reports the
 * progress and forwards cancel requests to the table model.
 */
public class ProgressTask {

    /**
     * the timer interval in milliseconds
     */
    public static final int TIMER_DELAY = 100;

    DataEditorTableModel tableModel;
    ProgressController progressController;
    int rangeStart;
    int rangeEnd;
    int totalRows = 0;
    private BoolContainer cancelFlag = new BoolContainer();
    int processedCount = 0;
    private int lastProgress;
    Timer timer = new Timer(TIMER_DELAY, new ProgressTimerListener(this));
    private DbConnectionPair callback;

    public ProgressTask(DataEditorTableModel tableModel, DatabaseObject source,
                 ProgressController progressController, int rangeStart, int rangeEnd,
                 DbConnectionPair cb) {

        this.tableModel = tableModel;
        this.progressController = progressController;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        cancelFlag.setValue(false);
        // The model holds this same flag, so setting it in updateProgress is how a cancel request
        // reaches the running execute call.
        this.tableModel.setCancelTrigger(cancelFlag);
        Integer total = (Integer)source.getProperty(TableDiffRunner.sizeKey);
        totalRows = total.intValue();
        callback = cb;
    }

    public void run() throws Exception {
        timer.start();
        try {
            tableModel.execute();
        } finally {
            // Stopping in finally ends the ticks even when execute throws.
            timer.stop();
        }
    }

    public boolean isCancelRequested() {
        return progressController.cancelRequested();
    }
    /**
     * Called periodically by the timer: updates the progress, reports an
     * estimate every tenth call and passes a cancel request on to the table model.
     */
    private void updateProgress() {
        int rows = tableModel.getRowCount();
        try {
            processedCount++;
            double value = (double)rows/(double)(totalRows == 0 ? 1 : totalRows);
            // For example, rangeStart 10, rangeEnd 60, totalRows 1000 and 400 fetched rows give a
            // fraction of 0.4 and progress 10 + 20 = 30. A total of zero is divided as one.
            int newProgress = rangeStart + (int)(value * (rangeEnd - rangeStart));
            progressController.setProgress(newProgress);
            if (newProgress != rangeStart) {
                // The check above keeps this divisor from being zero. On the 20th tick at progress
                // 30 this gives 20 * 100 / 20 = 100, and the estimate sent is (100 - 30) * 100 =
                // 7000.
                int rowsPerProgress = processedCount * 100 / (newProgress - rangeStart);
                if (processedCount % 10 == 0) {
                    callback.updateEstimate((long)((100 - newProgress) * rowsPerProgress));
                }
            }
            if (progressController.cancelRequested()) {
                cancelFlag.setValue(true);
            }
            lastProgress = newProgress;
        } catch (Exception e) {
            // errors while reporting progress are ignored
        }
    }
    static void tick(ProgressTask theTask) {
        theTask.updateProgress();
    }
}
