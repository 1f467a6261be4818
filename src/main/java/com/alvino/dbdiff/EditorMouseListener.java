/*
 * Forwards mouse presses and releases to the owning TextEditorPane's handlers. Other mouse events
 * keep MouseAdapter's empty defaults.
 */
package com.alvino.dbdiff;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseListener extends MouseAdapter {
    private final TextEditorPane owner;

    EditorMouseListener(TextEditorPane owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        owner.onMousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        owner.onMouseReleased(e);
    }
}
