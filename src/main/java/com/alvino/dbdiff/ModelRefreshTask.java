/*
 * Runnable that calls DiffLoader.refreshModel with its loader each time it runs.
 */
package com.alvino.dbdiff;

class ModelRefreshTask implements Runnable {

    private final DiffLoader loader;

    ModelRefreshTask(DiffLoader loader) {
        this.loader = loader;
    }

    public void run() {
        DiffLoader.refreshModel(loader);
    }
}
