// Stand-in for the host IDE's API (Informix studio): an object of a database (table, view, index, folder...).
package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;

public interface DatabaseObject extends StudioNode {
    DatabaseAccessor getAccessor();

    String getName();

    String getOwner();

    String getDatabase();

    int getType();

    String getTypeDescription();

    int getID();

    Object getProperty(Object key);

    void putProperty(Object key, Object value);

    void setFilter(StudioNodeFilter filter);
}
