// Stand-in for the host IDE's API (Informix studio): a database object held by name, owner and type.
package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class BasicDatabaseObject implements DatabaseObject {
    static final int[] TYPES = {1, 2, 3, 4, 10, 11, 12, 13, 101, 102, 103, 104, 105, 106, 108, 110, 124};
    static final String[] DESCRIPTIONS = {"Table", "View", "Synonym", "Procedure", "Database", "Index", "Trigger", "Sequence",
            "Tables", "Views", "Synonyms", "Procedures", "Triggers", "Indexes", "Sequences", "Indexes", "Functions"};
    protected DatabaseAccessor accessor;
    private final int type;
    private final String name;
    private final String owner;
    private final HashMap properties = new HashMap();
    private StudioNodeFilter filter;

    public BasicDatabaseObject(DatabaseAccessor accessor, String name, String owner) {
        this(accessor, 0, owner, name);
    }

    public BasicDatabaseObject(DatabaseAccessor accessor, int type, String owner, String name) {
        this.accessor = accessor;
        this.type = type;
        this.owner = owner;
        this.name = name;
    }

    public DatabaseAccessor getAccessor() {
        return accessor;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public String getDatabase() {
        return accessor == null ? null : accessor.getDatabase();
    }

    public int getType() {
        return type;
    }

    public String getTypeDescription() {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == getType()) {
                return DESCRIPTIONS[i];
            }
        }
        return "Object";
    }

    public int getID() {
        try {
            ResultSet rs = accessor.query("select tabid from systables where owner = ? and tabname = ?", this);
            int id = rs.next() ? rs.getInt(1) : 0;
            rs.close();
            return id;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void putProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public StudioNodeFilter getFilter() {
        return filter;
    }

    public void setFilter(StudioNodeFilter filter) {
        this.filter = filter;
    }

    public String toString() {
        return name == null || name.length() == 0 ? getTypeDescription() : name;
    }
}
