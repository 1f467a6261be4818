/*
 * Checks that constructing an ExplorerContext on a workspace reshapes the popup menus its explorer
 * builds. After construction, a separator and a compare item follow the host items, and a leading
 * Compare item the menu held before is gone. Each check flattens a whole menu into one string, so
 * both order and content are compared.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixObjectFactory;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class ExplorerMenuListenerTest {
    private final StudioWorkspace workspace = new StudioWorkspace("test");
    private final StudioExplorer explorer = workspace.getExplorer();

    /**
     * Wraps a new object of the given type code, with owner informix and name customer, in a tree
     * node. The type code is the only thing that varies between calls.
     */
    private JPopupMenu popup(int type) {
        return explorer.buildPopupMenu(new DefaultMutableTreeNode(InformixObjectFactory.createObject(type, null, "informix", "customer", 0, null)));
    }

    private static String items(JPopupMenu menu) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < menu.getComponentCount(); i++) {
            Component c = menu.getComponent(i);
            // Joins the item texts with pipes and writes a dash for any component that is not a
            // JMenuItem, such as a separator. For example, Refresh, Properties, a separator and
            // Compare... give Refresh|Properties|-|Compare....
            b.append(i > 0 ? "|" : "").append(c instanceof JMenuItem ? ((JMenuItem) c).getText() : "-");
        }
        return b.toString();
    }

    @Test
    public void popupHoldsThePluginItem() {
        new ExplorerContext(workspace);
        assertEquals("Refresh|Properties|-|Compare Database...", items(popup(10)));
        JPopupMenu table = popup(1);
        assertEquals("Refresh|Properties|-|Compare...", items(table));
        JMenuItem item = (JMenuItem) table.getComponent(3);
        assertTrue(item.getAction() instanceof ConnectAction);
        assertEquals('C', item.getMnemonic());
        assertNotNull(item.getIcon());
    }

    @Test
    public void hostCompareItemIsRemoved() {
        assertEquals("Compare|-|Refresh|Properties", items(popup(11)));
        // The instance is never kept; the test compares menus of the same type built before and
        // after constructing it.
        new ExplorerContext(workspace);
        assertEquals("Refresh|Properties|-|Compare...", items(popup(11)));
        assertEquals("Refresh|Properties", items(popup(110)));
    }
}
