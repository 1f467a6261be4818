/*
 * Checks that cancelling a TableDiffer compare partway through yields an empty result and stops
 * its tickTimer. The pair is first put through runGrouped(-1), as in the runner tests. The differ
 * is then called on that pair directly, with a progress controller whose cancelRequested calls are
 * counted.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvino.dbdiff.DbConnectionPair;
import com.alvino.dbdiff.TableDiffRunner;
import com.alvino.ifxstudio.Launcher;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.workspace.ProgressController;

import org.junit.Test;

public class TableDifferTest {
    @Test
    public void aCompareCancelledWhileIndexingStopsItsTimer() throws Exception {
        DatabaseSession[] servers = Launcher.openSampleServers();
        DbConnectionPair pair = new DbConnectionPair(
                new BasicDatabaseObject(servers[0].createAccessor("stores"), 1, "informix", "customer"),
                new BasicDatabaseObject(servers[1].createAccessor("stores"), 1, "informix", "customer"));
        new TableDiffRunner(new DbConnectionPair[] {pair}, null).runGrouped(-1);
        // five checks come before the index of the target is built; the sixth, while it is built, cancels
        final int[] checks = {0};
        TableDiffer differ = new TableDiffer(new ProgressController() {
            public void setProgress(int value) {
            }

            public boolean cancelRequested() {
                return ++checks[0] > 5;
            }
        });
        assertEquals(0, differ.diff(pair).getRowCount());
        // Exactly six calls show that diff stopped at the first true answer and asked no more.
        assertEquals(6, checks[0]);
        // Checked directly, so a cancelled compare cannot pass while its timer keeps running.
        assertFalse(differ.tickTimer.isRunning());
    }
}
