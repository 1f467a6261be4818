/*
 * Works on the pair's shared fields alongside the compare. setProgress stores processed as a
 * percentage of the limit and forwards it to the runner's callback. run polls once a second until
 * the pair's end time reaches its start time. A cancel is requested when its own flag, the
 * runner's cancelled flag or the runner's aborted flag is set.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.util.BoolContainer;

import java.sql.ResultSet;

/**
 * Reports the progress of a pair's compare: as the client compare's progress controller, or, run in a thread,
 * by reading the progress table of the server-side compare procedure (which it also tells to stop).
 */
class DiffWorker implements Runnable, ProgressController {

	private final TableDiffRunner runner;
	private final DatabaseAccessor accessor;
	private final DbConnectionPair pair;
	private final int index;
	private final BoolContainer cancel;
	private int limit = 100;

	DiffWorker(TableDiffRunner runner, DatabaseAccessor accessor, DbConnectionPair pair, int index, BoolContainer cancel) {
		this.runner = runner;
		this.accessor = accessor;
		this.pair = pair;
		this.index = index;
		this.cancel = cancel;
	}

	DiffWorker(TableDiffRunner runner, DbConnectionPair pair, int index, BoolContainer cancel) {
		this(runner, null, pair, index, cancel);
	}

	void cancel() {
		cancel.setValue(true);
	}

	public void setProgressLimit(int limit) {
		// The limit is kept at least 1, so setProgress never divides by zero.
		this.limit = Math.max(1, limit);
	}

	public void setProgress(int value) {
		// For example, a limit of 400 and a value of 100 give processed 25.
		pair.processed = value * 100 / limit;
		if (runner.callback != null) {
			runner.callback.rowUpdated(pair, pair.processed, index);
		}
	}

	public void setProgressStatus(Object status) {
	}

	public void setStatusText(String text) {
	}

	public void processComplete() {
	}

	public boolean cancelRequested() {
		return cancel.getValue() || runner.cancelled || runner.aborted;
	}

	public void run() {
		try {
			while (true) {
				Thread.sleep(1000L);
				// An end time not before the start time means the compare has finished.
				if (pair.endTime >= pair.startTime) {
					return;
				}
				if (cancelRequested()) {
					// Sets the cancelled flag in the progress table, which tells the server
					// procedure to stop, and then ends the polling.
					accessor.executeImmediate("UPDATE " + pair.stagingName + " SET cancelled = 1");
					return;
				}
				ResultSet rs = accessor.executeResults("SELECT processed FROM " + pair.stagingName);
				// A count of zero is skipped, which also keeps the estimate below from dividing by
				// zero.
				if (rs.next() && rs.getInt(1) > 0) {
					pair.processed = rs.getInt(1);
					long elapsed = System.currentTimeMillis() - pair.startTime;
					// Scales the elapsed time by the rows left per row done. For example, 20 s for
					// 200 of 1000 rows gives 80 s remaining.
					pair.estimatedRemaining = elapsed * Math.max(0, pair.rowCount - pair.processed) / pair.processed;
					if (runner.callback != null) {
						runner.callback.rowUpdated(pair, pair.processed, index);
					}
				}
				rs.close();
			}
		} catch (Exception e) {
			// the compare has ended and its progress table is gone
		}
	}
}
