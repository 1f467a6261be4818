package com.alvino.dbdiff.datadiff.clientdiff;

/**
 * A simple holder of a total and a state.
 */
class DiffCounter {
    int total;
    int state;

    DiffCounter(int t) {
        total = t;
        state = 2;
    }

    public int getTotal() {
        return total;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        state = newState;
    }
}
