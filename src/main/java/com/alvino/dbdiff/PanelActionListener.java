/*
 * Routes every action event unchanged to the handleAction method of the DiffActions object given
 * at construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
	private final DiffActions panelContainer;

	PanelActionListener(DiffActions panelContainer) {
		super();
		this.panelContainer = panelContainer;
	}

	public void actionPerformed(ActionEvent e) { panelContainer.handleAction(e); }
	
}
