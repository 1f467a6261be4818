/*
 * doInBackground runs the owner's compare off the event thread. done then runs on the event thread
 * and passes the result and a status text back to the owner.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.datadiff.outdif.core.DiffResultModel;
import com.alvino.dbdiff.datadiff.outdif.core.DiffSession;

import javax.swing.SwingWorker;

/**
 * Runs a compare off the event thread and shows its result in the window.
 */
class CompareWorker extends SwingWorker {
    private final ProgressOwner owner;

    private final DiffSession session;

    CompareWorker(ProgressOwner owner, DiffSession session) {
        this.owner = owner;
        this.session = session;
    }

    protected Object doInBackground() {
        return owner.compare(session);
    }

    protected void done() {
        try {
            // A null result is reported as cancelled. If get throws, the owner is shown the
            // exception's cause and no result.
            DiffResultModel result = (DiffResultModel) get();
            owner.showResult(result, result == null ? "Cancelled." : "Done.");
        } catch (Exception e) {
            owner.showResult(null, String.valueOf(e.getCause()));
        }
    }
}
