/*
 * Runs one query on each sample server and compares the two result sets through a DiffSession and
 * ProgressOwner, then reads the outcome from DiffResultModel and DetailTableModel. compare maps
 * each of the three selected columns to the same name on both sides and makes customer_num the
 * only key. Between the two servers, states 1, 2 and 3 each occur exactly once. With one server on
 * both sides, nothing differs.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import static org.junit.Assert.assertEquals;

import com.alvino.dbdiff.datadiff.outdif.core.DiffResultModel;
import com.alvino.dbdiff.datadiff.outdif.core.DiffSession;
import com.alvino.ifxstudio.Launcher;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResultSetCompareTest {
    private static final String SQL = "select customer_num, lname, city from informix.customer";

    private static DatabaseSession[] servers;

    @BeforeClass
    public static void openServers() throws Exception {
        servers = Launcher.openSampleServers();
    }

    private static QueryManagerResultSet query(int server) throws Exception {
        // Each call opens a new accessor and QueryManager, named after the server index.
        return new QueryManager(servers[server].createAccessor("stores"), "Query " + server).runQuery(SQL);
    }

    private static DiffResultModel compare(QueryManagerResultSet left, QueryManagerResultSet right) {
        DiffSession session = new DiffSession();
        session.setLeftResults(left);
        session.setRightResults(right);
        String[] columns = {"customer_num", "lname", "city"};
        for (int i = 0; i < columns.length; i++) {
            session.addRow();
            session.getRow(i).setLeftColumn(columns[i]);
            session.getRow(i).setRightColumn(columns[i]);
            // Only the first mapping, customer_num, is marked as the key.
            session.getRow(i).setKey(i == 0);
        }
        return new ProgressOwner(null).compare(session);
    }

    /**
     * Returns the first row in the given state, or -1 when there is none.
     */
    private static int rowOf(DiffResultModel rm, int state) {
        for (int i = 0; i < rm.getRowCount(); i++) {
            if (rm.getRowState(i) == state) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void findsRowsOnlyLeftOnlyRightAndChanged() throws Exception {
        DiffResultModel rm = compare(query(0), query(1));
        assertEquals(3, rm.getRowCount());
        assertEquals(1, rm.countRows(1));
        assertEquals(1, rm.countRows(2));
        assertEquals(1, rm.countRows(3));
        assertEquals("106", rm.getValueAt(rowOf(rm, 1), 0));
        assertEquals("107", rm.getValueAt(rowOf(rm, 2), 0));
        // The row in state 3 is customer 103.
        int changed = rowOf(rm, 3);
        assertEquals("103", rm.getValueAt(changed, 0));
        DetailTableModel detail = new DetailTableModel(new DiffDetailPanel(rm), changed, true);
        // The detail has one row, for city, showing the left value and then the right value.
        assertEquals(1, detail.getRowCount());
        assertEquals("city", detail.getValueAt(0, 0));
        assertEquals("Palo Alto", detail.getValueAt(0, 1));
        assertEquals("Menlo Park", detail.getValueAt(0, 2));
    }

    @Test
    public void equalResultSetsGiveNoDifferences() throws Exception {
        DiffResultModel rm = compare(query(0), query(0));
        assertEquals(0, rm.getRowCount());
        // Building the detail panel on an empty model must not throw.
        new DiffDetailPanel(rm);
    }
}
