/*
 * Forwards every list selection change to the DbDiffPanel's updateDetailView and ignores the
 * event's details.
 */
package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FrameSelectionListener implements ListSelectionListener {

	private final DbDiffPanel panel;
	
	FrameSelectionListener(DbDiffPanel panel) {
		this.panel = panel;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		panel.updateDetailView();
	}

}
