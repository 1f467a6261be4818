// Stand-in for the host IDE's API (Informix studio): a read-only, word-wrapping text area for hints and messages.
package com.alvino.ifxstudio.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class HintTextArea extends JTextArea {
    public HintTextArea() {
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(UIManager.getFont("Label.font"));
        setBackground(UIManager.getColor("Panel.background"));
    }
}
