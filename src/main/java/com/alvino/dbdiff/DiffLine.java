package com.alvino.dbdiff;

/** One line of a text compare: its kind (' ' equal, '~' changed, '+' inserted, '-' deleted) and its paint style. */
class DiffLine {
    Object style;
    private final char type;

    DiffLine(char type) {
        this.type = type;
    }

    char getType() {
        return type;
    }
}
