/*
 * Sends both input method text changes and caret position changes to the owning TextEditorPane's
 * single handler, which can tell them apart by the event's ID.
 */
package com.alvino.dbdiff;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

class InputMethodHandler implements InputMethodListener {
    private final TextEditorPane owner;

    InputMethodHandler(TextEditorPane owner) {
        this.owner = owner;
    }

    public void inputMethodTextChanged(InputMethodEvent e) {
        owner.onInputMethodChanged(e);
    }

    public void caretPositionChanged(InputMethodEvent e) {
        owner.onInputMethodChanged(e);
    }
}
