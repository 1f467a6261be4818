package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FrameSelectionListener implements ListSelectionListener {

	private final DbDiffPanel frame;
	
	FrameSelectionListener(DbDiffPanel frame) {
		this.frame = frame;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		frame.updateDetailView();
	}

}
