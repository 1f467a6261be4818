// Stand-in for the host IDE's API (Informix studio): JOptionPane dialogs whose long text messages are wrapped to a narrow width.
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class NarrowOptionPane {
    private static Object narrow(Object message) {
        if (!(message instanceof String) || ((String) message).length() <= 80) {
            return message;
        }
        String s = ((String) message).replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
        return "<html><body style='width: 320px'>" + s + "</body></html>";
    }

    public static void showErrorDialog(Component parent, String msg) {
        JOptionPane.showMessageDialog(parent, narrow(msg), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    public static void showMessageDialog(Component parent, String msg) {
        JOptionPane.showMessageDialog(parent, narrow(msg), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, narrow(message), title, messageType);
    }

    public static int showOptionDialog(Component parent, Object message, String title, int optionType,
                                       int messageType, Icon icon, Object[] options, Object initial) {
        return JOptionPane.showOptionDialog(parent, narrow(message), title, optionType, messageType, icon, options, initial);
    }
}
