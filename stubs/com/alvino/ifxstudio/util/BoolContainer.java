// Stand-in for the host IDE's API (Informix studio): a mutable boolean, used as a cancel trigger.
package com.alvino.ifxstudio.util;

public class BoolContainer {
    private volatile boolean value;

    public BoolContainer() {
    }

    public BoolContainer(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
