// Stand-in for the host IDE's API (Informix studio): a typed cell value whose text is kept in a CellStorage.
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.CellStorage;

import java.sql.SQLException;

public class InformixValue {
    private final CellStorage storage;
    private final int index;

    public InformixValue(CellStorage storage, DatabaseAccessor accessor, InformixType type, String value) throws SQLException {
        this.storage = storage;
        index = storage.add(value);
    }

    public String getStringValue() {
        return storage.get(index);
    }
}
