/*
 * On any action, calls the static DiffActions.refresh with the stored DiffActions instance; the
 * event itself is ignored.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
    private final DiffActions target;

    RefreshActionListener(DiffActions actions)
    {
        target = actions;
    }

    public void actionPerformed(ActionEvent event)
    {
        DiffActions.refresh(target);
    }
}
