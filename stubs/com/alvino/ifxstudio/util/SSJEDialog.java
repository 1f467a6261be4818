// Stand-in for the host IDE's API (Informix studio): the host's dialog base class (Escape closes it).
package com.alvino.ifxstudio.util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class SSJEDialog extends JDialog {
    public SSJEDialog() {
        init();
    }

    public SSJEDialog(JDialog owner) {
        super(owner);
        init();
    }

    public SSJEDialog(JDialog owner, boolean modal) {
        super(owner, modal);
        init();
    }

    public SSJEDialog(JFrame owner, boolean modal) {
        super(owner, modal);
        init();
    }

    public SSJEDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        init();
    }

    private void init() {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        getRootPane().getActionMap().put("close", new CloseAction(this));
    }
}

class CloseAction extends AbstractAction {
    private final JDialog dialog;

    CloseAction(JDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
