/*
 * Forwards each action event unchanged to the ActionTarget given at construction, by calling its
 * commandActionPerformed.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandActionForwarder implements ActionListener
{
    private final ActionTarget target;

    CommandActionForwarder(ActionTarget a)
    {
        this.target = a;
    }

    public void actionPerformed(ActionEvent event)
    {
        target.commandActionPerformed(event);
    }
}
