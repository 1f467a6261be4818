// Stand-in for the host IDE's API (Informix studio): the object explorer, a tree server -> databases -> object folders -> objects.
package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixObjectFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class StudioExplorer extends JPanel {
    static final int[][] FOLDERS = {{101, 1}, {102, 2}, {103, 3}, {104, 4}, {105, 12}, {106, 11}, {108, 13}};
    final StudioWorkspace workspace;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Servers");
    private final DefaultTreeModel model = new DefaultTreeModel(root, true);
    final JTree tree = new JTree(model);
    private final Vector listeners = new Vector();
    private final HashSet populated = new HashSet();

    public StudioExplorer(StudioWorkspace workspace) {
        super(new BorderLayout());
        this.workspace = workspace;
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new NodeRenderer());
        tree.addTreeWillExpandListener(new ExpandRelay(this));
        tree.addTreeSelectionListener(new SelectionRelay(this));
        tree.addMouseListener(new PopupRelay(this));
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        JButton refresh = new JButton("Refresh");
        refresh.addActionListener(new ToolbarRelay(this, new StudioAction(2, "Refresh")));
        bar.add(refresh);
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(tree));
    }

    public void addServer(DatabaseSession session) {
        DefaultMutableTreeNode server = new DefaultMutableTreeNode(new ServerNode(session));
        model.insertNodeInto(server, root, root.getChildCount());
        populate(server);
        for (int i = 0; i < server.getChildCount(); i++) {
            populate((DefaultMutableTreeNode) server.getChildAt(i));
        }
        tree.expandPath(new TreePath(server.getPath()));
    }

    public void addExplorerListener(ExplorerListener l) {
        listeners.add(l);
    }

    public Object getNodeObject(DefaultMutableTreeNode node) {
        return node.getUserObject();
    }

    public DefaultMutableTreeNode getSelectedNode() {
        return (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    }

    private ExplorerListener[] listeners() {
        return (ExplorerListener[]) listeners.toArray(new ExplorerListener[listeners.size()]);
    }

    private void addNode(DefaultMutableTreeNode parent, Object o, boolean folder) {
        model.insertNodeInto(new DefaultMutableTreeNode(o, folder), parent, parent.getChildCount());
    }

    // Loads the children of a node once; a refresh drops them
    void populate(DefaultMutableTreeNode node) {
        if (!populated.add(node)) {
            return;
        }
        ExplorerListener[] ls = listeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].nodePopulating(this, node);
        }
        Object o = node.getUserObject();
        try {
            if (o instanceof ServerNode) {
                DatabaseSession s = ((ServerNode) o).session;
                String[] dbs = s.getDatabases();
                for (int i = 0; i < dbs.length; i++) {
                    addNode(node, InformixObjectFactory.createObject(10, s.createAccessor(dbs[i]), "", dbs[i], 0, null), true);
                }
            } else if (o instanceof DatabaseObject) {
                DatabaseObject d = (DatabaseObject) o;
                DatabaseAccessor a = d.getAccessor();
                if (d.getType() == 10) {
                    for (int i = 0; i < FOLDERS.length; i++) {
                        addNode(node, InformixObjectFactory.createObject(FOLDERS[i][0], a, "", "", 0, null), true);
                    }
                } else if (d.getType() == 1) {
                    addNode(node, InformixObjectFactory.createObject(110, a, d.getOwner(), d.getName(), 0, null), true);
                } else if (d.getType() >= 100) {
                    HashSet names = d.getType() == 110 ? indexNames(a, d) : null;
                    Vector objects = a.getObjects(objectType(d.getType()));
                    for (int i = 0; i < objects.size(); i++) {
                        DatabaseObject c = (DatabaseObject) objects.get(i);
                        if (names == null || names.contains(c.getName())) {
                            addNode(node, c, c.getType() == 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the indexes of the table that a 110 folder stands for, from H2's catalogue
    private static HashSet indexNames(DatabaseAccessor a, DatabaseObject table) throws SQLException {
        HashSet names = new HashSet();
        ResultSet rs = a.executeResults("select index_name from information_schema.indexes where table_schema = '"
                + table.getOwner().replace("'", "''") + "' and table_name = '" + table.getName().replace("'", "''") + "'");
        while (rs.next()) {
            names.add(rs.getString(1));
        }
        rs.close();
        return names;
    }

    static int objectType(int folder) {
        for (int i = 0; i < FOLDERS.length; i++) {
            if (FOLDERS[i][0] == folder) {
                return FOLDERS[i][1];
            }
        }
        return folder == 110 ? 11 : 0;
    }

    void expanding(DefaultMutableTreeNode node) {
        ExplorerListener[] ls = listeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].nodeExpanding(this, node);
        }
        populate(node);
    }

    void selected(DefaultMutableTreeNode node) {
        ExplorerListener[] ls = listeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].nodeChanged(this, node);
        }
    }

    // Builds the node's popup menu: host items, then every listener's nodeMenuBuilt
    public JPopupMenu buildPopupMenu(DefaultMutableTreeNode node) {
        JPopupMenu menu = new JPopupMenu();
        Object o = getNodeObject(node);
        int type = o instanceof DatabaseObject ? ((DatabaseObject) o).getType() : 0;
        if (type == 11 || type == 110) {
            addItem(menu, node, new StudioAction(4, "Compare"));
            menu.addSeparator();
        }
        addItem(menu, node, new StudioAction(2, "Refresh"));
        addItem(menu, node, new StudioAction(3, "Properties"));
        ExplorerListener[] ls = listeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].nodeMenuBuilt(this, node, menu);
        }
        return menu;
    }

    private void addItem(JPopupMenu menu, DefaultMutableTreeNode node, StudioAction action) {
        JMenuItem item = action.toMenuItem();
        item.addActionListener(new MenuItemRelay(this, node, action));
        menu.add(item);
    }

    void showPopup(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null) {
            tree.setSelectionPath(path);
            buildPopupMenu((DefaultMutableTreeNode) path.getLastPathComponent()).show(tree, e.getX(), e.getY());
        }
    }

    // Host work of an action (2 refresh, 3 properties; 4 compare is left to the listeners), then the listeners
    void perform(DefaultMutableTreeNode node, StudioAction action, boolean toolbar) {
        if (node != null && action.getCode() == 2) {
            TreePath path = new TreePath(node.getPath());
            boolean open = tree.isExpanded(path) || node.getParent() == root;
            node.removeAllChildren();
            populated.remove(node);
            model.nodeStructureChanged(node);
            if (open) {
                populate(node);
                tree.expandPath(path);
            }
        } else if (node != null && action.getCode() == 3 && node.getUserObject() instanceof StudioNode) {
            workspace.invokeObjectProperties((StudioNode) node.getUserObject());
        }
        ExplorerListener[] ls = listeners();
        for (int i = 0; i < ls.length; i++) {
            if (toolbar) {
                ls[i].toolbarItemSelected(this, node, action);
            } else {
                ls[i].popupMenuItemSelected(this, node, action);
            }
        }
    }
}

