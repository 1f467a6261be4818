package com.alvino.dbdiff;

import java.util.Vector;

/** The lines of a DiffTextArea, each carrying the style its background is painted with. */
class DiffLineModel {
    private final Vector lines = new Vector();

    DiffLineModel(int rowCount) {
        for (int i = 0; i < rowCount; i++) {
            lines.add(new DiffLine(' '));
        }
    }

    int getRowCount() {
        return lines.size();
    }

    DiffLine lineAt(int i) {
        return (DiffLine) lines.elementAt(i);
    }
}
