/*
 * Shows the progress of a long-running task as a status text over a stretching progress bar, with
 * a cancel button beside the bar, and acts as the ProgressController the task reports to. Reports
 * set the bar's maximum, move its value, change the text and fill the bar on completion. Clicks on
 * the button go to a listener given this panel, which reaches the owner and the button through the
 * two static accessors.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.ifxstudio.api.workspace.ProgressController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPanel extends JPanel implements ProgressController {

    private JProgressBar progressBar;

    private JLabel statusLabel;

    private JButton cancelButton;

    private ProgressOwner owner;

    /**
     * Assigned in the static block at class load, so it is set before any constructor builds the
     * button.
     */
    private static String cancelLabel;

    // XOR-decodes the masked button label
    static {
        char[] chars = "".toCharArray();
        int k = 0;
        char current, keychar;

        while (k < chars.length) {
            current = chars[k];
            switch (k % 5) {
                case 0:
                    keychar = 38;
                    break;
                case 1:
                    keychar = 95;
                    break;
                case 2:
                    keychar = 68;
                    break;
                case 3:
                    keychar = 66;
                    break;
                default:
                    keychar = 20;
                    break;
            }
            chars[k] = (char) (current ^ keychar);
            k++;
        }
        cancelLabel = "Cancel";
    }

    public ProgressPanel(ProgressOwner owner) {
        this.owner = owner;

        setLayout(new GridBagLayout());

        progressBar = new JProgressBar();

        statusLabel = new JLabel();

        // The status text sits alone in row 0; row 1 holds the bar, which takes all spare width,
        // and the button, which keeps its own size.
        add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        cancelButton = new JButton(cancelLabel);
        add(cancelButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        cancelButton.addActionListener(new CancelButtonListener(this));

    }

    /**
     * The bar's minimum stays at its default of 0; values set later are clamped by the bar's model
     * into the range 0 to this limit.
     */
    public void setProgressLimit(int i) {
        progressBar.setMaximum(i);
    }

    public void setProgress(int i) {
        progressBar.setValue(i);
    }

    /**
     * Only Integer values move the bar; any other object, null included, is ignored.
     */
    public void setProgressStatus(Object o) {
        if (o instanceof Integer) {
            progressBar.setValue((Integer) o);
        }
    }

    /**
     * Null clears the label to an empty string rather than passing null to it.
     */
    public void setStatusText(String string) {
        if (string != null) {
            statusLabel.setText(string);
        } else {
            statusLabel.setText("");
        }
    }

    /**
     * Fills the bar by moving the value to whatever maximum was last set.
     */
    public void processComplete() {
        progressBar.setValue(progressBar.getMaximum());
    }

    public boolean cancelRequested() {
        return false;
    }

    /**
     * Static accessors that let the button listener reach this panel's owner and button.
     */
    static ProgressOwner getOwner(ProgressPanel panel) {
        return panel.owner;
    }

    static JButton getCancelButton(ProgressPanel panel) {
        return panel.cancelButton;
    }

}
