/*
 * Defers DiffLoader.updateView for the stored loader until run is invoked, so the call can be
 * passed on as a Runnable.
 */
package com.alvino.dbdiff;

/** Runnable wrapper around the DiffLoader.updateView() call.
 */
class ModelTask implements Runnable {

    private final DiffLoader diffLoader;

    ModelTask(DiffLoader diffLoader) {
        this.diffLoader = diffLoader;
    }

    public void run() {
        DiffLoader.updateView(diffLoader);
    }
}
