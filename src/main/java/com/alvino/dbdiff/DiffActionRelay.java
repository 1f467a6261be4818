package com.alvino.dbdiff;

import java.awt.event.ActionEvent;

/** Provides an interface to relay loose events back to a central handler */
class DiffActionRelay implements java.awt.event.ActionListener {

	private final ActionTarget handler;

	DiffActionRelay(ActionTarget handler) {
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent ev) {
		handler.diffActionPerformed(ev);
	}
}
