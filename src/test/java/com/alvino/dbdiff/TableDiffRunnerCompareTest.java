/*
 * Runs TableDiffRunner over real tables on the two sample servers, in two steps: runGrouped(-1),
 * then runAll. Each DbConnectionPair carries its own outcome: a status code, an error message,
 * and, after a successful compare, a DiffCursor of differing rows. The first test mixes a normal
 * pair, a pair of one table with itself and a pair whose columns differ, and checks that each ends
 * as expected. The second test shows that a difference in column order alone does not stop a
 * compare.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.Launcher;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;

import org.junit.Test;

public class TableDiffRunnerCompareTest {
    @Test
    public void comparesTheCustomerTablesOfTheTwoServers() throws Exception {
        DatabaseSession[] servers = Launcher.openSampleServers();
        DbConnectionPair pair = new DbConnectionPair(
                new BasicDatabaseObject(servers[0].createAccessor("stores"), 1, "informix", "customer"),
                new BasicDatabaseObject(servers[1].createAccessor("stores"), 1, "informix", "customer"));
        DbConnectionPair self = new DbConnectionPair(pair.getSource(), pair.getSource());
        DbConnectionPair state = new DbConnectionPair(
                new BasicDatabaseObject(servers[0].createAccessor("stores"), 1, "informix", "state"),
                new BasicDatabaseObject(servers[1].createAccessor("stores"), 1, "informix", "state"));
        // Clears company for customer 103 on the second server only. That row already differs in
        // city, and the cursor later shows it as row 0 with kind 1.
        servers[1].createAccessor("stores").executeImmediate("update informix.customer set company = null where customer_num = 103");
        final StringBuffer calls = new StringBuffer();
        // Records the dbIndex of every rowUpdated call, then the word finish. The assert on the
        // string's end therefore checks the last index reported before finish.
        TableDiffRunner runner = new TableDiffRunner(new DbConnectionPair[] {pair, self, state}, new RowCallback() {
            public void finish() {
                calls.append("finish");
            }

            public void rowUpdated(DbConnectionPair item, int dbIndex, int rowIndex) {
                calls.append(dbIndex).append(' ');
            }
        });
        // The results of this step are checked before runAll. Here pair is flagged as fallback,
        // while self and state already have status 3 and their messages.
        runner.runGrouped(-1);
        assertTrue(pair.fallback);
        assertEquals(3, self.getStatus());
        assertEquals("Cannot compare table customer in stores with itself.", self.errorMessage);
        assertEquals(3, state.getStatus());
        assertTrue(state.errorMessage, state.errorMessage.endsWith("The columns of the two tables differ.\n"));
        // A pair that failed in runGrouped keeps its status and message through runAll and gets no
        // cursor.
        runner.runAll();
        assertEquals(3, self.getStatus());
        assertNull(self.cursor);
        assertEquals(1, pair.getStatus());
        assertTrue(calls.toString(), calls.toString().endsWith("100 finish"));
        DiffCursor cursor = pair.cursor;
        assertEquals(3, cursor.getRowCount());
        assertEquals("customer_num", cursor.getColumnName(1));
        // Target columns carry the suffix (target), and city (target) stands three from the end.
        assertEquals("city (target)", cursor.getColumnName(cursor.getColumnCount() - 3));
        String rows = "";
        for (int r = 0; r < 3; r++) {
            rows += cursor.getValueAt(r, 1) + ":" + cursor.getRowKind(r) + " ";
        }
        // In this data the three rows are customers 103, 106 and 107, with kinds 1, 3 and 2
        // respectively.
        assertEquals("103:1 106:3 107:2 ", rows);
        assertEquals("Palo Alto", cursor.getValueAt(0, 5));
        assertEquals("Menlo Park", cursor.getValueAt(0, cursor.getColumnCount() - 3));
        // A database NULL in a row that has both sides comes back as DbDiffPanel's null text
        // rather than a Java null.
        assertEquals(DbDiffPanel.getNullText(), cursor.getValueAt(0, cursor.getColumnCount() - 4));
        // Row 1 has kind 3, and its target value reads as a Java null, unlike the null text above.
        assertNull(cursor.getValueAt(1, cursor.getColumnCount() - 3));
        assertEquals(5, cursor.getCellKind(0, 1));
        // City, whose values differ in row 0, is marked, while lname is not.
        assertTrue(cursor.isMarked(cursor.getColumnIndex("city", 0)));
        assertTrue(cursor.isMarked(cursor.getColumnIndex("balance (target)", 0)));
        assertFalse(cursor.isMarked(cursor.getColumnIndex("lname", 0)));
        assertFalse(cursor.isMarked(cursor.getColumnIndex("city", 1)));
    }

    @Test
    public void comparesTablesWhoseColumnsStandInAnotherOrder() throws Exception {
        DatabaseSession[] servers = Launcher.openSampleServers();
        DatabaseAccessor source = servers[0].createAccessor("stores"), target = servers[1].createAccessor("stores");
        // The same three columns are created in a different order on each side. Row 2 differs only
        // in c, 20 against 21, so exactly one changed row is expected.
        source.executeImmediate("create table informix.tone (a integer not null, b varchar(5), c integer, primary key (a))");
        source.executeImmediate("insert into informix.tone values (1, 'x', 10), (2, 'y', 20)");
        target.executeImmediate("create table informix.tone (a integer not null, c integer, b varchar(5), primary key (a))");
        target.executeImmediate("insert into informix.tone values (1, 10, 'x'), (2, 21, 'y')");
        DbConnectionPair pair = new DbConnectionPair(new BasicDatabaseObject(source, 1, "informix", "tone"),
                new BasicDatabaseObject(target, 1, "informix", "tone"));
        TableDiffRunner runner = new TableDiffRunner(new DbConnectionPair[] {pair}, null);
        runner.runGrouped(-1);
        runner.runAll();
        // The error message is the assertion text, so a failure shows why the compare stopped.
        assertEquals(pair.errorMessage, 1, pair.getStatus());
        assertEquals(1, pair.cursor.getRowCount());
        assertEquals("2", pair.cursor.getValueAt(0, 1));
        // The last column holds 21, the target's value of c, even though c is the target's second
        // column.
        assertEquals("21", pair.cursor.getValueAt(0, pair.cursor.getColumnCount() - 1));
    }
}
