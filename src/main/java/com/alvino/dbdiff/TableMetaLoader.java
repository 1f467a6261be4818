/*
 * Goes through the tables in order, fetching each one's metadata, tagging the table with its
 * numeric id and keeping the metadata. A table whose load fails is added to errors as "name:
 * message" and left out. The returned array can therefore be shorter than the input, and its
 * positions need not match the table positions.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.util.Vector;

/**
 * Loads the metadata of the tables of one database and stores each table's id under TableDiffRunner.idKey.
 */
class TableMetaLoader {

	static IfxTableMetaData[] load(DatabaseAccessor dba, Vector<DatabaseObject> tables, Object monitor, StringBuffer errors) {
		Vector<IfxTableMetaData> metas = new Vector<IfxTableMetaData>();
		for (int i = 0; i < tables.size(); i++) {
			DatabaseObject table = tables.elementAt(i);
			try {
				IfxTableMetaData meta = (IfxTableMetaData) dba.getTableMetaData(table);
				table.putProperty(TableDiffRunner.idKey, new Integer(meta.getTable().getID()));
				metas.add(meta);
			} catch (Exception e) {
				errors.append(table.getName()).append(": ").append(e.getMessage()).append('\n');
			}
		}
		return metas.toArray(new IfxTableMetaData[0]);
	}
}
