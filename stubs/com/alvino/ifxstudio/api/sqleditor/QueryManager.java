// Stand-in for the host IDE's API (Informix studio): a SQL editor document (the plug-in's TextEditorPane as its text editor) on a database with a tab per result set.
package com.alvino.ifxstudio.api.sqleditor;

import com.alvino.dbdiff.TextEditorPane;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.informix.DataEditorTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class QueryManager implements StudioDocument {
    final DatabaseAccessor accessor;
    private final String title;
    private final Vector resultSets = new Vector();
    private final TextEditorPane text = new TextEditorPane();
    private final JTabbedPane tabs = new JTabbedPane();
    private final JPanel panel = new JPanel(new BorderLayout());

    public QueryManager(DatabaseAccessor accessor, String title) {
        this.accessor = accessor;
        this.title = title;
        JButton run = new JButton("Run");
        run.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    runQuery(text.getText());
                } catch (SQLException ex) {
                    JOptionPane.showMessageDialog(panel, ex.getMessage(), getTabTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        JPanel editor = new JPanel(new BorderLayout());
        JScrollPane scroll = new JScrollPane(text.getComponent());
        scroll.setPreferredSize(new java.awt.Dimension(600, 120));
        editor.add(scroll, BorderLayout.CENTER);
        editor.add(run, BorderLayout.EAST);
        panel.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, editor, tabs), BorderLayout.CENTER);
    }

    public QueryManagerResultSet runQuery(String sql) throws SQLException {
        DataEditorTableModel model = new DataEditorTableModel(accessor, accessor.prepare(sql.trim().replaceAll(";$", "")), 0);
        model.execute();
        model.close();
        QueryManagerResultSet rs = new QueryManagerResultSet(this, model);
        resultSets.add(rs);
        tabs.addTab("Result " + resultSets.size(), rs.getJComponent());
        tabs.setSelectedComponent(rs.getJComponent());
        if (text.getTextLength() == 0) {
            text.setText(sql);
        }
        return rs;
    }

    public QueryManagerResultSet[] getResultSets() {
        return (QueryManagerResultSet[]) resultSets.toArray(new QueryManagerResultSet[0]);
    }

    public String getTabTitle() {
        return title;
    }

    public JComponent getComponent() {
        return panel;
    }
}
