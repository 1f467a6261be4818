/*
 * Runs on its own thread: sleeps about 100 milliseconds, then passes the stored runner to the
 * panel's runTableDiff from this thread; an interrupt only cuts the sleep short.
 */
package com.alvino.dbdiff;

class DeferredInvoker extends Thread {

    private final TableDiffRunner payload;
    private final DiffController context;
    private final DbDiffPanel target;

    DeferredInvoker(DiffController context, DbDiffPanel target, TableDiffRunner payload) {
        this.context = context;
        this.target = target;
        this.payload = payload;
    }

    public void run() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        target.runTableDiff(payload);
    }
}
