/*
 * Routes every action event unchanged to the handleAction method of the DiffModel given at
 * construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {
	
	private final DiffModel container;

	SettingsActionListener(DiffModel container) {
		super();
		this.container = container;
	}

	public void actionPerformed(ActionEvent e) { container.handleAction(e); }

}
