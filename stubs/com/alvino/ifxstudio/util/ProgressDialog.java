// Stand-in for the host IDE's API (Informix studio): a small dialog with a message and a running progress bar.
package com.alvino.ifxstudio.util;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog {
    private final JLabel label = new JLabel(" ");

    public ProgressDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(label, BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        getContentPane().add(panel);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public void setText(String text) {
        label.setText(text);
        pack();
        setSize(Math.max(getWidth(), 320), getHeight());
        setLocationRelativeTo(getOwner());
    }
}
