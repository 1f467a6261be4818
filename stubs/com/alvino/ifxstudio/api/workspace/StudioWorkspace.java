// Stand-in for the host IDE's API (Informix studio): a workspace window with the explorer on the left and document tabs.
package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.informix.InformixExplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class StudioWorkspace extends JFrame {
    private final StudioExplorer explorer = new InformixExplorer(this);
    private final JTabbedPane tabs = new JTabbedPane();
    private final Vector documents = new Vector();

    public StudioWorkspace(String title) {
        super(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        file.add(new JMenuItem("Close Document")).addActionListener(new WorkspaceMenuRelay(this, 0));
        file.add(new JMenuItem("Exit")).addActionListener(new WorkspaceMenuRelay(this, 1));
        bar.add(file);
        JMenu tools = new JMenu("Tools");
        tools.add(new JMenuItem("New Query Manager")).addActionListener(new WorkspaceMenuRelay(this, 2));
        bar.add(tools);
        setJMenuBar(bar);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, explorer, tabs);
        split.setDividerLocation(260);
        getContentPane().add(split);
        setSize(1100, 750);
        StudioApplication.getApplication().addWorkspace(this);
    }

    public StudioExplorer getExplorer() {
        return explorer;
    }

    public void addDocument(StudioDocument doc) {
        documents.add(doc);
        tabs.addTab(doc.getTabTitle(), doc.getComponent());
        tabs.setSelectedIndex(tabs.getTabCount() - 1);
    }

    public StudioDocument[] getDocuments() {
        return (StudioDocument[]) documents.toArray(new StudioDocument[documents.size()]);
    }

    public StudioDocument getActiveDocument() {
        int i = tabs.getSelectedIndex();
        return i < 0 ? null : (StudioDocument) documents.get(i);
    }

    public void invokeObjectProperties(StudioNode node) {
        PropertiesManager pm = new PropertiesManager(node);
        int i = tabs.getSelectedIndex();
        if (getActiveDocument() instanceof PropertiesManager) {
            documents.set(i, pm);
            tabs.setComponentAt(i, pm.getComponent());
        } else {
            addDocument(pm);
        }
    }

    void menuAction(int code) {
        int i = tabs.getSelectedIndex();
        if (code == 0 && i >= 0) {
            documents.remove(i);
            tabs.removeTabAt(i);
        } else if (code == 1) {
            dispose();
        } else if (code == 2) {
            DefaultMutableTreeNode node = explorer.getSelectedNode();
            Object o = node == null ? null : explorer.getNodeObject(node);
            if (!(o instanceof DatabaseObject)) {
                JOptionPane.showMessageDialog(this, "Select a database in the explorer first.", getTitle(),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            DatabaseAccessor a = ((DatabaseObject) o).getAccessor();
            try {
                addDocument(new QueryManager(a, a.getDatabase() + "@" + a.getSession().getServerName()));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}

class WorkspaceMenuRelay implements ActionListener {
    private final StudioWorkspace workspace;
    private final int code;

    WorkspaceMenuRelay(StudioWorkspace workspace, int code) {
        this.workspace = workspace;
        this.code = code;
    }

    public void actionPerformed(ActionEvent e) {
        workspace.menuAction(code);
    }
}
