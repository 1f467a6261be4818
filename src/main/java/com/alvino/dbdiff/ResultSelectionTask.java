/*
 * Runnable that refreshes the DiffPanel's details for the current list selection, then calls
 * showSelection; without a selected row it normally returns early.
 */
package com.alvino.dbdiff;

class ResultSelectionTask implements Runnable {

	private final DiffPanel p;
    
	ResultSelectionTask(DiffPanel p) {
		this.p = p;
	}
	
	public void run() {
		int selectedIndex = p.selectionList.getSelectedIndex();
		boolean flag = DbDiffPanel.obfuscationFlag;
		if (!flag) {
			if (selectedIndex < 0) return;
			p.refreshDetails();
		}
		DiffPanel.showSelection(p);
	}

}
