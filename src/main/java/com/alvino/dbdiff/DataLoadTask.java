/*
 * Keeps a controller, a string and a progress dialog so that running the task calls the
 * controller's loadData with that string and dialog.
 */
package com.alvino.dbdiff;

class DataLoadTask implements Runnable
{
    private final DiffController owner;
    private final String text;
    private final ProgressDialog2 dialog;

    DataLoadTask(DiffController c, String s, ProgressDialog2 d)
    {
        owner = c;
        text = s;
        dialog = d;
    }

    public void run()
    {
        owner.loadData(text, dialog);
    }
}
