/*
 * Compares items between the two sample servers, turns the differences into SQL for the target,
 * and applies it with runSync. A second compare then has to find nothing. The statements come from
 * the cursor and are checked one by one. There is an UPDATE for the changed row, an INSERT for the
 * row missing on the target and a DELETE for the row the source lacks, each keyed by order_num and
 * item_num.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.Launcher;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;

import java.sql.ResultSet;

import org.junit.Test;

public class TableDiffRunnerSyncTest {
    @Test
    public void synchronizesTheTargetFromTheSourceCommittingEveryRow() throws Exception {
        DatabaseSession[] servers = Launcher.openSampleServers();
        DatabaseAccessor source = servers[0].createAccessor("stores"), target = servers[1].createAccessor("stores");
        DbConnectionPair[] pairs = {new DbConnectionPair(new BasicDatabaseObject(source, 1, "informix", "items"),
                new BasicDatabaseObject(target, 1, "informix", "items"))};
        TableDiffRunner runner = new TableDiffRunner(pairs, null);
        runner.runGrouped(-1);
        runner.runAll();
        SqlStatement[] sql = pairs[0].cursor.buildStatements(pairs[0].rightTable, false);
        assertEquals("UPDATE informix.items SET quantity = 1, total_price = 126.00 WHERE order_num = 1001 AND item_num = 2",
                sql[0].getSql());
        assertEquals("INSERT INTO informix.items (order_num, item_num, stock_num, manu_code, quantity, total_price)"
                + " VALUES (1002, 2, 1, 'HSK', 1, 800.00)", sql[1].getSql());
        assertEquals("DELETE FROM informix.items WHERE order_num = 1003 AND item_num = 2", sql[2].getSql());
        DiffFlags flags = new DiffFlags();
        flags.enabled = false;
        flags.level = 1;
        // With enabled off and level 1, the sync must run all three statements, leave status 0 and
        // empty the pair's cursor.
        runner.runSync(flags);
        assertEquals(0, pairs[0].getStatus());
        assertEquals(3, pairs[0].executedCount);
        assertEquals(0, pairs[0].cursor.getRowCount());
        // rows reads both tables in key order, so equal strings mean the same content.
        assertEquals(rows(source), rows(target));
        // A new runner reads both tables again, and status 1 with no rows shows nothing is left to
        // change.
        runner = new TableDiffRunner(pairs, null);
        runner.runGrouped(-1);
        runner.runAll();
        assertEquals(1, pairs[0].getStatus());
        assertEquals(0, pairs[0].cursor.getRowCount());
    }

    private static String rows(DatabaseAccessor dba) throws Exception {
        ResultSet rs = dba.executeResults("select * from informix.items order by 1, 2");
        StringBuffer text = new StringBuffer();
        while (rs.next()) {
            for (int i = 1; i <= 6; i++) {
                // Assumes exactly six columns, as items has, and a NULL value is appended as the
                // text null.
                text.append(rs.getString(i)).append(i < 6 ? "," : "\n");
            }
        }
        rs.close();
        return text.toString();
    }
}
