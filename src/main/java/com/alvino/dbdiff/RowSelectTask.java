/*
 * A runnable carrying a selector and a row index; running it calls RowSelector.selectRow with
 * both.
 */
package com.alvino.dbdiff;

class RowSelectTask implements Runnable
{
    private final RowSelector owner;
    private final int index;

    RowSelectTask(RowSelector s, int i)
    {
        owner = s;
        index = i;
    }

    public void run()
    {
        RowSelector.selectRow(owner, index);
    }
}
