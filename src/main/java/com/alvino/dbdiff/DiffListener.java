package com.alvino.dbdiff;

import java.util.EventListener;

/** Listener notified as a database comparison progresses.
 */
public interface DiffListener extends EventListener {

	public void onTableDiff(ProgressItem job, String detail, int rowCount);

	public void onRowDiff(ResultItem row, String name, int kind);

	public void onProgress(int position);

	public void onStatus(String text, int steps);

} //end com.alvino.dbdiff.DiffListener
