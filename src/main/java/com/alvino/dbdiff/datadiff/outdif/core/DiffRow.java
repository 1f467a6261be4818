package com.alvino.dbdiff.datadiff.outdif.core;

/**
 * Maps a column of the left results to a column of the right results. Key
 * columns are used to match the rows of both results.
 */
public class DiffRow {
	/**
	 * Rows start as non-key. With no key rows in a session, every row compares equal to every
	 * other.
	 */
	private boolean key = false;

	private DiffSession session;

	/**
	 * Compared exactly with getColumnName of the left table model.
	 */
	private String leftColumn;

	private String rightColumn;

	public DiffRow(DiffSession session) {
		this.session = session;
	}

	public DiffSession getSession() {
		return session;
	}

	/**
	 * @return Returns the leftColumn.
	 */
	public String getLeftColumn() {
		return leftColumn;
	}

	/**
	 * @param leftColumn
	 *            The leftColumn to set.
	 */
	public void setLeftColumn(String leftColumn) {
		this.leftColumn = leftColumn;
	}

	/**
	 * @return Returns the rightColumn.
	 */
	public String getRightColumn() {
		return rightColumn;
	}

	/**
	 * @param rightColumn
	 *            The rightColumn to set.
	 */
	public void setRightColumn(String rightColumn) {
		this.rightColumn = rightColumn;
	}

	/**
	 * @return Returns the key.
	 */
	public boolean isKey() {
		return key;
	}

	/**
	 * @param key
	 *            The key to set.
	 */
	public void setKey(boolean key) {
		this.key = key;
	}

}
