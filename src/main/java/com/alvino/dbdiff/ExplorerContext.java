/*
 * On construction it takes the workspace's explorer, loads the menu icon and registers a listener
 * that calls back into menuItemSelected. That method opens a ConnectionPanel for the node only
 * when the node holds a database object and the action is absent or has code 4.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/** The plug-in's entry: the host creates it with its workspace when it loads the plug-in. */
public class ExplorerContext {
    StudioWorkspace studio;
    StudioExplorer explorer;
    Icon menuIcon;

    public ExplorerContext(StudioWorkspace studio) {
        this.studio = studio;
        explorer = studio.getExplorer();
        menuIcon = IconLoader.getIcon("dbdiff.gif");
        explorer.addExplorerListener(new ExplorerMenuListener(this));
    }

    void menuItemSelected(StudioExplorer explorer, DefaultMutableTreeNode node, StudioAction action) {
        // A null node yields no source object, so nothing opens.
        Object source = node == null ? null : explorer.getNodeObject(node);
        if (source instanceof DatabaseObject && (action == null || action.getCode() == 4)) {
            new ConnectionPanel(new DiffContext(studio, (DatabaseObject) source), node).setVisible(true);
        }
    }
}
