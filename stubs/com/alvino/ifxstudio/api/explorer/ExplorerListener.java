// Stand-in for the host IDE's API (Informix studio): told of explorer tree events and popup menus.
package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public interface ExplorerListener {
    void nodePopulating(StudioExplorer explorer, DefaultMutableTreeNode node);

    void nodeExpanding(StudioExplorer explorer, DefaultMutableTreeNode node);

    void nodeMenuBuilt(StudioExplorer explorer, DefaultMutableTreeNode node, JPopupMenu menu);

    void popupMenuItemSelected(StudioExplorer explorer, DefaultMutableTreeNode node, StudioAction action);

    void toolbarItemSelected(StudioExplorer explorer, DefaultMutableTreeNode node, StudioAction action);

    void nodeChanged(StudioExplorer explorer, DefaultMutableTreeNode node);
}
