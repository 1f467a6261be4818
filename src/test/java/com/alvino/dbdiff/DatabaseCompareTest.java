/*
 * Runs a full database compare between the stores databases of two sample servers. It checks the
 * kind recorded for some objects, the selection list and the detail texts. It also checks that a
 * set view filter removes views from the result.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.dbdiff.filters.FilterRegistry;
import com.alvino.ifxstudio.Launcher;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.informix.InformixObjectFactory;

import java.util.HashMap;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DatabaseCompareTest {
    @Test
    public void comparesTheSampleDatabases() throws Exception {
        DatabaseSession[] servers = Launcher.openSampleServers();
        DatabaseAccessor source = servers[0].createAccessor("stores"), target = servers[1].createAccessor("stores");
        DiffActions window = compare(source, target, null);
        HashMap kinds = kinds(window);
        assertEquals("only in source", kinds.get("Table manufact"));
        assertEquals("different", kinds.get("Table state"));
        assertEquals("equal", kinds.get("Table customer"));
        assertEquals("only in target", kinds.get("Index ix_items_stock"));
        // The selection list shows every row, the summary at index 0 included.
        assertEquals(window.job.rows.size(), window.panel.selectionList.getModel().getSize());
        assertTrue(window.panel.selector.getItemCount() > 3);
        DiffSplitPane texts = (DiffSplitPane) ((JSplitPane) window.panel.getComponent(1)).getBottomComponent();
        // Starts at 1 to skip the summary row.
        for (int i = 1; i < window.job.rows.size(); i++) {
            if (((ResultItem) window.job.rows.get(i)).entry.getName().equals("state")) {
                select(window, i);
            }
        }
        assertTrue(texts.getLeftEditor().getText().contains("sname char(15)"));
        // Selecting the summary row shows no DDL.
        select(window, 0);
        assertEquals("", texts.getLeftEditor().getText());
        window.dispose();
        FilterRegistry views = new FilterRegistry(source);
        // With the filter keyed 102 set, views are skipped while tables are still compared.
        views.getFilter(102).setIsFilterSet(true);
        kinds = kinds(compare(source, target, views));
        assertFalse(kinds.containsKey("View cust_balance"));
        assertEquals("equal", kinds.get("Table customer"));
    }

    private static DiffActions compare(DatabaseAccessor source, DatabaseAccessor target, FilterRegistry registry)
            throws Exception {
        DiffActions window = new DiffActions(InformixObjectFactory.createObject(10, source, "", "stores", 0, null),
                InformixObjectFactory.createObject(10, target, "", "stores", 0, null), registry);
        DiffActions.refresh(window);
        // Polls until the stop button is disabled, for at most 300 × 100 ms, 30 seconds.
        for (int i = 0; i < 300 && window.stopButton.isEnabled(); i++) {
            Thread.sleep(100);
        }
        assertEquals("Compare finished", window.statusLabel.getText());
        return window;
    }

    private static void select(final DiffActions window, final int index) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window.panel.selectionList.setSelectedIndex(index);
            }
        });
        // the selection shows its texts in a task of its own
        SwingUtilities.invokeAndWait(new Runnable() {
            // Empty on purpose: by the time it runs, the event queue has run the text task queued
            // before it, since tasks run in order.
            public void run() {
            }
        });
    }

    private static HashMap kinds(DiffActions window) {
        HashMap kinds = new HashMap();
        // Keys are the type description and name, e.g. "Table state"; values are the kind text,
        // and the summary is skipped.
        for (int i = 1; i < window.job.rows.size(); i++) {
            ResultItem row = (ResultItem) window.job.rows.get(i);
            kinds.put(row.entry.getTypeDescription() + " " + row.entry.getName(), row.entry.getDetail());
        }
        return kinds;
    }
}
