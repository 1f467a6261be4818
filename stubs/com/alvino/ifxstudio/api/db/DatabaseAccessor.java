// Stand-in for the host IDE's API (Informix studio): runs SQL on one database of a session (an H2 database).
package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatabaseAccessor {
    static final String USER_TABLES = "lower(t.table_schema) <> 'information_schema' and not (lower(t.table_schema) = 'public'"
            + " and lower(t.table_name) in ('systables', 'sysusers', 'sysfragments'))";
    /**
     * The sysfragments view has a where 1 = 0 clause, so it always returns no rows, unlike the
     * Informix catalog table, which holds a row for each fragment of a fragmented table or index;
     * systables.tabid here is computed from a hash of schema and table name plus 100, not numbered
     * as tables are created, as Informix does.
     */
    static final String[] CATALOG = {
        "create or replace view public.systables as select"
            + " cast(100 + mod(ora_hash(t.table_schema || '.' || t.table_name), 2147483000) as integer) tabid,"
            + " t.table_name tabname, t.table_schema owner, cast(case t.table_type when 'VIEW' then 'V' else 'T' end as char(1)) tabtype,"
            + " cast(case t.table_type when 'VIEW' then 0 else t.row_count_estimate end as integer) nrows,"
            + " (select cast(coalesce(sum(case lower(c.data_type) when 'character' then c.character_maximum_length"
            + " when 'character varying' then c.character_maximum_length + 1 when 'numeric' then c.numeric_precision / 2 + 1"
            + " when 'smallint' then 2 when 'integer' then 4 when 'real' then 4 when 'date' then 4 when 'boolean' then 1"
            + " when 'timestamp' then 11 else 8 end), 0) as integer) from information_schema.columns c"
            + " where c.table_schema = t.table_schema and c.table_name = t.table_name) rowsize,"
            + " case when t.table_type <> 'VIEW' then localtimestamp end ustlowts"
            + " from information_schema.tables t where " + USER_TABLES,
        "create or replace view public.sysusers as select lower(user_name) username,"
            + " cast(case when is_admin then 'D' else 'C' end as char(1)) usertype from information_schema.users",
        "create or replace view public.sysfragments as select tabid, cast('T' as char(1)) fragtype, nrows"
            + " from public.systables where 1 = 0"};
    static final String[] OBJECTS = {
        "select table_schema, table_name from information_schema.tables t where table_type = 'BASE TABLE' and " + USER_TABLES,
        "select table_schema, table_name from information_schema.tables t where table_type = 'VIEW' and " + USER_TABLES,
        "select synonym_schema, synonym_name from information_schema.synonyms",
        "select index_schema, index_name from information_schema.indexes i where lower(index_schema) <> 'information_schema'"
            + " and not exists (select 1 from information_schema.table_constraints k"
            + " where k.index_schema = i.index_schema and k.index_name = i.index_name)",
        "select sequence_schema, sequence_name from information_schema.sequences where lower(sequence_schema) <> 'information_schema'"};
    static final int[] OBJECT_TYPES = {1, 2, 3, 11, 13};
    static final Pattern PREFIX = Pattern.compile("(?<![@\\w])(\\w+):(?=[\\w\"])");
    private final DatabaseSession session;
    private final String database;
    private final Connection connection;

    DatabaseAccessor(DatabaseSession session, String database, Connection connection) {
        this.session = session;
        this.database = database;
        this.connection = connection;
    }

    static synchronized void openCatalog(Connection c) throws SQLException {
        Statement st = c.createStatement();
        ResultSet rs = st.executeQuery("select count(*) from information_schema.views where lower(table_schema) = 'public'"
                + " and lower(table_name) in ('systables', 'sysusers', 'sysfragments')");
        rs.next();
        for (int i = 0, found = rs.getInt(1); found < CATALOG.length && i < CATALOG.length; i++) {
            st.execute(CATALOG[i]);
        }
        st.close();
        searchPath(c);
    }

    static void searchPath(Connection c) throws SQLException {
        Statement st = c.createStatement();
        ResultSet rs = st.executeQuery("select schema_name from information_schema.schemata"
                + " where lower(schema_name) <> 'information_schema' order by schema_name");
        StringBuffer path = new StringBuffer();
        while (rs.next()) {
            path.append(path.length() > 0 ? ", \"" : "\"").append(rs.getString(1)).append('"');
        }
        st.execute("set schema_search_path " + path);
        st.close();
    }

    public DatabaseSession getSession() {
        return session;
    }

    public String getDatabase() {
        return database;
    }

    public String getUserName() {
        return session.getLoginParameters().getParameterValue("USER");
    }

    public Connection getConnection() {
        return connection;
    }

    public TETableMetaData getTableMetaData(DatabaseObject table) throws SQLException {
        return new IfxTableMetaData(table);
    }

    /**
     * Unlike an Informix server, which can join tables of several databases of one server in a
     * single statement, this stub runs the whole statement on one connection: the first database:
     * prefix outside quotes that names another database picks that database's connection, and
     * rewrite then strips every prefix.
     */
    Connection target(String sql) throws SQLException {
        String[] parts = sql.split("'", -1);
        for (int i = 0; i < parts.length; i += 2) {
            Matcher m = PREFIX.matcher(parts[i]);
            if (m.find() && !m.group(1).equalsIgnoreCase(database)) {
                return session.connection(m.group(1));
            }
        }
        return connection;
    }

    static String rewrite(String sql) {
        String[] parts = sql.split("'", -1);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            b.append(i > 0 ? "'" : "").append(i % 2 == 0 ? PREFIX.matcher(parts[i]).replaceAll("") : parts[i]);
        }
        return b.toString();
    }

    public ResultSet executeResults(String sql) throws SQLException {
        Statement st = target(sql).createStatement();
        ResultSet rs = st.executeQuery(rewrite(sql));
        st.closeOnCompletion();
        return rs;
    }

    public void executeImmediate(String sql) throws SQLException {
        String command = sql.trim().toLowerCase().replaceAll("\\s+", " ");
        if (command.equals("begin work") || command.equals("begin")) {
            connection.setAutoCommit(false);
        } else if (command.equals("commit work") || command.equals("commit") || command.equals("rollback work") || command.equals("rollback")) {
            if (!connection.getAutoCommit()) {
                if (command.startsWith("commit")) {
                    connection.commit();
                } else {
                    connection.rollback();
                }
                connection.setAutoCommit(true);
            }
        } else {
            Statement st = target(sql).createStatement();
            st.execute(rewrite(sql));
            st.close();
        }
    }

    public ParsedStatement prepare(String sql) {
        return new ParsedStatement(this, sql);
    }

    public void commit() throws SQLException {
        if (!connection.getAutoCommit()) {
            connection.commit();
        }
    }

    public void runScript(String sqlText) throws SQLException {
        String[] statements = sqlText.replaceAll("(?m)^\\s*--.*$", "").split(";");
        for (int i = 0; i < statements.length; i++) {
            if (statements[i].trim().length() > 0) {
                executeImmediate(statements[i]);
            }
        }
        searchPath(connection);
    }

    public DatabaseObject synthesizeObject(int type, String owner, String name, String database) throws SQLException {
        return new BasicDatabaseObject(database.equals(this.database) ? this : session.createAccessor(database), type, owner, name);
    }

    public Vector getObjects(int type) throws SQLException {
        Vector objects = new Vector();
        for (int i = 0; i < OBJECT_TYPES.length; i++) {
            if (OBJECT_TYPES[i] == type) {
                ResultSet rs = executeResults(OBJECTS[i] + " order by 1, 2");
                while (rs.next()) {
                    objects.add(new BasicDatabaseObject(this, type, rs.getString(1), rs.getString(2)));
                }
                rs.close();
            }
        }
        return objects;
    }

    ResultSet query(String sql, DatabaseObject obj) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        ps.setString(1, obj.getOwner());
        ps.setString(2, obj.getName());
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    public String getDDL(DatabaseObject obj) throws SQLException {
        String name = obj.getOwner() + "." + obj.getName();
        StringBuffer b = new StringBuffer();
        ResultSet rs;
        switch (obj.getType()) {
        case 1:
            TEColumn[] columns = getTableMetaData(obj).getColumnList();
            rs = query("select is_nullable, column_default from information_schema.columns"
                    + " where table_schema = ? and table_name = ? order by ordinal_position", obj);
            b.append("create table ").append(name).append("\n  (\n");
            for (int i = 0; rs.next(); i++) {
                b.append(i > 0 ? ",\n    " : "    ").append(columns[i].getName()).append(' ').append(columns[i].getColumnType().getTypeDefinition());
                b.append(rs.getString(2) == null ? "" : " default " + rs.getString(2)).append("NO".equals(rs.getString(1)) ? " not null" : "");
            }
            rs.close();
            rs = query("select k.constraint_type, k.constraint_name, u.column_name from information_schema.table_constraints k"
                    + " join information_schema.key_column_usage u on u.constraint_schema = k.constraint_schema"
                    + " and u.constraint_name = k.constraint_name where k.table_schema = ? and k.table_name = ?"
                    + " and k.constraint_type in ('PRIMARY KEY', 'UNIQUE') order by 1, 2, u.ordinal_position", obj);
            String last = null;
            while (rs.next()) {
                b.append(rs.getString(2).equals(last) ? ", " : (last == null ? "" : ")") + ",\n    " + rs.getString(1).toLowerCase() + " (");
                b.append(rs.getString(3));
                last = rs.getString(2);
            }
            b.append(last == null ? "" : ")");
            rs.close();
            return b.append("\n  );\n").toString();
        case 2:
            rs = query("select view_definition from information_schema.views where table_schema = ? and table_name = ?", obj);
            b.append("create view ").append(name).append(" as\n").append(rs.next() ? rs.getString(1) : "").append(";\n");
            break;
        case 3:
            rs = query("select synonym_for_schema, synonym_for from information_schema.synonyms where synonym_schema = ? and synonym_name = ?", obj);
            b.append("create synonym ").append(name).append(" for ").append(rs.next() ? rs.getString(1) + "." + rs.getString(2) : "").append(";\n");
            break;
        case 11:
            rs = query("select i.index_type_name, i.table_schema, i.table_name, c.column_name, c.ordering_specification"
                    + " from information_schema.indexes i join information_schema.index_columns c on c.index_schema = i.index_schema"
                    + " and c.index_name = i.index_name where i.index_schema = ? and i.index_name = ? order by c.ordinal_position", obj);
            while (rs.next()) {
                if (b.length() == 0) {
                    b.append("create ").append(rs.getString(1).startsWith("UNIQUE") ? "unique " : "").append("index ").append(name);
                    b.append(" on ").append(rs.getString(2)).append('.').append(rs.getString(3)).append(" (");
                } else {
                    b.append(", ");
                }
                b.append(rs.getString(4)).append("DESC".equals(rs.getString(5)) ? " desc" : "");
            }
            b.append(");\n");
            break;
        case 13:
            rs = query("select increment, start_value, minimum_value, maximum_value, cycle_option from information_schema.sequences"
                    + " where sequence_schema = ? and sequence_name = ?", obj);
            if (rs.next()) {
                b.append("create sequence ").append(name).append("\n  increment by ").append(rs.getLong(1)).append("\n  start with ");
                b.append(rs.getLong(2)).append("\n  minvalue ").append(rs.getLong(3)).append("\n  maxvalue ").append(rs.getLong(4));
                b.append("YES".equals(rs.getString(5)) ? "\n  cycle;\n" : "\n  nocycle;\n");
            }
            break;
        default:
            throw new SQLException("No DDL for " + obj.getTypeDescription() + " " + name);
        }
        rs.close();
        return b.toString();
    }
}
