/*
 * Shows a small progress window owned by another dialog: a message label above a horizontal
 * progress bar, laid out with GridBagLayout. The static block sets initialMessage, and initLayout
 * puts it in the label until setMessage replaces it. The constructor builds the layout, takes its
 * title from StudioApplication.getTitle() and centers a 200 by 100 window on the screen. Callers
 * then drive the window through setMaximum, setProgress and setMessage, which pass their values
 * straight to the Swing components.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog2 extends SSJEDialog {
    GridBagLayout layout = new GridBagLayout();
    JLabel messageLabel = new JLabel();
    JProgressBar progressBar = new JProgressBar();

    /**
     * Default label text shared by all instances, set once when the class loads.
     */
    private static String initialMessage;

    static {
        char[] chars;
        int length;
        int state;
        int state2;
        int counter = 0;

        decode:
        {
            chars = "".toCharArray();
            length = chars.length;
            counter = 0;
            state = length;
            state2 = (length != 1 ? 1 : 0);

            while (true) {

                while (state2 == 0) {
                    char[] chars2 = chars;
                    int index = counter;

                    do {
                        char c = chars2[index];
                        int key = -1;
                        switch (counter % 5) {
                            case 0:
                                key = 18;
                                break;
                            case 1:
                                key = 9;
                                break;
                            case 2:
                                key = 80;
                                break;
                            case 3:
                                key = 54;
                                break;
                            default:
                                key = 28;
                                break;
                        }

                        chars2[index] = (char) (c ^ key);
                        counter++;
                        if (state != 0) break;

                        chars2 = chars;
                        index = state;

                        int i1 = state;
                    } while (true);

                    state2 = 1;
                }

                int i = state;
                if (i <= counter) {
                    String tmpStr = new String(chars);
                    int i1 = state;

                    // This assignment alone gives initialMessage its value: the loading text shown
                    // until setMessage is called.
                    initialMessage = "Loading, please wait...";
                    break decode;
                }
                state2 = 0;
            }
        }
    }

	/**
	 * p becomes the owner dialog. Any exception during setup is printed and swallowed, so the
	 * dialog still exists but may lack its components, title or size.
	 */
	public ProgressDialog2(JDialog p) {
		super(p);

        try
        {
            initLayout();
            setTitle(StudioApplication.getTitle());
            // The size must be set first, because setLocationRelativeTo(null) centers the window
            // on the screen using its current size.
            setSize(200, 100);
            setLocationRelativeTo(null);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setMessage(String text) {
        messageLabel.setText(text);
    }

    /**
     * The bar keeps its default minimum of 0, so i is the value at which the bar shows as full.
     */
    public void setMaximum(int i) {
        progressBar.setMaximum(i);
    }

    /**
     * The bar's model clamps values outside the minimum to maximum range.
     */
    public void setProgress(int i) {
        progressBar.setValue(i);
    }

    /**
     * Row 0 holds the label and row 1 the bar. Only the bar has horizontal weight, so it takes any
     * extra width, and both use 5-pixel insets.
     */
    private void initLayout() throws Exception {
        messageLabel.setText(initialMessage);
        this.getContentPane().setLayout(layout);
        this.getContentPane().add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        this.getContentPane().add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }
}
