/*
 * Stores diff result rows as three parallel lists (left values, right values and a state code per
 * row) and exposes them as a Swing table. Each addRow appends to all three lists and removeRange
 * clears the same span from all three, so index i names the same row in each. A side that is
 * absent is kept as a null entry rather than skipped.
 */
package com.alvino.dbdiff.datadiff.outdif.core;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Represents the data of the diff result table
 * 
 */
public class DiffResultModel extends AbstractTableModel {
	/**
	 * Each entry is the list of left-side cell values for one row, or null when that row has no
	 * left side.
	 */
	ArrayList leftValues = new ArrayList();
	ArrayList rightValues = new ArrayList();
	/**
	 * Boxed int state per row; its size is the row count.
	 */
	ArrayList rowStates = new ArrayList();

	private String[] leftColumnNames;
	private String[] rightColumnNames;
	private DiffEngine engine;
	
	public DiffResultModel(String[] leftColumnNames,
			String rightColumnNames[],
			DiffEngine engine) {
		this.rightColumnNames = rightColumnNames;
		this.leftColumnNames = leftColumnNames;
		this.engine = engine;
	}

	public int getRowCount() {
		return rowStates.size();
	}

	public int getRowState(int rowIndex) {
		return ((Integer) rowStates.get(rowIndex)).intValue();
	}

	public String getLeftValue(int columnIndex, int rowIndex) {
		ArrayList row = (ArrayList) leftValues.get(rowIndex);
		// A row with no value list on this side gives null for every column instead of failing.
		return row == null ? null : (String) row.get(columnIndex);
	}

	public String getRightValue(int columnIndex, int rowIndex) {
		ArrayList row = (ArrayList) rightValues.get(rowIndex);
		return row == null ? null : (String) row.get(columnIndex);
	}

	/**
	 * @return Returns the rightColumnNames.
	 */
	public String[] getRightColumnNames() {
		return rightColumnNames;
	}

	/**
	 * @return Returns the leftColumnNames.
	 */
	public String[] getLeftColumnNames() {
		return leftColumnNames;
	}


	public int getColumnCount() {
		// Only the left names set the width, so each row is read with column indexes below the
		// left column count.
		return leftColumnNames.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		ArrayList leftRow = (ArrayList) leftValues.get(rowIndex);
		if (leftRow == null) {
			
			// Rows present only on the right side are shown with their right values.
			return getRightValue(columnIndex, rowIndex);
		}
		return leftRow.get(columnIndex);
	}

	public com.alvino.dbdiff.datadiff.TableDiffInfo getSource() {
		return null;
	}

	/**
	 * The end index is exclusive, so removeRange(2, 4) drops rows 2 and 3 from each list.
	 */
	public void removeRange(int start, int end) {
		rowStates.subList(start, end).clear();
		leftValues.subList(start, end).clear();
		rightValues.subList(start, end).clear();
	}

	public void removeRow(int modelRowIndex) {
		removeRange(modelRowIndex, modelRowIndex + 1);
	}

	/**
	 * Scans every row state in turn; gives 0 for an empty model or a state no row has.
	 */
	public int countRows(int state) {
		int count = 0;
		for (int i = 0; i < rowStates.size(); i++) {
			int rowState = ((Integer) rowStates.get(i)).intValue();
			if (rowState == state) {
				count++;
			}
		}
		return count;
	}

	public void clear() {
	}

	public void addRow(String[] leftRow, String[] rightRow, int state) {
		appendValues(leftValues, leftRow);
		appendValues(rightValues, rightRow);
		rowStates.add(new Integer(state));

	}

	private void appendValues(ArrayList vector, String[] rowValues) {
		// Null stands for a missing side; getLeftValue, getRightValue and getValueAt check for it.
		if (rowValues == null) {
			vector.add(null);
			return;
		}
		ArrayList row = new ArrayList();
		for (int i = 0; i < rowValues.length; i++) {
			row.add(rowValues[i]);
		}
		vector.add(row);
	}

	/**
	 * @return Returns the engine.
	 */
	public DiffEngine getEngine() {
		return engine;
	}

}
