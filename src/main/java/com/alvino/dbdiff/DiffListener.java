package com.alvino.dbdiff;

import java.util.EventListener;

/** Listener notified as a database comparison progresses.
 */
public interface DiffListener extends EventListener {

	public void onTableDiff(ProgressItem sourceTable, String destTable, int rowsInserted);

	public void onRowDiff(ResultItem sourceRow, String destRow, int insertOrDelete);

	public void onProgress(int increment);

	public void onStatus(String currentText, int dtable);

} //end com.alvino.dbdiff.DiffListener
