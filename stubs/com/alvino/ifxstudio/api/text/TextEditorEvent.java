// Stand-in for the host IDE's API (Informix studio): a change of a text editor (flags 2 = caret/input, 3 = text).
package com.alvino.ifxstudio.api.text;

public class TextEditorEvent {
    public int flags;
}
