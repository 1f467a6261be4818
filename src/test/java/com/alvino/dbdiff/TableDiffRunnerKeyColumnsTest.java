/*
 * Checks that call_log fails to compare with status 14 and stays failed through runAll, with the
 * same message and no cursor. It then checks that the table compares once key columns are chosen
 * by hand. The chosen key is put on the source object as a ColumnSet under
 * TableDiffer.KEY_COLUMNS, customKey is set on the pair, and a new runner then runs both steps
 * again.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvino.dbdiff.datadiff.clientdiff.TableDiffer;
import com.alvino.ifxstudio.Launcher;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import org.junit.Test;

public class TableDiffRunnerKeyColumnsTest {
    @Test
    public void comparesATableWithoutKeyOnTheChosenColumns() throws Exception {
        DatabaseSession[] servers = Launcher.openSampleServers();
        DatabaseAccessor target = servers[1].createAccessor("stores");
        // Changes call_descr on the second server only, so one row differs. That row later shows
        // as kind 1, ending in Cans damaged.
        target.executeImmediate("update informix.call_log set call_descr = 'Cans damaged' where customer_num = 101");
        DbConnectionPair pair = new DbConnectionPair(
                new BasicDatabaseObject(servers[0].createAccessor("stores"), 1, "informix", "call_log"),
                new BasicDatabaseObject(target, 1, "informix", "call_log"));
        DbConnectionPair[] pairs = {pair};
        TableDiffRunner runner = new TableDiffRunner(pairs, null);
        runner.runGrouped(-1);
        assertEquals(14, pair.getStatus());
        // Kept so the test can show that runAll leaves the message unchanged.
        String message = pair.errorMessage;
        runner.runAll();
        assertEquals(14, pair.getStatus());
        assertEquals(message, pair.errorMessage);
        assertNull(pair.cursor);

        // The first column of the source structure becomes the only key, and the rows below are
        // listed by its values.
        TEColumn time = pair.getSourceStructure().getColumnList()[0];
        pair.getSource().putProperty(TableDiffer.KEY_COLUMNS, new ColumnSet(new TEColumn[] {time}));
        pair.customKey = true;
        runner = new TableDiffRunner(pairs, null);
        runner.runGrouped(-1);
        runner.runAll();
        assertEquals(1, pair.getStatus());
        DiffCursor cursor = pair.cursor;
        String rows = "";
        for (int r = 0; r < cursor.getRowCount(); r++) {
            rows += cursor.getValueAt(r, 1) + ":" + cursor.getRowKind(r) + " ";
        }
        // With that key, three rows differ, of kinds 1, 3 and 2, each shown with its key value in
        // column 1.
        assertEquals("2024-06-12 08:20:00.0:1 2024-08-01 14:05:00.0:3 2024-08-03 09:40:00.0:2 ", rows);
        assertEquals(5, cursor.getCellKind(0, 1));
        assertEquals("Cans damaged", cursor.getValueAt(0, cursor.getColumnCount() - 1));
        assertEquals(true, cursor.isMarked(cursor.getColumnIndex("call_descr", 0)));
        assertEquals(false, cursor.isMarked(cursor.getColumnIndex("customer_num", 0)));
    }
}
