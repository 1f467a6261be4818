// Stand-in for the host IDE's API (Informix studio): receives the progress of a long task.
package com.alvino.ifxstudio.api.workspace;

public interface ProgressController {
    void setProgress(int value);

    boolean cancelRequested();
}
