/*
 * Holds the difference rows of one table pair as a table model and turns them into SQL that brings
 * either side in line with the other. Rows arrive at construction from a DiffDataSet, or later
 * when fetch reads the result set of the statement given to the other constructor. Each row is an
 * Object[] of kind, the row's values and the target values, all indexed like columns. The visible
 * columns are columns followed by one target column per non-key column, and isMarked compares
 * values with target values to decide which columns an UPDATE sets.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.datadiff.DiffDataSet;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.InformixValue;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The difference rows of a table pair: the row's values, then the target values of the non-key columns.
 * A row is changed (1), only in the target (2) or only in the source (3); key cells are of kind 5.
 */
class DiffCursor extends AbstractTableModel {

	ParsedStatement statement;
	DbConnectionPair pair;
	Vector<String> names = new Vector<String>();
	String[] columns;
	boolean[] key;
	int[] nonkey;
	int[] types;
	Vector<Object[]> rows = new Vector<Object[]>();

	/**
	 * Column types are taken from the source structure by name; a column not found keeps type 0
	 * and is quoted by literal. Only changed rows read right-side values, other rows copy their
	 * own values as target, and the data set is released once copied.
	 */
	DiffCursor(DiffDataSet data) {
		pair = (DbConnectionPair) data.getInfo();
		List<String> keys = Arrays.asList(data.getRightColumnNames());
		init(data.getLeftColumnNames(), keys);
		TEColumn[] meta = pair.getSourceStructure().getColumnList();
		for (int c = 0; c < columns.length; c++) {
			names.add(columns[c]);
			for (int i = 0; i < meta.length; i++) {
				if (meta[i].getName().equals(columns[c])) {
					types[c] = meta[i].getType();
				}
			}
		}
		for (int j = 0; j < nonkey.length; j++) {
			names.add(columns[nonkey[j]] + " (target)");
		}
		for (int r = 0; r < data.getRowCount(); r++) {
			int kind = data.getRowKind(r);
			String[] values = new String[columns.length];
			String[] target = new String[columns.length];
			for (int c = 0; c < columns.length; c++) {
				values[c] = stringOf(data.getLeftValue(columns[c], r));
				target[c] = kind == 1 ? stringOf(data.getRightValue(columns[c], r)) : values[c];
			}
			rows.add(new Object[] {new Integer(kind), values, target});
		}
		data.release();
	}

	DiffCursor(DatabaseAccessor accessor, ParsedStatement statement, Vector<String> columnNames, Vector<String> keyNames) {
		this.statement = statement;
		names = columnNames;
		// names holds C columns plus C - K target columns, so C = (size + K) / 2; for example, 5
		// columns with 2 keys give 8 names, and (8 + 2) / 2 = 5.
		int n = (columnNames.size() + keyNames.size()) / 2;
		init(columnNames.subList(0, n).toArray(new String[n]), keyNames);
	}

	/**
	 * nonkey lists, in order, the indexes of the columns that are not keys; for example, columns
	 * a, b, c with key a give nonkey {1, 2}.
	 */
	private void init(String[] cols, List<String> keys) {
		columns = cols;
		key = new boolean[cols.length];
		types = new int[cols.length];
		int[] free = new int[cols.length];
		int j = 0;
		for (int c = 0; c < cols.length; c++) {
			key[c] = keys.contains(cols[c]);
			if (!key[c]) {
				free[j++] = c;
			}
		}
		nonkey = Arrays.copyOf(free, j);
	}

	/** Reads the rows that the compare procedure returned: kind, the row's values, the target's non-key values. */
	void fetch() throws SQLException {
		ResultSet rs = statement.getResultSet();
		ResultSetMetaData md = rs.getMetaData();
		for (int c = 0; c < columns.length; c++) {
			// Result-set column 1 is the kind, so cursor column c is result-set column c + 2, and
			// the non-key target values follow after the C value columns.
			types[c] = md.getColumnType(c + 2);
		}
		while (rs.next()) {
			int kind = rs.getInt(1);
			String[] values = new String[columns.length];
			for (int c = 0; c < columns.length; c++) {
				values[c] = rs.getString(c + 2);
			}
			// Target starts as a copy of the values, and only changed rows overwrite its non-key
			// entries, so a fetched row's key columns never differ.
			String[] target = values.clone();
			for (int j = 0; kind == 1 && j < nonkey.length; j++) {
				target[nonkey[j]] = rs.getString(columns.length + j + 2);
			}
			rows.add(new Object[] {new Integer(kind), values, target});
		}
		rs.close();
		fireTableDataChanged();
	}

	private static String stringOf(InformixValue value) {
		return value == null ? null : value.getStringValue();
	}

	ParsedStatement getStatement() {
		return statement;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return names.size() + 1;
	}

	public String getColumnName(int column) {
		return column == 0 ? "" : names.elementAt(column - 1);
	}

	public Object getValueAt(int row, int column) {
		if (column == 0) {
			// Column 0 is a 1-based row number.
			return new Integer(row + 1);
		}
		Object[] record = rows.elementAt(row);
		int c = baseColumn(column - 1);
		String value;
		// Target columns show a value only for changed rows and are blank for other kinds; a SQL
		// null in any shown cell reads as the null text.
		if (column - 1 < columns.length) {
			value = ((String[]) record[1])[c];
		} else if (getRowKind(row) == 1) {
			value = ((String[]) record[2])[c];
		} else {
			return null;
		}
		return value == null ? DbDiffPanel.getNullText() : value;
	}

