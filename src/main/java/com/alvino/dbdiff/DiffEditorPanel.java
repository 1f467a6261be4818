package com.alvino.dbdiff;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** One side of a DiffSplitPane: a panel for its labels above the scrolled DiffTextPane. */
class DiffEditorPanel extends JPanel {
    private final JPanel panel = new JPanel();
    private final DiffTextPane editor = new DiffTextPane();

    DiffEditorPanel(DiffSplitPane splitPane) {
        super(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        add(new JScrollPane(editor), BorderLayout.CENTER);
    }

    DiffTextArea getEditor() {
        return editor;
    }

    JPanel getPanel() {
        return panel;
    }
}
