// Stand-in for the host IDE's API (Informix studio): a typed cell value whose text is kept in a CellStorage.
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.CellStorage;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

public class InformixValue {
    private final CellStorage storage;
    private final int index;

    public InformixValue(CellStorage storage, DatabaseAccessor accessor, InformixType type, String value) throws SQLException {
        int t = type.sqlType;
        if (value != null && (t == Types.SMALLINT || t == Types.TINYINT || t == Types.INTEGER || t == Types.BIGINT || t == Types.DECIMAL
                || t == Types.NUMERIC || t == Types.FLOAT || t == Types.REAL || t == Types.DOUBLE)) {
            try {
                new BigDecimal(value.trim());
            } catch (NumberFormatException e) {
                throw new SQLException("Not a number: " + value, "22018");
            }
        }
        this.storage = storage;
        index = storage.add(value);
    }

    public String getStringValue() {
        return storage.get(index);
    }
}
