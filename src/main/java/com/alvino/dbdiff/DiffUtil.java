package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.util.Comparator;
import java.util.Vector;

/**
 * Helpers of the data compare: the key of a table, table order, property values.
 */
public class DiffUtil {

	/** The primary key of the table, else its first unique index, else null. */
	public static TEIndex primaryIndex(TETableMetaData meta) {
		TEIndex key = meta.getPrimaryKey();
		TEIndex[] indexes = meta.getIndexes();
		for (int i = 0; key == null && i < indexes.length; i++) {
			if (indexes[i].isUnique()) {
				key = indexes[i];
			}
		}
		return key;
	}

	static void sort(Vector<DatabaseObject> tables) {
		tables.sort(Comparator.comparing(DiffUtil::nameOf, String.CASE_INSENSITIVE_ORDER));
	}

	private static String nameOf(DatabaseObject dbo) {
		return dbo.getOwner() + '.' + dbo.getName();
	}

	public static int toInt(Object value, boolean positive) {
		int n = value instanceof Number ? ((Number) value).intValue() : 0;
		return positive && n < 0 ? 0 : n;
	}
}
