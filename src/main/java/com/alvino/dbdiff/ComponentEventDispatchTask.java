/*
 * Holds one component event and, when run, passes it to the target that ResizeHandler.getTarget
 * returns for the stored handler; the target is looked up at run time, not at construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ComponentEvent;

class ComponentEventDispatchTask implements Runnable
{
    private final ResizeHandler owner;
    private final ComponentEvent event;

    ComponentEventDispatchTask(ResizeHandler handler, ComponentEvent evt)
    {
        owner = handler;
        event = evt;
    }

    public void run()
    {
        ResizeHandler.getTarget(owner).handleComponentEvent(event);
    }
}
