/*
 * Reacts to explorer tree events. When a popup menu is built for a node holding a DatabaseObject,
 * it may remove an existing compare entry and then add a compare item for certain object types.
 * Menu selections are passed on to the shared ExplorerContext. Both menu handlers first store the
 * current explorer in the context's explorer field, so context code sees the explorer last used. A
 * node change reopens object properties when the active document is a properties manager, and the
 * other callbacks do nothing.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerListener;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

class ExplorerMenuListener implements ExplorerListener
{
    private final ExplorerContext owner;
    /**
     * Indexed by use: 0 labels the item for type 10, 1 labels the item for every other listed
     * type, and 2 is the text matched when removing an entry. It is filled once, when the class
     * loads.
     */
    static private String[] menuLabels;

    ExplorerMenuListener(ExplorerContext c)
    {
        owner = c;
    }

    public void nodePopulating(StudioExplorer explorer, DefaultMutableTreeNode node)
    {
    }

    // Decodes the menu label string constants
    static
    {
        String[] labels = new String[3];
    	char[] cA = "".toCharArray();
    	for(int i = 0; i < cA.length; i++)
    		cA[i] ^= (char)(i%5 == 0 ? 96 : i%5 == 1 ? 123 : i%5 == 2 ? 53 : i%5 == 3 ? 92 : 2);
    	labels[0] = "Compare Database...";
    	cA = "".toCharArray();
    	for(int i = 0; i < cA.length; i++)
    		cA[i] ^= (char)(i%5 == 0 ? 96 : i%5 == 1 ? 123 : i%5 == 2 ? 53 : i%5 == 3 ? 92 : 2);
    	labels[1] = "Compare...";
    	cA = "".toCharArray();
    	for(int i = 0; i < cA.length; i++)
    		cA[i] ^= (char)(i%5 == 0 ? 96 : i%5 == 1 ? 123 : i%5 == 2 ? 53 : i%5 == 3 ? 92 : 2);
    	labels[2] = "Compare";
    	menuLabels = labels;
    }

    public void nodeExpanding(StudioExplorer explorer, DefaultMutableTreeNode node)
    {
    }

    public void nodeMenuBuilt(StudioExplorer explorer,
            DefaultMutableTreeNode node, JPopupMenu popupMenu)
    {
    	// This is stored before the type check, so nodes without a DatabaseObject still update the
    	// context's explorer.
    	owner.explorer = explorer;
        Object nodeObject = explorer.getNodeObject(node);
        if(nodeObject instanceof DatabaseObject)
            nodeObject = explorer.getNodeObject(node);
        else
            return;
        int type = ((DatabaseObject) nodeObject).getType();
        // For object types 11 and 110 the matching menu entry and a separator right after it are removed
        if(type == 11 || type == 110)
        {
	        for(int index = 0; index < popupMenu.getComponentCount(); index++)
	        {
	            Component component = popupMenu.getComponent(index);
	            if(!(component instanceof JMenuItem))
	                continue;
	            JMenuItem menuItem = (JMenuItem)popupMenu.getComponent(index);
	            // The match ignores case, and the break below means only the first matching item
	            // is removed.
	            if(menuItem != null && menuItem.getText().equalsIgnoreCase(menuLabels[2]))
	            {
	                popupMenu.remove(index);
	                // The index now points at the item that followed the removed one. The bounds
	                // test keeps a match in the last slot from reading past the end.
	                if(index < popupMenu.getComponentCount() && popupMenu.getComponent(index) instanceof JPopupMenu.Separator)
	                    popupMenu.remove(index);
	                break;
	            }
	        }
        }
        // Type 11 appears in both lists. Its existing entry is removed above, and a new item
        // labelled menuLabels[1] is appended here, so the menu keeps a single compare entry.
        if(type == 2 || type == 3 || type == 1 || type == 4 || type == 12 || type == 13 || type == 102 || type == 108 || type == 101 || type == 103 || type == 104 || type == 11 || type == 105 || type == 10)
        {
            popupMenu.addSeparator();
            JMenuItem item = popupMenu.add(new ConnectAction(this));
            // Type 10 gets menuLabels[0]; every other listed type gets menuLabels[1].
            if(type != 10)
            {
                item.setText(menuLabels[1]);
            } else
            {
                item.setText(menuLabels[0]);
            }
            item.setIcon(owner.menuIcon);
            item.setMnemonic('C');
        }
    }

    public void popupMenuItemSelected(StudioExplorer explorer,
            DefaultMutableTreeNode node, StudioAction action)
    {
        owner.explorer = explorer;
        owner.menuItemSelected(explorer, node, action);
    }

    public void toolbarItemSelected(StudioExplorer explorer,
            DefaultMutableTreeNode node, StudioAction action)
    {
    }

    public void nodeChanged(StudioExplorer explorer, DefaultMutableTreeNode node)
    {
        // Nothing happens when node is null or the active document is not a PropertiesManager. The
        // cast requires the node's user object to be a StudioNode.
        if(owner.studio.getActiveDocument() instanceof PropertiesManager && node != null)
            owner.studio.invokeObjectProperties((StudioNode)node.getUserObject());
    }

    /**
     * Static accessor that gives other classes in the package this listener's private owner
     * context.
     */
    static ExplorerContext getOwner(ExplorerMenuListener menuListener) {
		return menuListener.owner;
	}
}
