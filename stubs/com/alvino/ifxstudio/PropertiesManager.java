// Stand-in for the host IDE's API (Informix studio): the document that shows the properties of an explorer node.
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JSplitPane;

public class PropertiesManager implements StudioDocument {
    private final JPanel panel = new JPanel(new BorderLayout());

    public PropertiesManager(StudioNode node) {
        String[][] rows = new String[][]{{"Node", String.valueOf(node)}};
        String ddl = "";
        if (node instanceof DatabaseObject) {
            DatabaseObject o = (DatabaseObject) node;
            rows = new String[][]{{"Name", o.getName()}, {"Owner", o.getOwner()}, {"Database", o.getDatabase()},
                    {"Type", o.getTypeDescription()}};
            try {
                ddl = o.getType() < 100 && o.getType() != 10 ? o.getAccessor().getDDL(o) : "";
            } catch (Exception e) {
                ddl = e.toString();
            }
        }
        JTextArea text = new JTextArea(ddl);
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JTable table = new JTable(rows, new String[]{"Property", "Value"});
        table.setEnabled(false);
        panel.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(text)));
    }

    public String getTabTitle() {
        return "Properties";
    }

    public JComponent getComponent() {
        return panel;
    }
}
