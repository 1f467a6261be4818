/*
 * When run, tells the panel's summary table that all its rows changed, then clears the panel's
 * rowChanged flag.
 */
package com.alvino.dbdiff;

import javax.swing.event.TableModelEvent;

class TableRefreshTask implements Runnable
{
    private final DbDiffPanel host;

    TableRefreshTask(DbDiffPanel h)
    {
        host = h;
    }

    public void run()
    {
        // The range covers rows 0 through getRowCount()-1, so five rows give 0 to 4.
        host.summaryTable.tableChanged(new TableModelEvent(host.summaryTable.getModel(), 0, host.summaryTable.getRowCount() - 1));
        host.rowChanged = false;
    }
}
