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

    private final DiffLoader model;
    private final JDialog dialog;

    TableLoadTask(DiffLoader model, JDialog dialog) {
        this.model = model;
        this.dialog = dialog;
    }

    public void run() {
        try {
            model.setControlsEnabled(false);
            //
            //Check selected tables
            //
            DiffItem[] items = model.getSelectedItems();
            if (items != null) {
                Vector tables = new Vector();
                for (int i = 0; i < items.length; ++i) {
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
            model.result = null;
            JScrollPane scroller = new JScrollPane();
            scroller.setPreferredSize(new Dimension(300, 200));
            HintTextArea tabulator = new HintTextArea();
            scroller.getViewport().add(tabulator);
            tabulator.setText(e.getMessage());
            NarrowOptionPane.showMessageDialog(dialog, scroller, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        } finally {
            model.setControlsEnabled(true);
        }
    }
}
