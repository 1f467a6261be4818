package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

/**
 * The columns chosen as the key of a table pair that has no unique key.
 */
public class ColumnSet {

	private final TEColumn[] columns;

	/**
	 * Keeps the given array itself, so changes made to it later show through getColumns.
	 */
	public ColumnSet(TEColumn[] columns) {
		this.columns = columns;
	}

	public TEColumn[] getColumns() {
		return columns;
	}
}
