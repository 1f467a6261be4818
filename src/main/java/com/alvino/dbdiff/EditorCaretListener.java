/*
 * Forwards every caret movement event, unchanged, to the owning TextEditorPane's onCaretMoved
 * method, so that pane handles it.
 */
package com.alvino.dbdiff;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class EditorCaretListener implements CaretListener {

    private final TextEditorPane owner;

    EditorCaretListener(TextEditorPane owner) {
        this.owner = owner;
    }

    public void caretUpdate(CaretEvent caretEvent) {
        owner.onCaretMoved(caretEvent);
    }
}
