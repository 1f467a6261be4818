// Stand-in for the host IDE's API (Informix studio): told of text editor changes.
package com.alvino.ifxstudio.api.text;

public interface TextEditorChangeListener {
    void editorChanged(TextEditorEvent event);
}
