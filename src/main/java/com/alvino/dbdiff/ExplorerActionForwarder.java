/*
 * On every action, calls performExplorerAction on the DiffActions given at construction; the event
 * itself is ignored.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExplorerActionForwarder implements ActionListener
{
    private final DiffActions target;

    ExplorerActionForwarder(DiffActions target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event)
    {
        target.performExplorerAction();
    }
}
