/*
 * Forwards each action event unchanged to nodeActionPerformed on the DiffPanel in target, which is
 * read at each event.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeActionForwarder implements ActionListener
{
    DiffPanel target;

    NodeActionForwarder(DiffPanel panel)
    {
        target = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.nodeActionPerformed(e);
    }
}
