/*
 * Runnable that disables the loader's controls, gathers the tables of the selected item pairs and
 * hands them to TableDiffRunner.showProgress with the dialog. Any exception clears the loader's
 * result and shows its message in a scrollable error box. The finally block re-enables the
 * controls in every case.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

class TableLoadTask implements Runnable {

    private final DiffLoader loader;
    private final JDialog dialog;

    TableLoadTask(DiffLoader loader, JDialog dialog) {
        this.loader = loader;
        this.dialog = dialog;
    }

    public void run() {
        try {
            loader.setControlsEnabled(false);
            //
            //Check selected tables
            //
            DiffItem[] items = loader.getSelectedItems();
            // A null array skips the comparison without error, and the controls are still
            // re-enabled.
            if (items != null) {
                Vector tables = new Vector();
                for (int i = 0; i < items.length; ++i) {
                    // Each pair's first table goes to the front and its second to the back, so
                    // pairs (a1,b1),(a2,b2) give the list a2, a1, b1, b2.
                    tables.insertElementAt(items[i].first, 0);
                    tables.add(items[i].second);
                }
                TableDiffRunner.showProgress(dialog, tables);
            }
        } catch (Exception e) {
            //
            //Show the error message in a
            //scrollable text area
            //
            loader.result = null;
            JScrollPane scroller = new JScrollPane();
            scroller.setPreferredSize(new Dimension(300, 200));
            HintTextArea textArea = new HintTextArea();
            scroller.getViewport().add(textArea);
            textArea.setText(e.getMessage());
            NarrowOptionPane.showMessageDialog(dialog, scroller, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        } finally {
            loader.setControlsEnabled(true);
        }
    }
}
