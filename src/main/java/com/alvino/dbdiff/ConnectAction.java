/*
 * Replays the explorer popup choice: it takes the owning explorer and its selected node through
 * the listener and calls popupMenuItemSelected with a null third argument.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConnectAction extends AbstractAction {
    private final ExplorerMenuListener listener;

    ConnectAction(ExplorerMenuListener listener) {
        this.listener = listener;
    }

    public void actionPerformed(ActionEvent e) {
        ExplorerContext owner = ExplorerMenuListener.getOwner(listener);
        listener.popupMenuItemSelected(owner.explorer, owner.explorer.getSelectedNode(), null);
    }
}
