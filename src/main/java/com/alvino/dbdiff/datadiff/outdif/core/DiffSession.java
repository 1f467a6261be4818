/*
 * Holds the two query result sets to compare and an ordered list of column mappings (DiffRow),
 * each made by addRow with a back-reference to this session.
 */
package com.alvino.dbdiff.datadiff.outdif.core;

import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;

import java.util.ArrayList;
import java.util.List;

public class DiffSession {
	private QueryManagerResultSet leftResults;

	private QueryManagerResultSet rightResults;

	private List rows = new ArrayList();

	public QueryManagerResultSet getLeftResults() {
		return leftResults;
	}

	public void setLeftResults(QueryManagerResultSet leftResults) {
		this.leftResults = leftResults;
	}

	public QueryManagerResultSet getRightResults() {
		return rightResults;
	}

	public void setRightResults(QueryManagerResultSet rightResults) {
		this.rightResults = rightResults;
	}

	public int getRowCount() {
		return rows.size();
	}

	public DiffRow getRow(int i) {
		return (DiffRow) rows.get(i);
	}

	public void addRow() {
		rows.add(new DiffRow(this));
	}

	/**
	 * Removes by object; a row that is not in the list leaves the list unchanged.
	 */
	public void removeRow(DiffRow row) {
		rows.remove(row);
	}

	/**
	 * Later mappings shift down by one, so indexes held from before the call change.
	 */
	public void removeRowAt(int index) {
		rows.remove(index);
	}

	public void clearRows() {
		rows.clear();
	}
}
