package com.alvino.dbdiff;

class ModelRefreshTask implements Runnable {

    private final DiffLoader model;

    ModelRefreshTask(DiffLoader model) {
        this.model = model;
    }

    public void run() {
        DiffLoader.refreshModel(model);
    }
}