	/**
	 * Maps a position in names to an index in columns; for example, with 3 columns and nonkey {1,
	 * 2}, position 4 maps to column 2.
	 */
	private int baseColumn(int position) {
		return position < columns.length ? position : nonkey[position - columns.length];
	}

	int getRowKind(int row) {
		return ((Integer) rows.elementAt(row)[0]).intValue();
	}

	int getCellKind(int row, int column) {
		// Outside the data columns the kind is -1; a key column gives 5 and any other gives 0, so
		// the target columns, which are all non-key, give 0.
		if (column < 1 || column > names.size()) {
			return -1;
		}
		return key[baseColumn(column - 1)] ? 5 : 0;
	}

	/** The index of a cell, for isMarked: the row and the table column that the named column shows. */
	int getColumnIndex(String name, int row) {
		// Flattens a cell to row * C + column. For example, in a 3-column cursor, row 2 and "c
		// (target)" at position 4 give 6 + 2 = 8, and isMarked recovers row 8 / 3 = 2 and column 8
		// % 3 = 2.
		int position = names.indexOf(name);
		return position < 0 ? -1 : row * columns.length + baseColumn(position);
	}

	/** Whether the cell differs between the source and the target. */
	boolean isMarked(int index) {
		// Negative or past-the-end indexes are unmarked; two nulls count as equal, and a null
		// against a value differs.
		if (index < 0 || index / columns.length >= rows.size()) {
			return false;
		}
		Object[] record = rows.elementAt(index / columns.length);
		String value = ((String[]) record[1])[index % columns.length];
		String target = ((String[]) record[2])[index % columns.length];
		return value == null ? target != null : !value.equals(target);
	}

	/** Drops the rows from start to end (exclusive), once they are synchronized. */
	void updateRange(int start, int end) {
		// end is clamped to the row count, and rows are removed from the back so lower indexes
		// stay valid; for example, start 2 and end 10 on 5 rows removes rows 4, 3 and 2 and fires
		// one deletion of rows 2 to 4.
		int last = Math.min(end, rows.size());
		for (int i = last - 1; i >= start; i--) {
			rows.remove(i);
		}
		if (last > start) {
			fireTableRowsDeleted(start, last - 1);
		}
		// Only cursors built from a data set have a pair, which counts as done once no difference
		// is left.
		if (pair != null) {
			pair.done = rows.isEmpty();
		}
	}

	void dispose() {
		rows.clear();
		fireTableDataChanged();
	}

	/** The statements that make the table (the source if left, else the target) equal to the other side. */
	SqlStatement[] buildStatements(DatabaseObject table, boolean left) {
		String name = table.getOwner() + "." + table.getName();
		SqlStatement[] statements = new SqlStatement[rows.size()];
		for (int r = 0; r < rows.size(); r++) {
			int kind = getRowKind(r);
			String[] values = (String[]) rows.elementAt(r)[1];
			// With left, the source table takes the target values; otherwise the row's own values
			// are wanted.
			String[] wanted = left ? (String[]) rows.elementAt(r)[2] : values;
			StringBuffer sql = new StringBuffer();
			if (kind == 1) {
				sql.append("UPDATE ").append(name).append(" SET ");
				// Only non-key columns whose values differ are set, and the WHERE clause uses the
				// keys from the row's values.
				for (int j = 0, set = 0; j < nonkey.length; j++) {
					if (isMarked(r * columns.length + nonkey[j])) {
						sql.append(set++ > 0 ? ", " : "").append(columns[nonkey[j]]).append(" = ").append(literal(wanted[nonkey[j]], types[nonkey[j]]));
					}
				}
				where(sql, values);
			} else if ((kind == 3) != left) {
				// Inserts when the row is missing from the table being changed: a kind 3 row into
				// the target, or a kind 2 row into the source; the remaining kinds delete the row.
				sql.append("INSERT INTO ").append(name).append(" (");
				StringBuffer list = new StringBuffer();
				for (int c = 0; c < columns.length; c++) {
					sql.append(c > 0 ? ", " : "").append(columns[c]);
					list.append(c > 0 ? ", " : "").append(literal(values[c], types[c]));
				}
				sql.append(") VALUES (").append(list).append(')');
			} else {
				sql.append("DELETE FROM ").append(name);
				where(sql, values);
			}
			statements[r] = new SqlStatement(sql.toString());
		}
		return statements;
	}

	private void where(StringBuffer sql, String[] values) {
		for (int c = 0, n = 0; c < columns.length; c++) {
			if (key[c]) {
				sql.append(n++ > 0 ? " AND " : " WHERE ").append(columns[c]);
				// A null key is matched with IS NULL, because = NULL matches no row in SQL.
				sql.append(values[c] == null ? " IS NULL" : " = " + literal(values[c], types[c]));
			}
		}
	}

	private static String literal(String value, int type) {
		if (value == null) {
			return "NULL";
		}
		// Numeric types are written bare; other values are quoted with their single quotes
		// doubled, so it's becomes 'it''s'.
		switch (type) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return value;
		default:
			return "'" + value.replace("'", "''") + "'";
		}
	}
}
