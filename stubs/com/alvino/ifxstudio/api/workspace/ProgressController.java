// Stand-in for the host IDE's API (Informix studio): receives the progress of a long task.
package com.alvino.ifxstudio.api.workspace;

public interface ProgressController {
    void setProgressLimit(int limit);

    void setProgress(int value);

    void setProgressStatus(Object status);

    void setStatusText(String text);

    void processComplete();

    boolean cancelRequested();
}
