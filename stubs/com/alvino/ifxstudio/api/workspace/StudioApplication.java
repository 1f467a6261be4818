// Stand-in for the host IDE's API (Informix studio): the application, holding its workspace windows.
package com.alvino.ifxstudio.api.workspace;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class StudioApplication {
    private static final StudioApplication application = new StudioApplication();
    private final Vector workspaces = new Vector();

    public static StudioApplication getApplication() {
        return application;
    }

    public synchronized StudioWorkspace[] getWorkspaces() {
        return (StudioWorkspace[]) workspaces.toArray(new StudioWorkspace[workspaces.size()]);
    }

    public synchronized void addWorkspace(StudioWorkspace ws) {
        workspaces.add(ws);
    }

    public static JFrame getCurrentFrame() {
        StudioWorkspace[] ws = application.getWorkspaces();
        return ws.length == 0 ? null : ws[ws.length - 1];
    }

    public static String getTitle() {
        return "Informix studio";
    }

    public static void assignHelpTopicID(JButton button, String topic) {
        button.putClientProperty("HelpTopicID", topic);
        button.setToolTipText("Help: " + topic);
    }

    public static void showHelp(Object parent, String topic) {
        JOptionPane.showMessageDialog(parent instanceof Component ? (Component) parent : getCurrentFrame(),
                "Help topic: " + topic, getTitle() + " Help", JOptionPane.INFORMATION_MESSAGE);
    }
}
