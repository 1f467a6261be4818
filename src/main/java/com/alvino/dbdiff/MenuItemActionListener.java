/*
 * Hands action events to the owning TextEditorPane's onMenuItemAction, passing along the source
 * menu item; events whose source is not a JMenuItem are ignored.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MenuItemActionListener implements ActionListener {
    private final TextEditorPane owner;

    MenuItemActionListener(TextEditorPane owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() instanceof JMenuItem)
            owner.onMenuItemAction((JMenuItem)actionEvent.getSource());
    }
}
