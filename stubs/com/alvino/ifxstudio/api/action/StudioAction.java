// Stand-in for the host IDE's API (Informix studio): an action of a menu or toolbar; code 1 marks a separator.
package com.alvino.ifxstudio.api.action;

import javax.swing.JMenuItem;

public class StudioAction {
    private final int code;
    private final String label;

    public StudioAction(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public JMenuItem toMenuItem() {
        return new JMenuItem(label);
    }
}
