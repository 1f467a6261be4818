// Stand-in for the host IDE's API (Informix studio): shared storage of the cell texts of InformixValues.
package com.alvino.ifxstudio.util;

import java.util.ArrayList;

public class CellStorage {
    private final ArrayList cells = new ArrayList();

    public synchronized int add(String text) {
        cells.add(text);
        return cells.size() - 1;
    }

    public synchronized String get(int index) {
        return (String) cells.get(index);
    }

    public synchronized void shrink() {
        cells.trimToSize();
    }

    public synchronized void clear() {
        cells.clear();
        cells.trimToSize();
    }
}