class ServerNode implements StudioNode {
    final DatabaseSession session;

    ServerNode(DatabaseSession session) {
        this.session = session;
    }

    public StudioNodeFilter getFilter() {
        return null;
    }

    public String toString() {
        return session.getServerName();
    }
}

class NodeRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                  boolean leaf, int row, boolean focus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
        Object o = ((DefaultMutableTreeNode) value).getUserObject();
        if (o instanceof DatabaseObject) {
            DatabaseObject d = (DatabaseObject) o;
            setText(d.getType() >= 100 ? d.getTypeDescription() : d.getName());
        }
        return this;
    }
}

class ExpandRelay implements TreeWillExpandListener {
    private final StudioExplorer explorer;

    ExpandRelay(StudioExplorer explorer) {
        this.explorer = explorer;
    }

    public void treeWillExpand(TreeExpansionEvent e) {
        explorer.expanding((DefaultMutableTreeNode) e.getPath().getLastPathComponent());
    }

    public void treeWillCollapse(TreeExpansionEvent e) {
    }
}

class SelectionRelay implements TreeSelectionListener {
    private final StudioExplorer explorer;

    SelectionRelay(StudioExplorer explorer) {
        this.explorer = explorer;
    }

    public void valueChanged(TreeSelectionEvent e) {
        explorer.selected(explorer.getSelectedNode());
    }
}

class PopupRelay extends MouseAdapter {
    private final StudioExplorer explorer;

    PopupRelay(StudioExplorer explorer) {
        this.explorer = explorer;
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            explorer.showPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            explorer.showPopup(e);
        }
    }
}

class MenuItemRelay implements ActionListener {
    private final StudioExplorer explorer;
    private final DefaultMutableTreeNode node;
    private final StudioAction action;

    MenuItemRelay(StudioExplorer explorer, DefaultMutableTreeNode node, StudioAction action) {
        this.explorer = explorer;
        this.node = node;
        this.action = action;
    }

    public void actionPerformed(ActionEvent e) {
        explorer.perform(node, action, false);
    }
}

class ToolbarRelay implements ActionListener {
    private final StudioExplorer explorer;
    private final StudioAction action;

    ToolbarRelay(StudioExplorer explorer, StudioAction action) {
        this.explorer = explorer;
        this.action = action;
    }

    public void actionPerformed(ActionEvent e) {
        explorer.perform(explorer.getSelectedNode(), action, true);
    }
}
