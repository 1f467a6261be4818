// Stand-in for the host IDE's API (Informix studio): the request to perform a StudioAction.
package com.alvino.ifxstudio.api.action;

import java.util.EventObject;

public class StudioActionEvent extends EventObject {
    private final StudioAction action;

    public StudioActionEvent(Object source, StudioAction action) {
        super(source);
        this.action = action;
    }

    public StudioAction getAction() {
        return action;
    }
}
