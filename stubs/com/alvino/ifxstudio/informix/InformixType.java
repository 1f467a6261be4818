// Stand-in for the host IDE's API (Informix studio): an Informix column type, by its java.sql.Types code.
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

public class InformixType {
    public InformixType(DatabaseAccessor accessor, int sqlType) {
    }
}
