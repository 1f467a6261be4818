/*
 * Before a popup shows, refreshes the owner's menu item states and then tells the owner which
 * popup is appearing. Hiding and cancelling do nothing.
 */
package com.alvino.dbdiff;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuHandler implements PopupMenuListener {
    private final TextEditorPane owner;

    PopupMenuHandler(TextEditorPane owner) {
        this.owner = owner;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        owner.updateMenuItemStates();
        // The event source is cast to JPopupMenu, so this listener belongs on popup menus only.
        owner.notifyPopupVisible((JPopupMenu) e.getSource());
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
