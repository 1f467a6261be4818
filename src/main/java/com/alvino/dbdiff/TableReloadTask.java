/*
 * When run, calls DbDiffPanel.setRefreshing with the stored panel and true.
 */
package com.alvino.dbdiff;

class TableReloadTask implements Runnable
{
    private final DbDiffPanel target;

    TableReloadTask(DbDiffPanel panel)
    {
        target = panel;
    }

    public void run()
    {
        DbDiffPanel.setRefreshing(target, true);
    }
}
