package com.alvino.dbdiff;

/** Checks chosen table pairs before their data compare: runGrouped(i) runs TableDiffRunner.runGrouped(i) for pair i (-1 all), which sets each pair's status. */
class DiffSession {
    private final TableDiffRunner runner;

    DiffSession(DiffItem[] items, RowCallback callback) {
        // Pair i is the pair of item i, so runGrouped indexes match the items.
        DbConnectionPair[] pairs = new DbConnectionPair[items.length];
        for (int i = 0; i < items.length; i++) {
            pairs[i] = items[i].pair;
        }
        runner = new TableDiffRunner(pairs, callback);
    }

    void runGrouped(int pairIndex) {
        runner.runGrouped(pairIndex);
    }

    String getError() {
        return runner.getErrors();
    }
}
