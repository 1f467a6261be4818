/*
 * Checks the SPL text that prepareOne writes to compare items, whose key has two columns:
 * order_num and item_num. prepareOne also fills in the procedure and staging names, the staging
 * CREATE TABLE and the column and key lists on the pair. Running the pair afterwards must fail
 * with status 3 and a message that the procedure cannot be created. After that failure, the
 * session count must be back to what it was and no DBDIFF table may be left.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.Launcher;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.sql.ResultSet;

import org.junit.Test;

public class TableDiffRunnerScriptTest {
    @Test
    public void buildsTheCompareProcedureOfATableWithATwoColumnKey() throws Exception {
        DatabaseAccessor stores = Launcher.openSampleServers()[0].createAccessor("stores");
        DbConnectionPair pair = new DbConnectionPair(new BasicDatabaseObject(stores, 1, "informix", "items"),
                new BasicDatabaseObject(stores, 1, "informix", "items"));
        new TableDiffRunner(new DbConnectionPair[] {pair}, null).prepareOne(pair, false);
        String spl = pair.createScript;
        // vc0 to vc5 hold the six source columns in table order. A t suffix marks the target copy,
        // which is read only for the non-key columns vc2 to vc5.
        String all = "vc0,vc1,vc2,vc3,vc4,vc5";
        assertTrue(spl.startsWith("CREATE PROCEDURE " + pair.tempName + "()\n"));
        assertTrue(spl.endsWith("END FOREACH;\nEND PROCEDURE"));
        // One INTEGER kind, then the six source types and the four non-key target types: eleven
        // values in all.
        assertTrue(spl.contains("\nRETURNING INTEGER,integer,smallint,smallint,char(3),smallint,decimal(8,2),"
                + "smallint,char(3),smallint,decimal(8,2);\nDEFINE vc0 integer;\n"));
        assertTrue(spl.contains("\nFOREACH SELECT order_num,item_num,stock_num,manu_code,quantity,total_price INTO " + all
                + " FROM stores:informix.items\nIF vc0 IS NULL AND vc1 IS NULL THEN "));
        // The target row is looked up by both key parts only when neither is NULL.
        assertTrue(spl.contains("\nELIF vc0 IS NOT NULL AND vc1 IS NOT NULL THEN SELECT stock_num,manu_code,quantity,total_price"
                + " INTO vc2t,vc3t,vc4t,vc5t FROM stores:informix.items WHERE order_num = vc0 AND item_num = vc1;\nEND IF;\n"));
        // With order_num NULL, the match needs IS NULL, since = never matches a NULL key part.
        assertTrue(spl.contains("THEN SELECT COUNT(*) INTO vfound FROM stores:informix.items WHERE item_num = vc1 AND order_num IS NULL;"));
        // A column counts as changed when the values differ or exactly one side is NULL, because
        // <> alone gives unknown when either side is NULL.
        assertTrue(spl.contains(" OR (vc5 <> vc5t) OR (vc5 IS NULL AND vc5t IS NOT NULL) OR (vc5 IS NOT NULL AND vc5t IS NULL)) THEN\n"));
        // Kind 1 returns the target values, while kinds 3 and 2 fill the four target slots with
        // NULL, so every RETURN has the eleven declared values.
        assertTrue(spl.contains("\nRETURN 1," + all + ",vc2t,vc3t,vc4t,vc5t WITH RESUME;\n"));
        assertTrue(spl.contains("\nRETURN 3," + all + ",NULL,NULL,NULL,NULL WITH RESUME;\n"));
        assertTrue(spl.contains("\nRETURN 2," + all + ",NULL,NULL,NULL,NULL WITH RESUME;\n"));
        assertTrue(spl.contains("\nUPDATE " + pair.stagingName + " SET processed = vcount"));
        // Two FOREACH loops, each closed once, and every one of the nine IF blocks closed, show
        // that the generated blocks balance.
        assertEquals(2, count(spl, "\nFOREACH SELECT "));
        assertEquals(2, count(spl, "\nEND FOREACH;"));
        assertEquals(9, count(spl, "\nIF "));
        assertEquals(count(spl, "\nIF "), count(spl, "\nEND IF;"));
        // Every DEFINE must come before the first LET, since SPL takes declarations ahead of
        // statements.
        assertTrue(spl.lastIndexOf("\nDEFINE ") < spl.indexOf("\nLET "));
        // Ten names match the six source and four target columns that follow the kind in the
        // RETURNING list.
        assertEquals(10, pair.columnNames.size());
        assertEquals("[order_num, item_num]", pair.keyNames.toString());
        assertTrue(pair.selectSql.startsWith("CREATE TABLE " + pair.stagingName + " (processed INTEGER,"));

        // Counted before the run so the test can require runAll to close each session it opens,
        // even when it fails.
        int sessions = sessions(stores);
        TableDiffRunner runner = new TableDiffRunner(new DbConnectionPair[] {pair}, null);
        runner.runAll();
        assertEquals(3, pair.getStatus());
        assertTrue(pair.errorMessage, pair.errorMessage.contains("Cannot create the compare procedure: "));
        assertEquals(sessions, sessions(stores));
        assertEquals(0, count(stores, "select count(*) from information_schema.tables where table_name like 'DBDIFF%'"));
    }

    private static int sessions(DatabaseAccessor dba) throws Exception {
        return count(dba, "select count(*) from information_schema.sessions");
    }

    /**
     * Reads the first column of the first row as an int. A query with no rows makes getInt throw.
     */
    private static int count(DatabaseAccessor dba, String sql) throws Exception {
        ResultSet rs = dba.executeResults(sql);
        rs.next();
        int n = rs.getInt(1);
        rs.close();
        return n;
    }

    /**
     * Counts matches that may overlap, since each search resumes one character after the last
     * match. A part that never occurs gives 0.
     */
    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }
}
