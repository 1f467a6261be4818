package com.alvino.dbdiff.datadiff.outdif.core;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Matches rows of two result sets by the key columns marked in the session. Each side's rows are
 * sorted by key values, so a lookup can stop once it passes the sought key.
 */
public class DiffEngine {
	private QueryManagerResultSet leftResults;

	private QueryManagerResultSet rightResults;

	private DiffSession session;

	/**
	 * Indexes into the leftResults in order of the columns of the diff result
	 * (i.e. the order of columns in leftColumnNames
	 */
	private int[] leftColumnIndexes;

	/**
	 * Indexes into the left results for the key columns in the order they were
	 * marked
	 */
	private int[] matchedLeftIndexes;

	/**
	 * Indexes into the rightResults in order of the columns of the diff result
	 * (i.e. the order of columns in rightColumnNames
	 */
	private int[] rightColumnIndexes;

	/**
	 * Indexes into the right results for the key columns in the order they were
	 * marked
	 */
	private int[] matchedRightIndexes;

	/**
	 * Lookups start here and skip rows before the cursor, so keys should be looked up in ascending
	 * order.
	 */
	private int leftCursor = 0;

	private int rightCursor = 0;

	public List leftRows = new ArrayList();

	public List rightRows = new ArrayList();

	public DiffEngine(QueryManagerResultSet leftResults,
			QueryManagerResultSet rightResults, DiffSession session) {
		this.leftResults = leftResults;
		this.rightResults = rightResults;
		this.session = session;

		// One diff column per session row, so this counts mapped column pairs, not data rows.
		int colCount = session.getRowCount();
		leftColumnIndexes = new int[colCount];
		rightColumnIndexes = new int[colCount];
		List matchedLeftKeyIndexes = new ArrayList();
		List matchedRightKeyIndexes = new ArrayList();

		for (int i = 0; i < colCount; i++) {
			DiffRow data = session.getRow(i);
			int leftIndex = indexOfColumn(leftResults.getTableModel(), data
					.getLeftColumn()) ;
			int rightIndex = indexOfColumn(rightResults.getTableModel(), data
					.getRightColumn());

			leftColumnIndexes[i] = leftIndex;
			rightColumnIndexes[i] = rightIndex;

			// Both key lists follow session row order, so position i on the left is compared with
			// position i on the right.
			if (data.isKey()) {
				matchedLeftKeyIndexes.add(new Integer(leftIndex));
				matchedRightKeyIndexes.add(new Integer(rightIndex));
			}
		}

		matchedLeftIndexes = new int[matchedLeftKeyIndexes.size()];
		matchedRightIndexes = new int[matchedRightKeyIndexes.size()];

		for (int i = 0; i < matchedLeftIndexes.length; i++) {
			Integer leftId = (Integer) matchedLeftKeyIndexes.get(i);
			Integer rightId = (Integer) matchedRightKeyIndexes.get(i);
			matchedLeftIndexes[i] = leftId.intValue();
			matchedRightIndexes[i] = rightId.intValue();
		}

		// make a list of left rows
		for (int i = 0; i < leftResults.getTableModel().getRowCount(); i++) {
			// Keeps the original model row index with only the key values, so sorted rows still
			// lead back to the full row.
			String[] values = readValues(leftResults, matchedLeftIndexes, i);
			leftRows.add(new SortableRow(i, values));

		}
		for (int i = 0; i < rightResults.getTableModel().getRowCount(); i++) {
			String[] values = readValues(rightResults, matchedRightIndexes, i);
			rightRows.add(new SortableRow(i, values));

		}

		// The early exit in findLeftMatch and findRightMatch relies on this sort order.
		Collections.sort(leftRows);
		Collections.sort(rightRows);

	}

	/**
	 * Exact, case-sensitive match; the first matching column wins; returns -1 when no column has
	 * the name.
	 */
	private int indexOfColumn(TableModel model, String exp) {
		for (int i = 0; i < model.getColumnCount(); i++) {
			String col = model.getColumnName(i);
			if (exp.equals(col)) {
				return i;
			}
		}
		return -1;
	}

	public String[] getLeftRow(int rowIndex) {
		String[] vals = readValues(leftResults, leftColumnIndexes, rowIndex);
		return vals;
	}

