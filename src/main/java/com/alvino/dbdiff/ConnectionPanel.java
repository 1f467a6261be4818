/*
 * A modal picker for the object to compare the context's source against. The constructor walks the
 * whole tree that holds the given node, and for each type-10 object with a description not yet
 * seen it adds a tab holding a DiffExplorer over that object's session. OK takes the node selected
 * in the current tab, requires it to map to a DatabaseObject, then disposes the dialog and hands
 * that object to context.compare. Cancel only disposes.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

/** Target picker: a tab per server of the host's explorer, each a DiffExplorer over that server's objects. */
class ConnectionPanel extends JDialog {
    private final DiffContext context;
    private final JTabbedPane tabs = new JTabbedPane();

    ConnectionPanel(DiffContext context, DefaultMutableTreeNode node) {
        super(StudioApplication.getCurrentFrame(), true);
        this.context = context;
        HashSet servers = new HashSet();
        // Starts from the root, so servers anywhere in the tree become tabs, not only those above
        // or below the given node.
        Enumeration nodes = ((DefaultMutableTreeNode) node.getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object o = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
            // Only objects of type 10 open a tab.
            if (o instanceof DatabaseObject && ((DatabaseObject) o).getType() == 10) {
                DatabaseObjectItem server = new DatabaseObjectItem(this, ((DatabaseObject) o).getAccessor());
                // HashSet.add returns false for a description already seen, so two nodes with the
                // same description give a single tab.
                if (servers.add(server.getTypeDescription())) {
                    DiffExplorer explorer = new DiffExplorer(context, context.studio);
                    explorer.addServer(server.getAccessor().getSession());
                    tabs.addTab(server.getTypeDescription(), explorer);
                    // Set for every new tab, so the title of the last tab's explorer is the one
                    // that stays.
                    setTitle(explorer.getTabTitle());
                }
            }
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(new ConnectionActionListener(this));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ConnectionAlternateActionListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JLabel(context.source.getTypeDescription() + " " + context.source.getName()), BorderLayout.NORTH);
        getContentPane().add(tabs);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // A fixed 400 x 500 size instead of pack.
        setSize(400, 500);
        setLocationRelativeTo(getOwner());
    }

    void handleAction(ActionEvent e) {
        DiffExplorer explorer = (DiffExplorer) tabs.getSelectedComponent();
        // With no tabs, or no node selected, target stays null and the error dialog below is
        // shown.
        DefaultMutableTreeNode node = explorer == null ? null : explorer.getSelectedNode();
        Object target = node == null ? null : explorer.getNodeObject(node);
        if (!(target instanceof DatabaseObject)) {
            NarrowOptionPane.showErrorDialog(this, "Select the database or object to compare with.");
            return;
        }
        // The picker is disposed before the compare starts, so it is no longer open while the
        // compare view is created.
        dispose();
        context.compare((DatabaseObject) target);
    }

    void handleAlternateAction(ActionEvent e) {
        dispose();
    }
}
