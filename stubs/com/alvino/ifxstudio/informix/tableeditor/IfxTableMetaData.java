// Stand-in for the host IDE's API (Informix studio): the structure of a table, read from the H2 catalogue.
package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class IfxTableMetaData implements TETableMetaData {
    static final String[] H2_TYPES = {"character", "character varying", "character large object", "binary large object", "binary varying",
        "smallint", "tinyint", "integer", "bigint", "numeric", "decfloat", "double precision", "real", "date", "timestamp", "time", "boolean"};
    static final String[] IFX_TYPES = {"char", "varchar", "clob", "blob", "byte",
        "smallint", "smallint", "integer", "bigint", "decimal", "decimal", "float", "smallfloat", "date", "datetime", "datetime", "boolean"};
    static final int[] SQL_TYPES = {Types.CHAR, Types.VARCHAR, Types.CLOB, Types.BLOB, Types.VARBINARY,
        Types.SMALLINT, Types.TINYINT, Types.INTEGER, Types.BIGINT, Types.DECIMAL, Types.DECIMAL, Types.FLOAT, Types.REAL,
        Types.DATE, Types.TIMESTAMP, Types.TIME, Types.BOOLEAN};
    static final int[] SIZES = {0, 0, 0, 0, 0, 2, 2, 4, 8, 0, 0, 8, 4, 4, 11, 5, 1};
    private final DatabaseObject table;
    private final TEColumn[] columns;
    private TEIndex primaryKey;
    private final TEIndex[] indexes;

    public IfxTableMetaData(DatabaseObject table) throws SQLException {
        this.table = table;
        PreparedStatement ps = table.getAccessor().getConnection().prepareStatement("select column_name, lower(data_type),"
                + " character_maximum_length, numeric_precision, numeric_scale, datetime_precision from information_schema.columns"
                + " where table_schema = ? and table_name = ? order by ordinal_position");
        ps.setString(1, table.getOwner());
        ps.setString(2, table.getName());
        ResultSet rs = ps.executeQuery();
        Vector list = new Vector();
        while (rs.next()) {
            list.add(column(rs.getString(1), rs.getString(2), rs.getInt(3), rs.getInt(4), rs.getInt(5), rs.getInt(6)));
        }
        ps.close();
        if (list.isEmpty()) {
            throw new SQLException("Table " + table.getOwner() + "." + table.getName() + " not found in " + table.getDatabase());
        }
        columns = (TEColumn[]) list.toArray(new TEColumn[0]);
        ps = table.getAccessor().getConnection().prepareStatement("select i.index_name, i.index_type_name, c.column_name"
                + " from information_schema.indexes i join information_schema.index_columns c on c.index_schema = i.index_schema"
                + " and c.index_name = i.index_name where i.table_schema = ? and i.table_name = ? order by 1, c.ordinal_position");
        ps.setString(1, table.getOwner());
        ps.setString(2, table.getName());
        rs = ps.executeQuery();
        list.clear();
        Vector keys = new Vector();
        for (boolean more = rs.next(); more;) {
            String name = rs.getString(1), kind = rs.getString(2);
            keys.clear();
            for (; more && name.equals(rs.getString(1)); more = rs.next()) {
                keys.add(getColumn(rs.getString(3)));
            }
            TEIndex index = new TEIndex(kind.startsWith("UNIQUE") || kind.equals("PRIMARY KEY"), (TEColumn[]) keys.toArray(new TEColumn[0]));
            list.add(index);
            if (kind.equals("PRIMARY KEY")) {
                primaryKey = index;
            }
        }
        ps.close();
        indexes = (TEIndex[]) list.toArray(new TEIndex[0]);
    }

    static TEColumn column(String name, String h2Type, int length, int precision, int scale, int fraction) {
        int t = H2_TYPES.length - 1;
        while (t >= 0 && !H2_TYPES[t].equals(h2Type)) {
            t--;
        }
        String declared = t < 0 ? h2Type : IFX_TYPES[t];
        String definition = declared;
        if (t >= 0 && t <= 1) {
            declared = t == 1 && length > 255 ? "lvarchar" : declared;
            definition = declared + "(" + length + ")";
        } else if (declared.equals("decimal")) {
            definition = "decimal(" + precision + "," + scale + ")";
            length = precision;
        } else if (declared.equals("datetime")) {
            definition = (h2Type.equals("time") ? "datetime hour to " : "datetime year to ")
                    + (fraction > 0 ? "fraction(" + Math.min(fraction, 5) + ")" : "second");
        }
        int sqlType = t < 0 ? Types.OTHER : SQL_TYPES[t];
        return new TEColumn(name, sqlType, new DataType(declared, JDBCType.valueOf(sqlType).getName(), definition,
                length > 0 ? length : t < 0 ? 0 : SIZES[t], h2Type.endsWith("array") || h2Type.equals("row")));
    }

    private TEColumn getColumn(String name) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getName().equals(name)) {
                return columns[i];
            }
        }
        return null;
    }

    public DatabaseObject getTable() {
        return table;
    }

    public TEColumn[] getColumnList() {
        return columns;
    }

    public TEIndex getPrimaryKey() {
        return primaryKey;
    }

    public TEIndex[] getIndexes() {
        return indexes;
    }
}
