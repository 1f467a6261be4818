/*
 * Exercises the per-type filter registry and the filter dialog against the stores database of the
 * first sample server. The registry starts with no filter set, and setting one marks only that
 * type. The dialog saves its filter choices together with a restore option. Each check builds a
 * fresh dialog through open to read back what an earlier dialog saved.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvino.dbdiff.filters.FilterRegistry;
import com.alvino.ifxstudio.Launcher;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.informix.InformixObjectFactory;

import java.awt.Component;
import javax.swing.JCheckBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class FilterDialogTest {
    static DatabaseObject database;

    @BeforeClass
    public static void openDatabase() throws Exception {
        System.setProperty("dbdiff.configDir", "");
        database = InformixObjectFactory.createObject(10,
                Launcher.openSampleServers()[0].createAccessor("stores"), "", "stores", 0, null);
    }

    @Test
    public void registryExcludesOneType() {
        FilterRegistry registry = new FilterRegistry(database.getAccessor());
        assertFalse(registry.isAnyFilterSet());
        registry.getFilter(102).setIsFilterSet(true);
        assertTrue(registry.isAnyFilterSet());
        // These are the eight type codes the registry answers with a filter. Since only 102 was
        // set, every other code must report unset, and code 110 has no filter at all, so getFilter
        // gives null.
        int[] types = {101, 102, 103, 104, 105, 106, 108, 124};
        for (int i = 0; i < types.length; i++)
            assertEquals(types[i] == 102, registry.getFilter(types[i]).isFilterSet());
        assertNull(registry.getFilter(110));
        assertEquals(106, registry.getObject(106).getType());
    }

    @Test
    public void restoreFilterOptionIsSavedAndRead() {
        // This dialog checks type 103, copies its options into the filter, ticks restore and
        // handles the action, which saves them.
        FilterDialog dialog = open();
        click(dialog, "103");
        dialog.filter.setOptions(dialog.options);
        dialog.restoreBox.doClick();
        dialog.handleAction(null);
        // Set to TRUE by hand so that the next open must put it back to FALSE, as the following
        // assert requires.
        ActionTarget.PARAMS[0].setValue(Boolean.TRUE);
        dialog = open();
        assertEquals(Boolean.FALSE, ActionTarget.PARAMS[0].getValue());
        assertFalse(dialog.filter.isAnyFilterSet());
        // This second dialog starts with no filter set. Only after its restore box is clicked and
        // the action handled again does the third dialog come up with 103 set and 101 unset.
        dialog.restoreBox.doClick();
        dialog.handleAction(null);
        dialog = open();
        assertTrue(dialog.filter.getFilter(103).isFilterSet());
        assertFalse(dialog.filter.getFilter(101).isFilterSet());
    }

    /**
     * Uses the same database as source, target and selection, then loads the contents. Each call
     * returns a new dialog, so nothing carries over in memory between calls.
     */
    private static FilterDialog open() {
        FilterDialog dialog = new FilterDialog();
        dialog.setSourceNode(database);
        dialog.setTargetNode(database);
        dialog.setSelection(database);
        dialog.loadContents();
        return dialog;
    }

    /**
     * Clicks each box whose action command equals the type code as text. The cast means any
     * component in the panel that is not a JCheckBox throws ClassCastException.
     */
    private static void click(FilterDialog dialog, String type) {
        Component[] boxes = dialog.typePanel.getComponents();
        for (int i = 0; i < boxes.length; i++)
            if (((JCheckBox) boxes[i]).getActionCommand().equals(type))
                ((JCheckBox) boxes[i]).doClick();
    }
}