	public String[] getRightRow(int rowIndex) {
		String[] vals = readValues(rightResults, rightColumnIndexes, rowIndex);
		return vals;
	}

	public String[] getMatchedRightRow(int rowIndex) {
		String[] vals = readValues(rightResults, matchedRightIndexes, rowIndex);
		return vals;
	}

	public String[] getMatchedLeftRow(int rowIndex) {
		String[] vals = readValues(leftResults, matchedLeftIndexes, rowIndex);
		return vals;
	}

	/**
	 * Cells are cast to String, so these columns must hold String or null.
	 */
	private String[] readValues(QueryManagerResultSet results, int[] indexes,
			int rowIndex) {
		String[] vals = new String[indexes.length];
		for (int i = 0; i < indexes.length; i++) {
			int column = indexes[i];
			vals[i] = (String) results.getTableModel().getValueAt(rowIndex,
					column);
		}
		return vals;
	}

	public int getLeftRowCount() {
		return leftResults.getTableModel().getRowCount();
	}

	public int getRightRowCount() {
		return rightResults.getTableModel().getRowCount();
	}

	/**
	 * Find a matching value in the left data set
	 */
	public String[] findLeftMatch(String[] values) {
		// The index 0 is not used; compareTo looks only at the values.
		SortableRow rightRow = new SortableRow(0, values);
		for (int i = leftCursor; i < leftRows.size(); i++) {
			SortableRow row = (SortableRow) leftRows.get(i);
			// Returns the full left row in diff column order, not just the key values. With
			// duplicate keys, the first in sort order wins.
			if (row.compareTo(rightRow) == 0) {
				return getLeftRow(row.index);
			} else if (row.compareTo(rightRow) > 0) {
				//we're past the bit don't continue
				leftCursor = Math.max(0, i-1);
				break;
			}
		}
		return null;

	}
	
	/**
	 * Two nulls count as equal; a null and a non-null do not. values2 needs at least as many
	 * entries as values1.
	 */
	public boolean valuesEqual(String[] values1, String[] values2) {
		boolean equal = true;
		for (int i = 0 ; i < values1.length ; i++) {
			String val1 = values1[i];
			String val2 = values2[i];
			if (val1 == null && val2 == null) {
				;
			} else if (val1 == null || val2 == null)  {
				equal = false;
				break;
			} else if (!val1.equals(val2)) {
				equal = false;
				break;
			}
		}
		return equal;
	}

	public String[] findRightMatch(String[] values) {
		SortableRow rightRow = new SortableRow(0, values);
		for (int i = rightCursor; i < rightRows.size(); i++) {
			SortableRow row = (SortableRow) rightRows.get(i);
			if (row.compareTo(rightRow) == 0) {
				// Returns the full right row in diff column order, as getRightRow does.
				return readValues(rightResults, rightColumnIndexes, row.index);
			} else if (row.compareTo(rightRow) > 0) {
				//we're past the bit don't continue
				rightCursor = Math.max(0, i -1);
				break;
			}
		}
		return null;
	}

	/**
	 * Gets the column names in the order that they appear in the resultant
	 * tableModel
	 */
	public String[] getLeftColumnNames() {
		String[] names = new String[leftColumnIndexes.length];
		for (int i = 0; i < leftColumnIndexes.length; i++) {
			int column = leftColumnIndexes[i];
			names[i] = (leftResults.getTableModel().getColumnName(column));
		}
		return names;
	}

	/**
	 * Gets the column names in the order that they appear in the resultant
	 * tableModel
	 */
	public String[] getRightColumnNames() {
		String[] names = new String[rightColumnIndexes.length];
		for (int i = 0; i < rightColumnIndexes.length; i++) {
			int column = rightColumnIndexes[i];
			names[i] = (rightResults.getTableModel().getColumnName(column));
		}
		return names;
	}

	/**
	 * @return Returns the database accessor of the left results.
	 */
	public DatabaseAccessor getDatabaseAccessor() {
		return leftResults.getDatabaseAccessor();
	}

	/**
	 * @return Returns the leftResults.
	 */
	public QueryManagerResultSet getLeftResults() {
		return leftResults;
	}

	/**
	 * @return Returns the rightResults.
	 */
	public QueryManagerResultSet getRightResults() {
		return rightResults;
	}

}
