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
        String[] laA = new String[3];
    	char[] cA = "".toCharArray();
    	for(int i = 0; i < cA.length; i++)
    		cA[i] ^= (char)(i%5 == 0 ? 96 : i%5 == 1 ? 123 : i%5 == 2 ? 53 : i%5 == 3 ? 92 : 2);
    	laA[0] = "Compare Database...";
    	cA = "".toCharArray();
    	for(int i = 0; i < cA.length; i++)
    		cA[i] ^= (char)(i%5 == 0 ? 96 : i%5 == 1 ? 123 : i%5 == 2 ? 53 : i%5 == 3 ? 92 : 2);
    	laA[1] = "Compare...";
    	cA = "".toCharArray();
    	for(int i = 0; i < cA.length; i++)
    		cA[i] ^= (char)(i%5 == 0 ? 96 : i%5 == 1 ? 123 : i%5 == 2 ? 53 : i%5 == 3 ? 92 : 2);
    	laA[2] = "Compare";
    	menuLabels = laA;
    }

    public void nodeExpanding(StudioExplorer explorer, DefaultMutableTreeNode node)
    {
    }

    public void nodeMenuBuilt(StudioExplorer explorer,
            DefaultMutableTreeNode node, JPopupMenu popupMenu)
    {
    	owner.explorer = explorer;
        Object u = explorer.getNodeObject(node);
        if(u instanceof DatabaseObject)
            u = explorer.getNodeObject(node);
        else
            return;
        int pol = ((DatabaseObject) (u)).getType();
        // For object types 11 and 110 the matching menu entry and a separator right after it are removed
        if(pol == 11 || ((DatabaseObject) (u)).getType() == 110)
        {
	        for(int index = 0; index < popupMenu.getComponentCount(); index++)
	        {
	            Component component = popupMenu.getComponent(index);
	            if(!(component instanceof JMenuItem))
	                continue;
	            JMenuItem gr = (JMenuItem)popupMenu.getComponent(index);
	            if(gr != null && gr.getText().equalsIgnoreCase(menuLabels[2]))
	            {
	                popupMenu.remove(index);
	                if(index < popupMenu.getComponentCount() && popupMenu.getComponent(index) instanceof JPopupMenu.Separator)
	                    popupMenu.remove(index);
	                break;
	            }
	        }
        }
        if(((DatabaseObject) (u)).getType() == 2 || ((DatabaseObject) (u)).getType() == 3 || ((DatabaseObject) (u)).getType() == 1 || ((DatabaseObject) (u)).getType() == 4 || ((DatabaseObject) (u)).getType() == 12 || ((DatabaseObject) (u)).getType() == 13 || ((DatabaseObject) (u)).getType() == 102 || ((DatabaseObject) (u)).getType() == 108 || ((DatabaseObject) (u)).getType() == 101 || ((DatabaseObject) (u)).getType() == 103 || ((DatabaseObject) (u)).getType() == 104 || ((DatabaseObject) (u)).getType() == 11 || ((DatabaseObject) (u)).getType() == 105 || ((DatabaseObject) (u)).getType() == 10)
        {
            popupMenu.addSeparator();
            JMenuItem item = popupMenu.add(new ConnectAction(this));
            if(((DatabaseObject) (u)).getType() != 10)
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
        if(owner.studio.getActiveDocument() instanceof PropertiesManager && node != null)
            owner.studio.invokeObjectProperties((StudioNode)node.getUserObject());
    }

    static ExplorerContext getOwner(ExplorerMenuListener menuListener) {
		return menuListener.owner;
	}
}
