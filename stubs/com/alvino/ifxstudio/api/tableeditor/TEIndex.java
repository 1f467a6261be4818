// Stand-in for the host IDE's API (Informix studio): an index (or the primary key) of a table.
package com.alvino.ifxstudio.api.tableeditor;

public class TEIndex {
    private final String name;
    private final boolean unique;
    private final TEColumn[] columns;

    public TEIndex(String name, boolean unique, TEColumn[] columns) {
        this.name = name;
        this.unique = unique;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public boolean isUnique() {
        return unique;
    }

    public TEColumn[] getColumnList() {
        return columns;
    }
}
