package com.alvino.dbdiff;

import java.awt.event.ActionEvent;

/** Provides an interface to relay loose events back to a central handler */
class OptionsActionRelay implements java.awt.event.ActionListener {

	private final DiffActions handler;

	OptionsActionRelay(DiffActions handler) {
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent ev) {
		DiffActions.showOptions(handler, true);
	}
}
