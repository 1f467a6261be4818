// Stand-in for the host IDE's API (Informix studio): a text field that turns gray when it is not editable.
package com.alvino.ifxstudio.util;

import javax.swing.JTextField;
import javax.swing.UIManager;

public class GrayOutTextField extends JTextField {
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        setBackground(UIManager.getColor(editable ? "TextField.background" : "Panel.background"));
    }
}
