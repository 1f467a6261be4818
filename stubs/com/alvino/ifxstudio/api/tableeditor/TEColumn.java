// Stand-in for the host IDE's API (Informix studio): a column of a table.
package com.alvino.ifxstudio.api.tableeditor;

public class TEColumn {
    private final String name;
    private final int type;
    private final DataType columnType;

    public TEColumn(String name, int type, DataType columnType) {
        this.name = name;
        this.type = type;
        this.columnType = columnType;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public DataType getColumnType() {
        return columnType;
    }
}
