package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

// The template object of the index folder in the compare's object-type filter.
public class TickListener extends BasicDatabaseObject {
    private final int type;

    public TickListener(int type, String name, DatabaseAccessor accessor) {
        super(accessor, name, "");
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTypeDescription() {
        return "Indexes";
    }
}
