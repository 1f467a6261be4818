// Stand-in for the host IDE's API (Informix studio): supplies and performs actions.
package com.alvino.ifxstudio.api.action;

public interface StudioActionProcessor {
    StudioAction[] getSupportedActions();

    boolean isActionSupported(int code);

    boolean isActionEnabled(int code);

    int performAction(StudioActionEvent event);
}
