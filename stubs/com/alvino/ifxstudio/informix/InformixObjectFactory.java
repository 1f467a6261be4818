// Stand-in for the host IDE's API (Informix studio): creates explorer objects (objects and folders) by type code.
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

public class InformixObjectFactory {
    public static DatabaseObject createObject(int type, DatabaseAccessor accessor, String owner, String name, int id, Object parent) {
        return new BasicDatabaseObject(accessor, type, owner, name);
    }
}
