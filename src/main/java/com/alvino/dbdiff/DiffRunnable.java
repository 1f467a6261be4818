package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.ProgressDialog;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Pairs the tables (source tables in reverse order, then the target tables) and, on the event thread,
 * closes the progress dialog and opens the data compare of the pairs.
 */
class DiffRunnable implements Runnable {

	private final Vector<DatabaseObject> objects;
	private final ProgressDialog progress;
	private DbConnectionPair[] pairs;

	DiffRunnable(Vector<DatabaseObject> objects, ProgressDialog progress) {
		this.objects = objects;
		this.progress = progress;
	}

	public void run() {
		if (pairs == null) {
			int n = objects.size() / 2;
			DbConnectionPair[] built = new DbConnectionPair[n];
			for (int i = 0; i < n; i++) {
				built[i] = new DbConnectionPair(objects.elementAt(n - 1 - i), objects.elementAt(n + i));
			}
			pairs = built;
			SwingUtilities.invokeLater(this);
			return;
		}
		progress.dispose();
		DbDiffPanel.show(progress.getOwner(), pairs);
	}
}
