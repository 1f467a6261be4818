/*
 * Holds the source and target tables of one data compare, their metadata, and the state of the
 * last run. Many getters are aliases: the source table is returned by getSourceObject, getSource,
 * getSourceTable and leftObject, and the metadata getters pair up the same way. The name defaults
 * to the source table's name. reset sets the status back to 4 and clears the error, the counters
 * and the estimate, but keeps the tables, the metadata, the SQL strings and the flags.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.datadiff.TableDiffInfo;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.util.Vector;

/**
 * A source and a target table whose data are compared, with the state of the last compare or synchronization.
 */
public class DbConnectionPair implements TableDiffInfo {

	DatabaseObject leftTable;
	DatabaseObject rightTable;
	TETableMetaData leftMeta;
	TETableMetaData rightMeta;
	DatabaseAccessor compareAccessor;
	DiffCursor cursor;
	String name;
	String errorMessage;
	String createScript;
	String selectSql;
	String tempName;
	String stagingName;
	String filterList;
	String keyList;
	Vector<String> columnNames;
	Vector<String> keyNames;
	public boolean customKey;
	boolean dirty;
	boolean done;
	boolean fallback;
	boolean needsRepair;
	boolean lowMemory;
	/**
	 * The same value 4 is used at construction and after reset.
	 */
	int status = 4;
	int compareMode;
	int processed;
	int executedCount;
	int rowCount;
	long startTime;
	long endTime;
	long estimatedRemaining;

	/**
	 * left must be non-null, since its name seeds the pair's name.
	 */
	public DbConnectionPair(DatabaseObject left, DatabaseObject right) {
		leftTable = left;
		rightTable = right;
		name = left.getName();
	}

	void reset() {
		status = 4;
		errorMessage = null;
		processed = 0;
		executedCount = 0;
		estimatedRemaining = 0L;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Only the message is kept; the row and the SQL are not stored.
	 */
	void setError(int row, String sql, String message) {
		errorMessage = message;
	}

	/**
	 * Shares its field with updateEstimate; the int is widened to long.
	 */
	public void setTimeRemaining(int millis) {
		estimatedRemaining = millis;
	}

	public void updateEstimate(long millis) {
		estimatedRemaining = millis;
	}

	public DatabaseObject getSourceObject() {
		return leftTable;
	}

	public DatabaseObject getTargetObject() {
		return rightTable;
	}

	public DatabaseObject getSource() {
		return leftTable;
	}

	public DatabaseObject getTarget() {
		return rightTable;
	}

	public DatabaseObject getSourceTable() {
		return leftTable;
	}

	public DatabaseObject getTargetTable() {
		return rightTable;
	}

	DatabaseObject leftObject() {
		return leftTable;
	}

	DatabaseObject rightObject() {
		return rightTable;
	}

	public TETableMetaData getSourceMetaData() {
		return leftMeta;
	}

	public TETableMetaData getTargetMetaData() {
		return rightMeta;
	}

	public TETableMetaData getSourceStructure() {
		return leftMeta;
	}

	public TETableMetaData getTargetStructure() {
		return rightMeta;
	}

	TETableMetaData getLeftMeta() {
		return leftMeta;
	}

	TETableMetaData getLeftMetaData() {
		return leftMeta;
	}

	TETableMetaData getRightMetaData() {
		return rightMeta;
	}

	void setLeftMeta(TETableMetaData meta) {
		leftMeta = meta;
	}

	public int getCompareMode() {
		return compareMode;
	}

	public void setCompareMode(int compareMode) {
		this.compareMode = compareMode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSourceRowCount() {
		// Reads the source table's property under TableDiffRunner.sizeKey, converted by
		// DiffUtil.toInt, and widens the int to long.
		return DiffUtil.toInt(leftTable.getProperty(TableDiffRunner.sizeKey), true);
	}

	public long getTargetRowCount() {
		return DiffUtil.toInt(rightTable.getProperty(TableDiffRunner.sizeKey), true);
	}

	public void setLimit(long limit) {
	}
}
