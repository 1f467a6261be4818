package com.alvino.dbdiff;

import java.awt.event.ActionEvent;

/** Provides an interface to relay loose events back to a central handler */
class DiffWindowActionRelay implements java.awt.event.ActionListener {

	private final ActionTarget handler;

	DiffWindowActionRelay(ActionTarget handler) {
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent ev) {
		handler.windowActionPerformed(ev);
	}
}
