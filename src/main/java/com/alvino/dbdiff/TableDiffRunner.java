/*
 * Compares the rows of pairs of Informix tables, either with a stored procedure that runs on the
 * server and returns only the differing rows, or on the client when the tables share no usable
 * key, and later runs synchronization statements against one side. runGrouped, or prepareOne for a
 * single pair, loads each table's metadata, row count and row size, picks the session that can
 * reach both tables and builds the procedure script. runAll then passes each pair to runCopyPair,
 * which creates a progress table and the procedure, feeds the procedure's result rows into a
 * DiffCursor and drops both objects again. runSync executes the statements the cursor builds.
 * Per-pair state (status code, message, scripts, cursor) lives on DbConnectionPair, while
 * cancelled, aborted, lock and worker let stop() interrupt a run, and errors collects messages
 * that belong to no single pair.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.datadiff.DiffDataSet;
import com.alvino.dbdiff.datadiff.clientdiff.TableDiffer;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.BoolContainer;
import com.alvino.ifxstudio.util.ProgressDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Dialog;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Builds the comparison scripts for a set of table pairs and runs the data comparison and synchronization.
 */
public class TableDiffRunner {

	/**
	 * Row interval of the generated procedure: scriptFor makes it write progress and poll the
	 * cancel column every 500 rows.
	 */
	final int batchSize = 500;
	final int rowLimit = 10000;
	static final int FULL_PERCENT = 100;
	/**
	 * Property key that collectPending sets to TRUE on a table once its statistics date has been
	 * queried, so later calls skip that table.
	 */
	static final String doneKey;
	RowCallback callback;
	DbConnectionPair[] pairs;
	StringBuffer sqlBuffer = new StringBuffer();
	/**
	 * Guards creation of worker against stop(), so a stop request cannot slip in between creating
	 * the procedure objects and registering the worker that can cancel them.
	 */
	Object lock = new Object();
	/**
	 * Set by stop(true); the pair loops of runAll, runSync and runGrouped and the statement loop
	 * of runSyncPair stop at their next check. Only reload clears it.
	 */
	boolean cancelled;
	boolean running;
	boolean syncMode;
	/**
	 * Set by stop(false); only the statement loop in runSyncPair reads it, and runSync resets it
	 * at the start of each run.
	 */
	boolean aborted;
	/**
	 * Collects messages for failures that are not tied to one pair, such as failed drops, failed
	 * disconnects or a failed preparation; getErrors and hasErrors read it.
	 */
	StringBuffer errors = new StringBuffer();
	/**
	 * Seeded with the current time in prepareOne and runGrouped; buildCompareScript draws the
	 * numeric suffix of the procedure and progress-table names from it.
	 */
	Random random;
	/**
	 * The DiffWorker of the pair that is running now; stop() cancels it through this reference.
	 */
	DiffWorker worker;
	/**
	 * Property key for the table's systables tabid; fetchSizes and fetchCounts build their IN
	 * lists from it and match result rows back by it.
	 */
	public static final Object idKey;
	/**
	 * Property key for the row count (nrows) summed by fetchSizes; it drives rowCount, the
	 * statistics check and the memory estimate.
	 */
	public static final Object sizeKey;
	/**
	 * Property key for the row width (rowsize) written by fetchCounts; checkComparable multiplies
	 * it by the row count.
	 */
	public static final String countKey;
	/**
	 * Fixed SQL fragments and messages, read only by index; every index used below must keep
	 * pointing at the same text.
	 */
	private static String[] strings;

	static {
		// Builds the 155-entry text table; entries are SQL and SPL fragments that the script
		// builders join, plus user messages.
		String[] texts = new String[155];
		doneKey = "dbdiff.statsChecked";
		countKey = "dbdiff.rowsize";
		texts[0] = "SELECT tabid, rowsize FROM systables WHERE tabid IN (";
		texts[1] = " failed: ";
		texts[2] = "Synchronization of ";
		texts[3] = "SELECT ";
		texts[4] = ";\n";
		texts[5] = " INTO vcancel";
		texts[6] = "vcount + 1;\n";
		texts[7] = " FROM ";
		texts[8] = " SET processed = vcount, differences = vdiffs;\n";
		texts[9] = "END IF;\n";
		texts[10] = "IF vcancel <> 0 THEN\nRAISE EXCEPTION -19999;\nEND IF;\n";
		texts[11] = ") = 0 THEN\n";
		texts[12] = "IF MOD(vcount, ";
		texts[13] = "LET vcount = ";
		texts[14] = "cancelled";
		texts[15] = "UPDATE ";
		texts[16] = "varchar";
		texts[17] = "lvarchar";
		texts[18] = "char";
		texts[19] = "USER";
		texts[20] = ".";
		texts[21] = "The two databases cannot be joined: their logging modes differ.";
		texts[22] = "The other database cannot be reached from this server: ";
		texts[23] = "SELECT FIRST 1 * FROM ";
		texts[24] = ":";
		texts[25] = "Table ";
		texts[26] = " (target)";
		texts[27] = "The key of ";
		texts[28] = " }\n";
		texts[29] = " IS NULL AND ";
		texts[30] = " OR ";
		texts[31] = ": not comparing ";
		texts[32] = " in database ";
		texts[33] = ") THEN\nLET vdiffs = vdiffs + 1;\nRETURN 1";
		texts[34] = "DEFINE v";
		texts[35] = " INTO ";
		texts[36] = "The primary keys of the two tables differ.";
		texts[37] = "FOREACH SELECT ";
		texts[38] = "END FOREACH;\n";
		texts[39] = "LET vcancel = 0;";
		texts[40] = "CREATE PROCEDURE ";
		texts[41] = "END IF;\n";
		texts[42] = "{ progress table ";
		texts[43] = "There is no primary key or unique index on table ";
		texts[44] = "LET vfound = DBINFO('sqlca.sqlerrd2');\n";
		texts[45] = "dbdiff_p";
		texts[46] = " has no column that can be compared.";
		texts[47] = " (a column of a type that cannot be compared).";
		texts[48] = " FROM ";
		texts[49] = " IS NOT NULL AND ";
		texts[50] = ") OR ";
		texts[51] = "c";
		texts[52] = "END FOREACH;\n";
		texts[53] = " IS NULL)";
		texts[54] = "lvarchar(";
		texts[55] = "DEFINE vcancel INTEGER;";
		texts[56] = "\nEND IF;\n";
		texts[57] = "RETURNING INTEGER";
		texts[58] = "END FOREACH;\nEND PROCEDURE";
		texts[59] = " (columns of types that cannot be compared).";
		texts[60] = "IF vfound = 0 THEN\nLET vdiffs = vdiffs + 1;\nRETURN 2";
		texts[61] = "IF vfound = 0 THEN\n";
		texts[62] = "DEFINE vcount INTEGER;";
		texts[63] = "DEFINE vdiffs INTEGER;";
		texts[64] = "()";
		texts[65] = "IF vfound > 0 AND (";
		texts[66] = "SELECT COUNT(*) INTO vfound FROM ";
		texts[67] = " IS NOT NULL) OR ";
		texts[68] = "LET vdiffs = vdiffs + 1;\nRETURN 3";
		texts[69] = "DEFINE vfound INTEGER;";
		texts[70] = " WITH RESUME;";
		texts[71] = ",NULL";
		texts[72] = "LET vdiffs = 0;";
		texts[73] = "LET vfound = 0;";
		texts[74] = "t ";
		texts[75] = " <> ";
		texts[76] = "LET vcount = 0; ";
		texts[77] = "FOREACH SELECT ";
		texts[78] = "The columns of the two tables differ.";
		texts[79] = "dbdiff_s";
		texts[80] = ")";
		texts[81] = "cancelled INTEGER,";
		texts[82] = "differences INTEGER,";
		texts[83] = " (processed INTEGER,";
		texts[84] = "CREATE TABLE ";
		texts[85] = "started DATETIME YEAR TO FRACTION(3)";
		texts[86] = " THEN ";
		texts[87] = " IS NULL";
		texts[88] = "IF ";
		texts[89] = "\nEL";
		texts[90] = " AND ";
		texts[91] = " WHERE ";
		texts[92] = " IS NOT NULL";
		texts[93] = "The user has only the CONNECT privilege and cannot create the compare procedure.";
		texts[94] = "SELECT usertype FROM sysusers WHERE username = '";
		texts[95] = "BEGIN WORK";
		texts[96] = "IDS9";
		texts[97] = "Synchronization failed: ";
		texts[98] = "Cannot close the session: ";
		texts[99] = "COMMIT WORK";
		texts[100] = "SQL error ";
		texts[101] = "SET LOCK MODE TO WAIT 30";
		texts[102] = "\nSQL: ";
		texts[103] = ".LOGGING";
		texts[104] = "COUNT(*) INTO vfound";
		texts[105] = "SELECT ";
		texts[106] = "The tables have no common primary key or unique index: choose the key columns to compare the data on the client.";
		texts[107] = " Give the IDE more memory (-Xmx) in its .ini file.";
		texts[108] = "Not enough memory to compare the tables on the client.";
		texts[109] = "serial8";
		texts[110] = "bigint";
		texts[111] = "integer";
		texts[112] = "serial";
		texts[113] = "references text";
		texts[114] = "text";
		texts[115] = "bigserial";
		texts[116] = "int8";
		texts[117] = ") AND ustlowts IS NOT NULL";
		texts[118] = "SELECT ustlowts, owner, tabname FROM systables WHERE tabname IN (";
		texts[119] = "Compare of ";
		texts[120] = "No table pair for ";
		texts[121] = "Preparing the compare failed: ";
		texts[122] = "Run UPDATE STATISTICS first for table ";
		texts[123] = "Cannot compare table ";
		texts[124] = "Preparing the compare of ";
		texts[125] = " with itself.";
		texts[126] = "byte";
		texts[127] = " WHERE fragtype = 'T' AND tabid IN (";
		texts[128] = " ORDER BY 1";
		texts[129] = "SELECT tabid, nrows FROM systables WHERE tabid IN (";
		texts[130] = " UNION ALL";
		texts[131] = " WHERE fragtype = 'T')";
		texts[132] = " SELECT tabid, nrows FROM sysfragments";
		texts[133] = " AND tabid NOT IN (SELECT tabid FROM sysfragments";
		texts[134] = "Compare failed: ";
		texts[135] = "Cannot create the compare procedure: ";
		texts[136] = "')";
		texts[137] = "Cannot drop the procedure ";
		texts[138] = "EXECUTE PROCEDURE ";
		texts[139] = "DROP PROCEDURE ";
		texts[140] = "Cannot drop the table ";
		texts[141] = "INSERT INTO ";
		texts[142] = " VALUES (0, 0, 0, '";
		texts[143] = "DROP TABLE ";
		texts[144] = "Cannot close the compare ";
		texts[145] = "Loading the table information...";
		texts[146] = ":sysusers WHERE username = '";
		texts[147] = "sysmaster";
		texts[148] = "SELECT usertype FROM ";
		texts[149] = "The user needs the RESOURCE privilege on the database.";
		texts[150] = ":";
		texts[151] = "The two servers do not trust each other.";
		texts[152] = "sysmaster@";
		texts[153] = "The other database cannot be reached.";
		texts[154] = "The user has only the CONNECT privilege on the database.";
		strings = texts;
		idKey = "dbdiff.tabid";
		sizeKey = "dbdiff.nrows";
	}

	/**
	 * Keeps the pairs and the progress callback and resets each pair, so statuses and results from
	 * an earlier run are cleared.
	 */
	public TableDiffRunner(DbConnectionPair[] pairs, RowCallback callback) {
		this.callback = callback;
		this.pairs = pairs;
		aborted = false;
		if (pairs != null) {
			for (int i = 0, isize = pairs.length; i < isize; i++) {
				DbConnectionPair pair = pairs[i];
				pair.reset();
			}
		}
	}

	public TableDiffRunner() {
		aborted = false;
	}

	/**
	 * Builds the key user.server.database.owner.table that tells two tables apart even when they
	 * share a name. It reuses sqlBuffer, clearing it first.
	 */
	private String keyOf(DatabaseObject dbo) {
		sqlBuffer.setLength(0);
		sqlBuffer.append(dbo.getAccessor().getSession().getLoginParameters().getParameterValue(strings[19])).append('.');
		sqlBuffer.append(dbo.getAccessor().getSession().getServerName()).append('.');
		sqlBuffer.append(dbo.getAccessor().getDatabase()).append('.');
		sqlBuffer.append(dbo.getOwner()).append('.');
		sqlBuffer.append(dbo.getName());
		return sqlBuffer.toString();
	}

	/**
	 * Builds the key user.server.database for a connection; runGrouped groups tables that can be
	 * loaded through one accessor under it.
	 */
	private String keyOf(DatabaseAccessor dba) {
		sqlBuffer.setLength(0);
		sqlBuffer.append(dba.getSession().getLoginParameters().getParameterValue(strings[19])).append('.');
		sqlBuffer.append(dba.getSession().getServerName()).append('.');
		sqlBuffer.append(dba.getDatabase());
		return sqlBuffer.toString();
	}

	/**
	 * Disposes every pair's current cursor; reload calls it before building new results.
	 */
	public void closeCursors() {
		if (pairs != null) {
			for (int i = 0; i < pairs.length; i++) {
				DbConnectionPair pair = pairs[i];
				if (pair.cursor != null) {
					pair.cursor.dispose();
				}
			}
		}
	}

	/**
	 * Runs the compare for each pair in order, skipping pairs in status 3 (failed with a message)
	 * or 7 (statistics missing). Each pair is reported at 0 before it runs, and a failure only
	 * marks that pair, so the loop goes on with the next one.
	 */
	public void runAll() {
		running = true;
		syncMode = false;
		int i = 0;
		while (i < pairs.length) {
			if (cancelled) {
				break;
			}
			if (pairs[i].getStatus() == 3 || pairs[i].getStatus() == 7) {
				i++;
				continue;
			}
			try {
				pairs[i].setStatus(5);
				pairs[i].processed = 0;
				if (callback != null) {
					callback.rowUpdated(pairs[i], 0, i);
				}
				runCopyPair(pairs[i], i);
			} catch (Exception e) {
				e.printStackTrace();
				// Records the failure on the pair and reports it as complete (100) so the view
				// leaves the running state for that row.
				pairs[i].errorMessage = strings[119] + pairs[i].leftTable.getName() + strings[1] + e.getMessage() + "\n";
				pairs[i].setStatus(3);
				if (callback != null) {
					callback.rowUpdated(pairs[i], 100, i);
				}
			}
			i++;
		}
		running = false;
		if (callback == null) {
			return;
		}
		callback.finish();
	}

	/**
	 * Runs the synchronization statements of each pair whose dirty flag is false, in order; a
	 * failing pair is marked with status 3 and the loop continues. dflags selects which side is
	 * written and how often a transaction is committed.
	 */
	public void runSync(DiffFlags dflags) {
		running = true;
		syncMode = true;
		aborted = false;
		int i = 0;
		while (i < pairs.length) {
			if (cancelled) {
				break;
			}
			try {
				if (!pairs[i].dirty) {
					pairs[i].processed = 0;
					if (callback != null) {
						callback.rowUpdated(pairs[i], 0, i);
					}
					runSyncPair(pairs[i], i, dflags);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				pairs[i].errorMessage = strings[2] + pairs[i].leftTable.getName() + strings[1] + e1.getMessage() + "\n";
				pairs[i].setStatus(3);
				if (callback != null) {
					callback.rowUpdated(pairs[i], 100, i);
				}
			}
			i++;
		}
		running = false;
		if (callback == null) {
			return;
		}
		callback.finish();
	}

	/**
	 * Clears a previous cancel, frees the old cursors and then, on a new thread, prepares all
	 * pairs before comparing them, so the caller returns at once.
	 */
	public void reload() {
		cancelled = false;
		closeCursors();
		new Thread(() -> {
			runGrouped(-1);
			runAll();
		}).start();
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isSync() {
		return syncMode;
	}

	public void setCallback(RowCallback callback) {
		this.callback = callback;
	}

	/**
	 * Returns the SPL block that each procedure loop runs for every row: it adds one to vcount,
	 * and when vcount is a multiple of batchSize, for example at row 1000 with 500, it writes
	 * vcount and vdiffs to the progress table, reads its cancelled column and raises error -19999
	 * if that is non-zero. runCopyPair treats -19999 as a cancel.
	 */
	private String scriptFor(DbConnectionPair pair) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[13]);
		buffer.append(strings[6]);
		buffer.append(strings[12]).append(batchSize).append(strings[11]);
		buffer.append(strings[15]).append(pair.stagingName).append(strings[8]);
		buffer.append(strings[3]);
		buffer.append(strings[14]);
		buffer.append(strings[5]);
		buffer.append(strings[7]).append(pair.stagingName).append(strings[4]);
		buffer.append(strings[10]);
		buffer.append(strings[9]);
		return buffer.toString();
	}

	/**
	 * Prepares a single pair outside runGrouped: it loads both tables' metadata, stores their
	 * tabids, reads sizes and counts one table at a time and builds the procedure script. When
	 * second is true and the pair is not on the client path, it also requires statistics for
	 * tables of 100 rows or more.
	 */
	public void prepareOne(DbConnectionPair pair, boolean second) throws Exception {
		random = new Random(System.currentTimeMillis());
		pair.setLeftMeta(pair.leftTable.getAccessor().getTableMetaData(pair.leftTable));
		pair.rightMeta = pair.rightTable.getAccessor().getTableMetaData(pair.rightTable);
		Vector<DatabaseObject> work = new Vector<DatabaseObject>();
		// fetchSizes and fetchCounts find tables by this tabid property, so it must be set before
		// they are called.
		pair.leftTable.putProperty(idKey, new Integer(pair.getLeftMeta().getTable().getID()));
		pair.rightTable.putProperty(idKey, new Integer(pair.rightMeta.getTable().getID()));
		work.add(pair.leftTable);
		fetchSizes(work, pair.leftTable.getAccessor());
		fetchCounts(work, pair.leftTable.getAccessor());
		work.clear();
		work.add(pair.rightTable);
		fetchSizes(work, pair.rightTable.getAccessor());
		fetchCounts(work, pair.rightTable.getAccessor());
		try {
			buildCompareScript(pair.getLeftMeta(), pair.rightMeta, pair);
		} catch (Exception e) {
			// Status 6, 9 or 14 after a failed build means the server compare cannot be used but
			// the client compare can, so the pair switches to the fallback path; any other failure
			// is passed on.
			if (pair.getStatus() != 6 && pair.getStatus() != 9 && pair.getStatus() != 14) {
				throw e;
			}
			pair.fallback = true;
			pair.needsRepair = true;
		}
		pair.setStatus(4);
		Integer leftSize = (Integer) pair.leftTable.getProperty(sizeKey);
		Integer rightSize = (Integer) pair.rightTable.getProperty(sizeKey);
		if (leftSize == null) {
			leftSize = new Integer(0);
		}
		if (rightSize == null) {
			rightSize = new Integer(0);
		}
		// The total row count of both sides, for example 1200 plus 800 gives 2000; the progress
		// display uses it.
		pair.rowCount = leftSize.intValue() + rightSize.intValue();
		work.clear();
		work.add(pair.leftTable);
		// The client compare needs no statistics, and the first call skips the check.
		if (!second || pair.fallback) {
			return;
		}
		// collectPending returns the tables whose statistics date is missing; one such table stops
		// the pair with status 7.
		DatabaseObject[] pending = collectPending(work, pair.leftTable.getAccessor());
		if (pending.length > 0) {
			pair.setStatus(7);
			pair.errorMessage = strings[122] + pair.leftTable.getName() + strings[32] + pair.leftTable.getDatabase();
			throw new Exception(pair.errorMessage);
		}
		work.clear();
		work.add(pair.rightTable);
		pending = collectPending(work, pair.rightTable.getAccessor());
		if (pending.length > 0) {
			pair.setStatus(7);
			pair.errorMessage = strings[122] + pair.rightTable.getName() + strings[32] + pair.rightTable.getDatabase();
			throw new Exception(pair.errorMessage);
		}
	}

	/**
	 * Prepares all pairs, or only the pair at pairIndex when it is not -1, in four passes: group
	 * tables by connection and map table keys to their pairs; load metadata and row counts once
	 * per connection; build each pair's script or switch it to the client path; and mark pairs
	 * whose tables lack statistics. A failure outside the per-pair steps is appended to errors.
	 */
	public void runGrouped(int pairIndex) {
		resetStatuses();
		try {
			running = true;
			random = new Random(System.currentTimeMillis());
			HashMap<String, Vector<DatabaseObject>> compareWork = new HashMap<String, Vector<DatabaseObject>>();
			HashMap<String, Vector<DbConnectionPair>> byRemote = new HashMap<String, Vector<DbConnectionPair>>();
			HashMap<String, Vector<DbConnectionPair>> byTemplate = new HashMap<String, Vector<DbConnectionPair>>();
			for (int i = 0; i < pairs.length; i++) {
				if (pairIndex != -1 && pairIndex != i) {
					continue;
				}
				// compareWork collects the tables per connection key, so each connection's
				// metadata is loaded in a single batch below.
				String key = keyOf(pairs[i].leftTable.getAccessor());
				Vector<DatabaseObject> members = compareWork.get(key);
				if (members == null) {
					members = new Vector<DatabaseObject>();
					compareWork.put(key, members);
				}
				members.add(pairs[i].leftTable);
				// byTemplate maps a left table's key to its pairs and byRemote does the same for
				// right tables, so loaded metadata can be handed back to every pair that uses the
				// table.
				String template = keyOf(pairs[i].leftTable);
				Vector<DbConnectionPair> peers = byTemplate.get(template);
				if (peers == null) {
					peers = new Vector<DbConnectionPair>();
				}
				peers.add(pairs[i]);
				byTemplate.put(template, peers);
				key = keyOf(pairs[i].rightTable.getAccessor());
				members = compareWork.get(key);
				if (members == null) {
					members = new Vector<DatabaseObject>();
					compareWork.put(key, members);
				}
				members.add(pairs[i].rightTable);
				String remote = keyOf(pairs[i].rightTable);
				// Both sides resolve to the same user, server, database, owner and name, so the
				// pair would compare a table with itself; it is failed here.
				if (template.equals(remote)) {
					pairs[i].errorMessage = strings[123] + pairs[i].leftTable.getName() + " in " + pairs[i].leftTable.getDatabase() + strings[125];
					pairs[i].setStatus(3);
				}
				peers = byRemote.get(remote);
				if (peers == null) {
					peers = new Vector<DbConnectionPair>();
				}
				peers.add(pairs[i]);
				byRemote.put(remote, peers);
			}
			// load the metadata of every table, one query batch per connection
			Iterator<Vector<DatabaseObject>> groups = compareWork.values().iterator();
			// Loads the metadata of one connection's tables and their row counts; each result is
			// assigned as left or right metadata, looking the table up among left tables first.
			while (groups.hasNext() && !cancelled) {
				Vector<DatabaseObject> tables = groups.next();
				DatabaseAccessor dba = tables.elementAt(0).getAccessor();
				IfxTableMetaData[] remotes = TableMetaLoader.load(dba, tables, null, errors);
				fetchSizes(tables, dba);
				for (int j = 0; j < remotes.length; j++) {
					boolean leftSide = true;
					String tableKey = keyOf(remotes[j].getTable());
					// A loaded table that belongs to no pair means the grouping maps are out of
					// step; the exception ends the whole preparation.
					Vector<DbConnectionPair> tablePairs = byTemplate.get(tableKey);
					if (tablePairs == null) {
						tablePairs = byRemote.get(tableKey);
						leftSide = false;
					}
					if (tablePairs == null) {
						throw new Exception(strings[120] + tableKey);
					}
					for (int k = 0; k < tablePairs.size(); k++) {
						DbConnectionPair pair = tablePairs.elementAt(k);
						if (leftSide) {
							pair.setLeftMeta(remotes[j]);
						} else {
							pair.rightMeta = remotes[j];
						}
					}
				}
			}
			// Set when a pair reaches this loop without the fallback flag; if it stays false, the
			// statistics check below is skipped, since the client path does not need statistics.
			boolean anyDirect = false;
			for (int index = 0; index < pairs.length; index++) {
				if (cancelled) {
					break;
				}
				DbConnectionPair pair = pairs[index];
				if (!pair.fallback) {
					anyDirect = true;
				}
				try {
					int status = pair.getStatus();
					if (status == 3 || status == 7) {
						continue;
					}
					// Builds the procedure script; on success the pair is reset to status 4 and
					// its total row count is stored.
					buildCompareScript(pair.getLeftMeta(), pair.rightMeta, pair);
					pair.setStatus(4);
					Integer leftSize = (Integer) pair.leftTable.getProperty(sizeKey);
					Integer rightSize = (Integer) pair.rightTable.getProperty(sizeKey);
					if (leftSize == null) {
						leftSize = new Integer(0);
					}
					if (rightSize == null) {
						rightSize = new Integer(0);
					}
					pair.rowCount = leftSize.intValue() + rightSize.intValue();
				} catch (Exception e) {
					int status = pair.getStatus();
					// Status 6, 9 or 14 moves the pair to the client compare with status 4; only
					// status 14 (no common key, set by checkComparable) also marks it for the
					// repair step at the end.
					if (status == 6 || status == 9 || status == 14) {
						if (pair.getStatus() == 14) {
							pair.needsRepair = true;
						}
						pair.setStatus(4);
						pair.fallback = true;
					} else {
						e.printStackTrace();
						// Any other failure becomes status 3 with a message, except status 6,
						// which keeps its own code.
						if (pair.getStatus() != 6) {
							pair.setStatus(3);
						}
						pair.errorMessage = strings[124] + pair.leftTable.getName() + strings[1] + e.getMessage() + "\n";
					}
				}
				if (callback != null) {
					callback.rowUpdated(pair, 100, index);
				}
			}
			groups = compareWork.values().iterator();
			while (groups.hasNext()) {
				if (cancelled) {
					break;
				}
				Vector<DatabaseObject> tables = groups.next();
				DatabaseObject db = tables.elementAt(0);
				DatabaseAccessor dba = db.getAccessor();
				IfxTableMetaData[] remotes = TableMetaLoader.load(dba, tables, null, errors);
				// Pairs on the server path need statistics; when every pair uses the client
				// compare there is nothing to check.
				if (!anyDirect) {
					continue;
				}
				// Every pair that uses a table without statistics gets status 7 and a message
				// naming the table and its database.
				DatabaseObject[] pending = collectPending(tables, dba);
				for (int index = 0; index < pending.length; index++) {
					String key = keyOf(pending[index]);
					Vector<DbConnectionPair> members = byTemplate.get(key);
					if (members == null) {
						members = byRemote.get(key);
					}
					if (members != null) {
						for (int j = 0; j < members.size(); j++) {
							DbConnectionPair pair = members.elementAt(j);
							pair.setStatus(7);
							pair.errorMessage = strings[122] + pending[index].getName() + strings[32] + pending[index].getDatabase();
						}
					}
				}
			}
			// For pairs switched to the client path because of their key, checkComparable runs
			// again so that the pair's message reflects its current metadata.
			for (int index = 0; index < pairs.length; index++) {
				DbConnectionPair pair = pairs[index];
				if (pair.needsRepair) {
					try {
						checkComparable(pair.getLeftMetaData(), pair.getRightMetaData(), pair);
					} catch (Exception e) {
						pair.errorMessage = e.getMessage();
					}
				}
			}
		} catch (Exception e) {
			errors.append(strings[121] + e.getMessage() + "\n");
		} finally {
			running = false;
		}
	}

	/**
	 * Puts each pair back to status 4 before preparation; runGrouped later overwrites this for
	 * pairs that fail.
	 */
	private void resetStatuses() {
		if (pairs == null) {
			return;
		}
		for (int i = 0; i < pairs.length; i++) {
			pairs[i].setStatus(4);
		}
	}

	/**
	 * Stores rowsize from systables under countKey for each given table. Each table is first set
	 * to 0 so that a table with no returned row still has a value; each returned tabid must belong
	 * to one of the given tables.
	 */
	public static void fetchCounts(Vector<DatabaseObject> tables, DatabaseAccessor dba) throws SQLException {
		StringBuffer text = new StringBuffer();
		HashMap<Object, DatabaseObject> byId = new HashMap<Object, DatabaseObject>();
		DiffUtil.sort(tables);
		for (int i = 0; i < tables.size(); i++) {
			DatabaseObject dbo = tables.elementAt(i);
			dbo.putProperty(countKey, new Integer(0));
			if (text.length() > 0) {
				text.append(',');
			}
			text.append(dbo.getProperty(idKey));
			byId.put(dbo.getProperty(idKey), dbo);
		}
		// All tabids go into one IN list, so one query serves the whole group.
		String script = strings[0] + text + ")";
		ResultSet tabids = dba.executeResults(script);
		while (tabids.next()) {
			int id = tabids.getInt(1);
			int count = tabids.getInt(2);
			DatabaseObject dbo = byId.get(new Integer(id));
			Integer total = (Integer) dbo.getProperty(countKey);
			if (total == null) {
				total = new Integer(0);
			}
			dbo.putProperty(countKey, new Integer(total.intValue() + count));
		}
		tabids.close();
	}

	/**
	 * Sums nrows under sizeKey for each given table. The query takes nrows from systables for
	 * tables that have no table-type fragments and unions it with the nrows of each such fragment
	 * from sysfragments, so a fragmented table is added up row by row: fragments of 300 and 200
	 * rows give 500.
	 */
	public static void fetchSizes(Vector<DatabaseObject> tables, DatabaseAccessor dba) throws SQLException {
		StringBuffer text = new StringBuffer();
		HashMap<Object, DatabaseObject> byId = new HashMap<Object, DatabaseObject>();
		DiffUtil.sort(tables);
		for (int i = 0; i < tables.size(); i++) {
			DatabaseObject dbo = tables.elementAt(i);
			dbo.putProperty(sizeKey, new Integer(0));
			if (text.length() > 0) {
				text.append(',');
			}
			text.append(dbo.getProperty(idKey));
			byId.put(dbo.getProperty(idKey), dbo);
		}
		// Both IN lists use the same tabids; the rows are ordered by tabid.
		String script = strings[129] + text + ")" + strings[133] + strings[131]
				+ strings[130] + strings[132] + strings[127] + text + ")" + strings[128];
		ResultSet tabids = dba.executeResults(script);
		while (tabids.next()) {
			int id = tabids.getInt(1);
			int size = tabids.getInt(2);
			DatabaseObject dbo = byId.get(new Integer(id));
			Integer total = (Integer) dbo.getProperty(sizeKey);
			if (total == null) {
				total = new Integer(0);
			}
			dbo.putProperty(sizeKey, new Integer(total.intValue() + size));
		}
		tabids.close();
	}

	/**
	 * With reset true the whole run stops before the next pair; with false only the running
	 * synchronization loop is interrupted. Either way the current worker is told to cancel.
	 */
	public void stop(boolean reset) {
		synchronized (lock) {
			if (worker != null) {
				worker.cancel();
			}
			if (reset) {
				cancelled = true;
			} else {
				aborted = true;
			}
		}
	}

	public String getErrors() {
		return errors.toString();
	}

	public boolean hasErrors() {
		return errors.length() > 0;
	}

	/**
	 * True when both arrays have equal length and each right column name is found on the left with
	 * the same type definition. Names are matched case-sensitively. Example: left id integer, name
	 * char(20) and right id integer, name char(30) give false.
	 */
	public static boolean sameColumns(TEColumn[] left, TEColumn[] right) {
		if (left.length != right.length) {
			return false;
		}
		HashMap<String, TEColumn> both = new HashMap<String, TEColumn>();
		for (int i = 0; i < left.length; i++) {
			both.put(left[i].getName(), left[i]);
		}
		for (int i = 0; i < right.length; i++) {
			// Removing each match means that, with equal counts, a right column missing on the
			// left leaves a left column behind and fails the final size check.
			TEColumn other = both.remove(right[i].getName());
			if (other != null) {
				if (!other.getColumnType().getTypeDefinition().equals(right[i].getColumnType().getTypeDefinition())) {
					return false;
				}
			}
		}
		return both.size() == 0;
	}

	/**
	 * Turns a column type into the type used for SPL variables and the RETURNING list: serial
	 * becomes integer, serial8 int8, bigserial bigint and text REFERENCES TEXT; any other
	 * definition is returned unchanged.
	 */
	private String columnTypeName(TEColumn column) {
		String attrib = column.getColumnType().getTypeDefinition();
		if (attrib.equalsIgnoreCase(strings[112])) {
			attrib = strings[111];
		} else if (attrib.equalsIgnoreCase(strings[109])) {
			attrib = strings[116];
		} else if (attrib.equalsIgnoreCase(strings[115])) {
			attrib = strings[110];
		} else if (attrib.equalsIgnoreCase(strings[114])) {
			attrib = strings[113];
		}
		return attrib;
	}

	/**
	 * Returns the columns the server compare can handle: complex types are always left out, plus
	 * text within one database, and bigserial, text, lvarchar and byte when the tables are in
	 * different databases. With flagged true, filterList is reset and collects the names left out,
	 * joined by commas; for example id integer and doc text in one database returns id and leaves
	 * filterList as doc.
	 */
	public static TEColumn[] filterColumns(TEColumn[] columns, DbConnectionPair pair, boolean flagged) {
		Vector<TEColumn> result = new Vector<TEColumn>();
		boolean otherDatabase = !pair.leftTable.getDatabase().equals(pair.rightTable.getDatabase());
		if (pair.filterList == null || flagged) {
			pair.filterList = "";
		}
		for (int i = 0; i < columns.length; i++) {
			DataType type = columns[i].getColumnType();
			if (type.isComplex()) {
				continue;
			}
			String metaName = columns[i].getColumnType().getTypeDefinition().toLowerCase();
			boolean excluded;
			if (!otherDatabase) {
				excluded = metaName.equals(strings[114]);
			} else {
				excluded = metaName.equals(strings[115]) || metaName.equals(strings[114])
						|| metaName.equals(strings[17]) || metaName.equals(strings[126]);
			}
			if (!excluded) {
				result.add(columns[i]);
			} else if (flagged) {
				pair.filterList += "," + columns[i].getName();
			}
		}
		// Without flagged, filterList is left as it was, so a later unflagged call does not
		// overwrite the list from the flagged call.
		if (!flagged) {
			return result.toArray(new TEColumn[0]);
		}
		if (pair.filterList.length() > 0) {
			pair.filterList = pair.filterList.substring(1);
		}
		return result.toArray(new TEColumn[0]);
	}

	/**
	 * Generates the compare procedure for one pair and stores it, the progress-table DDL, the
	 * generated names and the result column labels on the pair. The procedure walks the source
	 * table and looks up each row's target by key, returning code 3 for a row missing in the
	 * target and 1 for differing values; then it walks the target and returns 2 for rows missing
	 * in the source. It throws when the tables have no key, different columns or keys, or nothing
	 * comparable.
	 */
	void buildCompareScript(TETableMetaData left, TETableMetaData right, DbConnectionPair pair) throws Exception {
		TEIndex leftIndex = DiffUtil.primaryIndex(left);
		checkComparable(left, right, pair);
		if (leftIndex == null) {
			throw new Exception(strings[43] + left.getTable().getName() + strings[32] + left.getTable().getDatabase());
		}
		TEIndex rightIndex = DiffUtil.primaryIndex(right);
		if (rightIndex == null) {
			throw new Exception(strings[43] + right.getTable().getName() + strings[32] + right.getTable().getDatabase());
		}
		Vector<String> keyColumns = new Vector<String>();
		Vector<String> allReturned = new Vector<String>();
		TEColumn[] keys = leftIndex.getColumnList();
		for (int i = 0; i < keys.length; i++) {
			keyColumns.add(keys[i].getName());
		}
		TEColumn[] rightAll = right.getColumnList();
		TEColumn[] leftAll = left.getColumnList();
		HashMap<String, String> mapping = new HashMap<String, String>();
		Vector<String> nonkeyColumns = new Vector<String>();
		// The two tables must have the same columns and the same key columns; otherwise the
		// generated SELECT lists would not fit both tables.
		if (!sameColumns(leftAll, rightAll)) {
			throw new Exception(strings[78]);
		}
		if (!sameColumns(leftIndex.getColumnList(), rightIndex.getColumnList())) {
			throw new Exception(strings[36]);
		}
		// Only the flagged call on the left columns fills filterList, which feeds the warning at
		// the end.
		TEColumn[] filtered = filterColumns(leftAll, pair, true);
		boolean dropped = false;
		if (filtered.length == 0) {
			throw new Exception(left.getTable().getName() + strings[46]);
		}
		if (filtered.length != leftAll.length) {
			dropped = true;
		}
		leftAll = filtered;
		// Drops from the right columns the same types that were dropped on the left, so both
		// SELECT lists cover the same columns.
		rightAll = filterColumns(rightAll, pair, false);
		TEColumn[] filteredKeys = filterColumns(keys, pair, false);
		if (filteredKeys.length == 0) {
			throw new Exception(strings[27] + left.getTable().getName() + strings[46]);
		}
		StringBuffer createScript = new StringBuffer();
		StringBuffer colList = new StringBuffer();
		StringBuffer nonkeyData = new StringBuffer();
		StringBuffer joinWhere = new StringBuffer();
		StringBuffer nonkeyDecl = new StringBuffer();
		StringBuffer paramRef = new StringBuffer();
		StringBuffer paramData = new StringBuffer();
		// One random number names both the procedure and the progress table, so the two can be
		// found together for cleanup.
		int nameKey = Math.abs(random.nextInt());
		String tempName = strings[45] + nameKey;
		String stagingName = strings[79] + nameKey;
		String[] names = resolveNames(left.getTable(), right.getTable(), pair);
		String sourceName = names[0];
		String targetName = names[1];
		// Names are cut to 17 characters: for nameKey 1234567890, dbdiff_p1234567890 (18
		// characters) becomes dbdiff_p123456789.
		if (tempName.length() > 17) {
			tempName = tempName.substring(0, 17);
		}
		if (stagingName.length() > 17) {
			stagingName = stagingName.substring(0, 17);
		}
		// Each column gets a short SPL variable stem by position (c0, c1, ...), which avoids
		// clashes between column names and SPL keywords; vc0 holds the source value and vc0t the
		// target value.
		for (int i = 0; i < leftAll.length; i++) {
			mapping.put(leftAll[i].getName(), strings[51] + i);
		}
		pair.stagingName = stagingName;
		// The progress table's name is placed in an SPL comment in the procedure header.
		createScript.append(strings[40]).append(tempName).append(strings[64]).append("\n");
		createScript.append(strings[42]).append(stagingName).append(strings[28]);
		createScript.append(strings[57]);
		paramRef.append(strings[37]);
		for (int i = 0; i < leftAll.length; i++) {
			allReturned.add(leftAll[i].getName());
		}
		// Result labels are every column name, followed by "name (target)" for each non-key
		// column, matching the RETURNING order after the leading code.
		for (int i = 0; i < leftAll.length; i++) {
			if (!keyColumns.contains(leftAll[i].getName())) {
				allReturned.add(leftAll[i].getName() + strings[26]);
			}
		}
		// When the row is too wide, varcharLimits returns entries name:length; they are kept on
		// the pair as keyList and used to narrow the returned types below.
		String limits = varcharLimits(leftAll);
		if (!limits.equals("")) {
			pair.keyList = limits;
		}
		for (int i = 0; i < leftAll.length; i++) {
			colList.append(',');
			String limitedType = "";
			// The leading ";" makes only a whole name before ":" match, so a column ab is not
			// found inside an entry for cab.
			if ((";" + limits).indexOf(";" + leftAll[i].getName() + ":") < 0) {
				colList.append(columnTypeName(leftAll[i]));
			} else {
				// Example: with limits "doc:6000;note:1024;" and column note, the prefixed search
				// finds position 9, the colon after note is at 13 in limits, the size is "1024"
				// and the type becomes lvarchar(1024).
				int nameStart = (";" + limits).indexOf(";" + leftAll[i].getName() + ":");
				int typeStart = limits.indexOf(":", nameStart);
				String size = limits.substring(typeStart + 1, limits.indexOf(";", typeStart));
				limitedType = strings[54] + size + ")";
				colList.append(limitedType);
			}
			if (!keyColumns.contains(leftAll[i].getName())) {
				nonkeyData.append(',');
				if (limitedType.equals("")) {
					nonkeyData.append(columnTypeName(leftAll[i]));
				} else {
					nonkeyData.append(limitedType);
				}
				// Target copies of non-key columns get a t suffix (vc1t), declared with the full
				// type.
				nonkeyDecl.append(strings[34]).append(mapping.get(leftAll[i].getName())).append(strings[74])
						.append(columnTypeName(leftAll[i])).append(';').append('\n');
				nonkeyColumns.add(leftAll[i].getName());
			}
			paramRef.append(leftAll[i].getName());
			paramData.append("v").append(mapping.get(leftAll[i].getName()));
			if (i < leftAll.length - 1) {
				paramRef.append(',');
			}
			if (i < leftAll.length - 1) {
				paramData.append(',');
			}
			// One DEFINE per column for the source values; the same buffer then gets the counter
			// and flag variables.
			joinWhere.append(strings[34]).append(mapping.get(leftAll[i].getName())).append(" ")
					.append(columnTypeName(leftAll[i])).append(';').append('\n');
		}
		// vcount counts rows for progress, vcancel receives the polled cancel flag, vfound records
		// whether the row exists on the other side and vdiffs counts differences.
		joinWhere.append(strings[62]).append('\n');
		joinWhere.append(strings[55]).append('\n');
		joinWhere.append(strings[69]).append('\n');
		joinWhere.append(strings[63]).append('\n');
		paramData.append(strings[48]).append(sourceName).append('\n');
		createScript.append(colList).append(nonkeyData);
		createScript.append(';').append('\n');
		// Declarations come before the LET statements that zero the counters, then the first
		// FOREACH over the source table.
		createScript.append(joinWhere).append('\n').append(nonkeyDecl).append('\n');
		createScript.append(strings[76]);
		createScript.append(strings[72]).append('\n');
		createScript.append(strings[39]).append('\n');
		createScript.append(strings[73]).append('\n');
		createScript.append(paramRef).append(strings[35]).append(paramData);
		colList.setLength(0);
		nonkeyData.setLength(0);
		joinWhere.setLength(0);
		nonkeyDecl.setLength(0);
		paramRef.setLength(0);
		paramData.setLength(0);
		String[] keyNames = keyColumns.toArray(new String[0]);
		// For each source row, an IF/ELIF chain over the key columns selects the matching target
		// row; joinKeys supplies the statement (SELECT of the non-key columns, or COUNT(*) when
		// there are none) and buildAll adds one branch per pattern of NULL keys.
		buildAll(keyNames, colList, joinKeys(nonkeyColumns, targetName, mapping), mapping);
		colList.append(strings[56]);
		String[] nonkeys = nonkeyColumns.toArray(new String[0]);
		if (nonkeyColumns.size() > 0) {
			// With non-key columns the SELECT INTO does not set vfound, so it is taken from the
			// number of rows the last statement processed.
			colList.append(strings[44]);
		}
		// Progress update and cancel check run once per source row, after the lookup.
		colList.append(scriptFor(pair));
		colList.append(strings[61]);
		colList.append(strings[68]);
		// A row missing in the target returns code 3, all source values and a NULL for each target
		// column, WITH RESUME so the loop goes on.
		for (int i = 0; i < leftAll.length; i++) {
			colList.append(',').append('v').append(mapping.get(leftAll[i].getName()));
		}
		for (int i = 0; i < nonkeys.length; i++) {
			colList.append(strings[71]);
		}
		createScript.append(colList).append(nonkeyData).append(strings[70]).append('\n');
		createScript.append(strings[41]);
		colList.setLength(0);
		nonkeyData.setLength(0);
		// Only tables with non-key columns can differ in values; the test treats a value as
		// changed when both sides differ, or exactly one side is NULL.
		if (nonkeys.length > 0) {
			createScript.append(strings[65]);
			for (int i = 0; i < nonkeys.length; i++) {
				if (i > 0) {
					colList.append(strings[30]);
				}
				// Each column adds three alternatives: a <> b, a NULL with b not NULL, and a not
				// NULL with b NULL, since a plain <> is not true when either side is NULL.
				colList.append('(').append('v').append(mapping.get(nonkeys[i])).append(strings[75]).append('v').append(mapping.get(nonkeys[i])).append('t').append(strings[50]);
				colList.append('(').append('v').append(mapping.get(nonkeys[i])).append(strings[29]).append('v').append(mapping.get(nonkeys[i])).append('t').append(strings[67]);
				colList.append('(').append('v').append(mapping.get(nonkeys[i])).append(strings[49]).append('v').append(mapping.get(nonkeys[i])).append('t').append(strings[53]);
			}
			joinWhere.setLength(0);
			nonkeyData.setLength(0);
			// A changed row returns code 1, the source values and the target values of the non-key
			// columns.
			joinWhere.append(strings[33]);
			for (int i = 0; i < leftAll.length; i++) {
				joinWhere.append(',').append('v').append(mapping.get(leftAll[i].getName()));
			}
			for (int i = 0; i < nonkeys.length; i++) {
				nonkeyData.append(',').append('v').append(mapping.get(nonkeys[i])).append('t');
			}
			colList.append(joinWhere).append(nonkeyData).append(strings[70]).append('\n');
		}
		createScript.append(colList);
		colList.setLength(0);
		nonkeyData.setLength(0);
		joinWhere.setLength(0);
		// When the value test was added it needs its own END IF before the loop ends.
		if (nonkeys.length > 0) {
			createScript.append(strings[41]);
			createScript.append(strings[52]);
		} else {
			createScript.append(strings[38]);
		}
		// The second FOREACH reads the target table into the same variables to find rows that the
		// source lacks.
		createScript.append(strings[77]);
		for (int i = 0; i < rightAll.length; i++) {
			if (i > 0) {
				colList.append(',');
				nonkeyData.append(',');
			}
			colList.append(rightAll[i].getName());
			nonkeyData.append('v').append(mapping.get(rightAll[i].getName()));
		}
		colList.append(strings[35]).append(nonkeyData).append(strings[48]).append(targetName).append('\n');
		createScript.append(colList);
		colList.setLength(0);
		nonkeyData.setLength(0);
		joinWhere.setLength(0);
		// Here the lookup goes the other way: the key chain counts matching source rows into
		// vfound.
		buildAll(keyNames, joinWhere, strings[66] + sourceName, mapping);
		createScript.append(joinWhere);
		createScript.append(strings[56]);
		createScript.append(scriptFor(pair));
		// A target row with no source row returns code 2, its values and NULLs for the target
		// columns.
		createScript.append(strings[60]);
		joinWhere.setLength(0);
		for (int i = 0; i < rightAll.length; i++) {
			joinWhere.append(',').append('v').append(mapping.get(rightAll[i].getName()));
		}
		// The NULL padding keeps this RETURN the same width as the RETURNING clause.
		for (int i = 0; i < nonkeys.length; i++) {
			nonkeyData.append(strings[71]);
		}
		colList.append(joinWhere).append(nonkeyData).append(strings[70]).append('\n');
		createScript.append(colList);
		createScript.append(strings[41]);
		createScript.append(strings[58]);
		// The progress table is created from selectSql before the procedure, since the procedure
		// reads and writes it.
		pair.selectSql = buildHeader(stagingName, nameKey);
		pair.tempName = tempName;
		pair.stagingName = stagingName;
		pair.columnNames = allReturned;
		pair.keyNames = keyColumns;
		pair.createScript = createScript.toString();
		// The warning lists the columns left out of the compare; a comma in filterList selects the
		// plural text.
		if (dropped) {
			if (pair.filterList.indexOf(',') > -1) {
				pair.errorMessage = strings[25] + left.getTable().getName() + strings[31] + pair.filterList + strings[59];
			} else {
				pair.errorMessage = strings[25] + left.getTable().getName() + strings[31] + pair.filterList + strings[47];
			}
		}
	}

	/**
	 * Checks whether a pair that cannot use the server compare can still be compared on the
	 * client. It fills row counts and sizes where missing and sets lowMemory when the estimate
	 * does not fit. It throws only when both tables have comparable, identical columns but no
	 * common key: with status 15 if memory is short, else status 14 with a message asking for key
	 * columns.
	 */
	public static void checkComparable(TETableMetaData left, TETableMetaData right, DbConnectionPair pair) throws Exception {
		DatabaseObject leftObject = pair.leftObject();
		DatabaseObject rightObject = pair.rightObject();
		TEIndex leftIndex = DiffUtil.primaryIndex(left);
		TEIndex rightIndex = DiffUtil.primaryIndex(right);
		boolean pkeyFail = false;
		if (leftIndex == null) {
			pkeyFail = true;
		}
		if (rightIndex == null) {
			pkeyFail = true;
		}
		if (!pkeyFail) {
			TEColumn[] leftKeys = leftIndex.getColumnList();
			TEColumn[] rightKeys = rightIndex.getColumnList();
			if (!sameColumns(leftKeys, rightKeys)) {
				pkeyFail = true;
			}
		}
		TEColumn[] rightAll = right.getColumnList();
		// Both calls are flagged, so filterList ends up holding the right side's left-out columns.
		TEColumn[] leftAll = filterColumns(left.getColumnList(), pair, true);
		rightAll = filterColumns(rightAll, pair, true);
		Integer leftCount = (Integer) leftObject.getProperty(countKey);
		Integer leftSize = (Integer) leftObject.getProperty(sizeKey);
		Integer rightCount = (Integer) rightObject.getProperty(countKey);
		Integer rightSize = (Integer) rightObject.getProperty(sizeKey);
		Vector<DatabaseObject> metasIn = new Vector<DatabaseObject>();
		metasIn.add(leftObject);
		// Tables not loaded through runGrouped or prepareOne may lack their count or size; they
		// are read here one table at a time.
		if (leftSize == null || leftCount == null) {
			fetchCounts(metasIn, leftObject.getAccessor());
			fetchSizes(metasIn, leftObject.getAccessor());
		}
		metasIn.clear();
		metasIn.add(rightObject);
		if (rightSize == null || rightCount == null) {
			fetchCounts(metasIn, rightObject.getAccessor());
			fetchSizes(metasIn, rightObject.getAccessor());
		}
		Runtime runtime = Runtime.getRuntime();
		// Free heap is the maximum heap minus what is in use now.
		long available = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
		Integer leftRowSize = (Integer) leftObject.getProperty(countKey);
		Integer leftRows = (Integer) leftObject.getProperty(sizeKey);
		Integer rightRowSize = (Integer) rightObject.getProperty(countKey);
		Integer rightRows = (Integer) rightObject.getProperty(sizeKey);
		// Estimate of 2.5 times the bytes of both tables; for 1000 rows of 200 bytes on each side
		// that is 2.5 × 400000 = 1000000 bytes. The casts to long keep products such as 5000000
		// rows × 2000 bytes from overflowing int.
		double needed = 2.5 * ((long) leftRows.intValue() * leftRowSize.intValue()
				+ (long) rightRows.intValue() * rightRowSize.intValue());
		if ((double) available < needed) {
			pair.lowMemory = true;
		}
		// The pair has no comparable columns or different columns; buildCompareScript reports
		// those cases, so nothing is thrown here.
		if (leftAll.length <= 0) {
			return;
		}
		if (!sameColumns(leftAll, rightAll)) {
			return;
		}
		if (!pkeyFail) {
			return;
		}
		// Only pairs that fail on the key reach this point: a client compare that will not fit in
		// memory gets status 15.
		if (pair.lowMemory) {
			pair.setStatus(15);
			throw new Exception(strings[108] + (ServerStudioUtils.isWindows() ? strings[107] : ""));
		}
		pair.setStatus(14);
		throw new Exception(strings[106]);
	}

	/**
	 * Executes one pair's synchronization statements on a second session of the side being written
	 * and reports progress. Error -19999 from a cancel gives status 2; any other SQL error is
	 * stored on the pair with its statement index and rethrown with the statement text. The
	 * cursor's range is updated for the statements that ran, and the extra session is always
	 * disconnected.
	 */
	private void runSyncPair(DbConnectionPair pair, int start, DiffFlags dflags) throws Exception {
		// dbas[0] is a new session used for the writes; dbas[1] is the original accessor, which
		// the worker uses.
		DatabaseAccessor[] dbas = openAccessors(pair, dflags);
		BoolContainer cancel = new BoolContainer(false);
		pair.executedCount = 0;
		pair.errorMessage = null;
		pair.startTime = System.currentTimeMillis();
		pair.estimatedRemaining = 0L;
		try {
			// Creating the worker under lock keeps stop() from seeing a half-set field; a failure
			// here is only printed, and the statements still run.
			synchronized (lock) {
				worker = new DiffWorker(this, dbas[1], pair, start, cancel);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		String sql = null;
		int processed = 0;
		int lastIndex = -1;
		try {
			pair.setStatus(10);
			DatabaseAccessor dba = dbas[0];
			// Whether the database logs transactions is read from a session property named after
			// the database.
			boolean local = Boolean.TRUE.equals(dba.getSession().getProperty(dba.getDatabase() + strings[103]));
			// dflags.enabled chooses which table the statements are built for, matching the
			// session opened by openAccessors.
			SqlStatement[] statements = pair.cursor.buildStatements(dflags.enabled ? pair.leftTable : pair.rightTable, dflags.enabled);
			if (statements != null && statements.length > 0) {
				pair.rowCount = statements.length;
				// Sessions with the IDS9 property first set a 30-second lock wait.
				if (Boolean.TRUE.equals(dba.getSession().getProperty(strings[96]))) {
					sql = strings[101];
					dba.executeImmediate(sql);
					sql = null;
				}
				int uncommitted = 0;
				boolean batched = false;
				// On a logged database with level greater than 1, statements run in a transaction
				// that is committed every level statements.
				if (local && dflags.level > 1) {
					sql = strings[95];
					dba.executeImmediate(strings[95]);
					batched = true;
				}
				int lastProcessed = 0;
				long lastTimeStamp = 0L;
				processed = 0;
				int max = statements.length;
				for (int i = 0; i < max; i++) {
					if (aborted || cancelled) {
						break;
					}
					lastIndex = i;
					// sql holds the statement being run and is cleared after it, so the error
					// handler names the statement only if it failed.
					sql = statements[i].getSql();
					dba.executeImmediate(sql);
					sql = null;
					// The worker sets cancel; the check comes after the statement, so the
					// statement in progress is not counted.
					if (cancel.getValue()) {
						break;
					}
					pair.executedCount = i + 1;
					processed++;
					// Example: with level 50, commits happen after statements 50, 100 and so on;
					// uncommitted counts statements since the last commit.
					if (batched && dflags.level > 1 && (i + 1) % dflags.level == 0) {
						sql = strings[99];
						dba.commit();
						sql = null;
						uncommitted = 0;
					} else {
						uncommitted++;
					}
					if (callback != null) {
						int delta = pair.executedCount - lastProcessed;
						// report progress every 100 statements or every half second
						if (delta >= 100 || System.currentTimeMillis() - lastTimeStamp >= 500L) {
							lastProcessed = pair.executedCount;
							lastTimeStamp = System.currentTimeMillis();
							try {
								// Estimated time left in milliseconds: 200 statements done in 4000
								// ms of 1000 gives a rate of 0.05 per ms and 800 / 0.05 = 16000
								// ms.
								pair.estimatedRemaining = (long) ((max - pair.executedCount) / (pair.executedCount / ((double) System.currentTimeMillis() - pair.startTime)));
							} catch (Exception e) {
								e.printStackTrace();
							}
							callback.rowUpdated(pair, pair.executedCount, start);
						}
					}
				}
				sql = null;
				// Commits the last partial batch, for example statements 101 to 120 with level 50.
				if (batched && uncommitted > 0) {
					sql = strings[99];
					dba.commit();
					sql = null;
				}
			}
		} catch (SQLException e) {
			// -19999 is the error raised on cancel; it ends the pair as cancelled (status 2)
			// unless it already has status 8, and is not reported as a failure.
			if (e.getErrorCode() == -19999) {
				if (pair.getStatus() != 8) {
					pair.setStatus(2);
				}
			} else {
				new StringBuffer().append("").append(e.getErrorCode()).toString();
				String msg = e.getMessage();
				if (msg != null) {
					msg = e.getErrorCode() + " " + e.getMessage();
				} else {
					msg = strings[100] + e.getErrorCode();
				}
				if (sql != null) {
					msg = msg + strings[102] + sql;
				}
				// The exception thrown here leaves the try; the catch (Exception) below does not
				// catch it again.
				pair.setError(lastIndex, sql, msg);
				throw new Exception(strings[97] + msg);
			}
		} catch (Exception e) {
			throw new Exception(strings[97] + e.getMessage());
		} finally {
			// Only the statements that ran are updated on the cursor, even after a failure or
			// cancel.
			if (processed > 0) {
				pair.cursor.updateRange(0, processed);
			}
			pair.endTime = System.currentTimeMillis();
			try {
				dbas[0].getSession().disconnect();
			} catch (Exception e) {
				errors.append(strings[98] + e.getMessage() + "\n");
			}
		}
		// Status 2 (cancelled) and 8 are kept; otherwise done chooses between status 0 and 1.
		int status = pair.getStatus();
		if (status != 2 && status != 8) {
			pair.setStatus(pair.done ? 0 : 1);
		}
		if (callback == null) {
			return;
		}
		callback.rowUpdated(pair, pair.rowCount, start);
	}

	/**
	 * Compares a pair on the client with TableDiffer and puts the result into a new DiffCursor. A
	 * table without a primary index needs customKey, otherwise the pair gets status 14 and
	 * returns. Any failure is stored on the pair as status 3 instead of being thrown, and the
	 * callback always reports the pair as complete.
	 */
	private void runDiffPair(DbConnectionPair pair, int start) throws Exception {
		try {
			BoolContainer cancel = new BoolContainer(false);
			worker = new DiffWorker(this, pair, start, cancel);
			worker.setProgressLimit(100);
			pair.startTime = System.currentTimeMillis();
			if (!pair.customKey && DiffUtil.primaryIndex(pair.getLeftMeta()) == null) {
				pair.setStatus(14);
				pair.errorMessage = strings[106];
				return;
			}
			pair.errorMessage = null;
			pair.setStatus(5);
			DiffDataSet data = new TableDiffer(worker).diff(pair);
			if (pair.cursor != null) {
				pair.cursor.dispose();
			}
			pair.cursor = new DiffCursor(data);
			// A cancel during the diff gives status 2; the partial result is still kept as the
			// cursor.
			pair.setStatus(worker.cancelRequested() ? 2 : 1);
		} catch (Exception e) {
			pair.errorMessage = e.getMessage();
			pair.setStatus(3);
		} finally {
			pair.endTime = System.currentTimeMillis();
			if (callback != null) {
				callback.rowUpdated(pair, 100, start);
			}
		}
	}

	/**
	 * Runs one pair's server compare: it creates the progress table and procedure on a fresh
	 * session, executes the procedure, reads its rows into a DiffCursor and finally drops both
	 * objects. Pairs marked fallback go to the client compare instead.
	 */
	private void runCopyPair(DbConnectionPair pair, int start) throws Exception {
		if (pair.cursor != null) {
			pair.cursor.dispose();
		}
		if (pair.fallback) {
			runDiffPair(pair, start);
			return;
		}
		// dbas[0] is a duplicate session of compareAccessor that runs the procedure; dbas[1] is
		// compareAccessor itself, used for cleanup and by the worker.
		DatabaseAccessor[] dbas = openAccessors(pair);
		String query = pair.selectSql;
		DiffCursor cursor = null;
		BoolContainer cancel = new BoolContainer(false);
		pair.errorMessage = null;
		try {
			// The progress table must exist before the procedure, and its single row starts with
			// zero processed, zero differences, cancelled 0 and the start time.
			synchronized (lock) {
				pair.done = false;
				dbas[0].executeImmediate(query);
				dbas[0].executeImmediate(pair.createScript);
				dbas[0].executeImmediate(new StringBuffer().append(strings[141]).append(pair.stagingName)
						.append(strings[142]).append(new Timestamp(System.currentTimeMillis())).append(strings[136]).toString());
				worker = new DiffWorker(this, dbas[1], pair, start, cancel);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(pair.createScript);
			System.err.println("----");
			System.err.println(query);
			// release what the failed preparation made: the session, the procedure and the progress table
			dbas[0].getSession().disconnect();
			// Drops are tried even if the objects were never created; the errors of those drops
			// are ignored.
			String[] drops = {strings[139] + pair.tempName, strings[143] + pair.stagingName};
			for (int i = 0; i < drops.length; i++) {
				try {
					dbas[1].executeImmediate(drops[i]);
				} catch (Exception notMade) {
				}
			}
			throw new Exception(new StringBuffer().append(strings[135]).append(e.getMessage()).toString());
		}
		try {
			ParsedStatement request = dbas[0].prepare(new StringBuffer().append(strings[138]).append(pair.tempName)
					.append(strings[64]).toString());
			cursor = new DiffCursor(dbas[0], request, pair.columnNames, pair.keyNames);
			cursor.pair = pair;
			cursor.getStatement().setCancelTrigger(cancel);
			// The worker starts before execute(), since execute() blocks while the procedure walks
			// both tables.
			new Thread(worker).start();
			pair.cursor = cursor;
			pair.startTime = System.currentTimeMillis();
			pair.estimatedRemaining = 0L;
			cursor.getStatement().execute();
			cursor.fetch();
		} catch (SQLException e) {
			// -19999 is raised by the procedure when the progress table's cancelled column is
			// non-zero; the pair becomes cancelled (status 2) unless it has status 8.
			if (e.getErrorCode() == -19999) {
				if (pair.getStatus() != 8) {
					pair.setStatus(2);
				}
			} else {
				new StringBuffer().append("").append(e.getErrorCode()).toString();
				String msg = e.getMessage();
				if (msg != null) {
					msg = new StringBuffer().append(e.getErrorCode()).append(" ").append(e.getMessage()).toString();
				} else {
					msg = strings[100] + e.getErrorCode();
				}
				throw new Exception(strings[134] + msg);
			}
		} catch (Exception e) {
			throw new Exception(strings[134] + e.getMessage());
		} finally {
			// Runs whether the compare finished, was cancelled or failed: the statement and
			// duplicate session are closed, then the procedure and progress table are dropped
			// through dbas[1]. Failures here only go to errors.
			pair.endTime = System.currentTimeMillis();
			try {
				if (cursor != null) {
					cursor.getStatement().close();
				}
				dbas[0].getSession().disconnect();
			} catch (Exception e) {
				errors.append(strings[144] + pair.tempName + ": " + e.getMessage() + "\n");
			}
			// The IDS9 session property decides whether DROP PROCEDURE is given an empty argument
			// list.
			boolean logging = dbas[1].getSession().getBooleanProperty(strings[96]);
			try {
				if (logging) {
					dbas[1].executeImmediate(new StringBuffer().append(strings[139]).append(pair.tempName).append(strings[64]).toString());
				} else {
					dbas[1].executeImmediate(new StringBuffer().append(strings[139]).append(pair.tempName).toString());
				}
			} catch (Exception e) {
				errors.append(strings[137] + pair.tempName + ": " + e.getMessage() + "\n");
			}
			try {
				if (logging) {
					dbas[1].executeImmediate(new StringBuffer().append(strings[143]).append(pair.stagingName).toString());
				} else {
					dbas[1].executeImmediate(new StringBuffer().append(strings[143]).append(pair.stagingName).toString());
				}
			} catch (Exception e) {
				errors.append(strings[140] + pair.stagingName + ": " + e.getMessage() + "\n");
			}
		}
		// Status 2 and 8 survive; any other ending sets status 1.
		int status = pair.getStatus();
		if (status != 2 && status != 8) {
			pair.setStatus(1);
		}
		if (callback == null) {
			return;
		}
		callback.rowUpdated(pair, pair.rowCount, start);
	}

	/**
	 * Returns the CREATE TABLE statement for the progress table, with columns processed,
	 * differences, cancelled and started; tempName here is the progress table's name.
	 */
	String buildHeader(String tempName, int nameKey) {
		StringBuffer script = new StringBuffer();
		script.append(strings[84]).append(tempName).append(strings[83]).append('\n');
		script.append(strings[82]).append('\n');
		script.append(strings[81]).append('\n');
		script.append(strings[85]).append('\n');
		script.append(strings[80]);
		return script.toString();
	}

	/**
	 * Chooses the session that runs the procedure and returns the source and target table names as
	 * that session must write them. Tables on the same server with the same login use
	 * database:owner.table; otherwise the remote one is written database@server:owner.table and
	 * reachability is tested from the right side first, then from the left. compareAccessor is set
	 * on info.
	 */
	String[] resolveNames(DatabaseObject left, DatabaseObject right, DbConnectionPair info) throws Exception {
		String leftLogin = loginOf(left);
		String rightLogin = loginOf(right);
		String leftServer = left.getAccessor().getSession().getServerName();
		String rightServer = right.getAccessor().getSession().getServerName();
		String leftName = leftServer + "/" + leftLogin;
		if (leftName.equalsIgnoreCase(rightServer + "/" + rightLogin)) {
			info.compareAccessor = left.getAccessor();
			try {
				// If the left user fails verifyNotSameUser, the right session runs the compare
				// instead and the two names swap, so source becomes the right table.
				verifyNotSameUser(info.compareAccessor);
			} catch (Exception e) {
				info.compareAccessor = right.getAccessor();
				return new String[] {right.getDatabase() + strings[24] + right.getOwner() + strings[20] + right.getName(),
						left.getDatabase() + strings[24] + left.getOwner() + strings[20] + left.getName()};
			}
			return new String[] {left.getDatabase() + strings[24] + left.getOwner() + strings[20] + left.getName(),
					right.getDatabase() + strings[24] + right.getOwner() + strings[20] + right.getName()};
		}
		// Fully qualified names let one server read the other's table through a distributed query.
		leftName = left.getDatabase() + "@" + leftServer + strings[24]
				+ left.getOwner() + strings[20] + left.getName();
		String rightName = right.getDatabase() + "@" + rightServer + strings[24]
				+ right.getOwner() + strings[20] + right.getName();
		try {
			// A one-row SELECT of the left table from the right session proves the right server
			// can reach it.
			right.getAccessor().executeResults(strings[23] + leftName).close();
			verifyNotSameUser(right.getAccessor());
			info.compareAccessor = right.getAccessor();
			return new String[] {leftName,
					right.getDatabase() + strings[24] + right.getOwner() + strings[20] + right.getName()};
		} catch (Exception leftErr) {
			try {
				left.getAccessor().executeResults(strings[23] + rightName).close();
				verifyNotSameUser(left.getAccessor());
			} catch (SQLException e2) {
				// These four codes mean the logging modes differ, so the tables cannot be joined
				// in one query.
				if (e2.getErrorCode() == -568 || e2.getErrorCode() == -569
						|| e2.getErrorCode() == -570 || e2.getErrorCode() == -571) {
					throw new Exception(strings[21]);
				}
				// Status 6 marks the pair so callers switch it to the client compare.
				info.setStatus(6);
				throw new Exception(strings[22] + e2.getMessage());
			}
			info.compareAccessor = left.getAccessor();
			return new String[] {
					left.getDatabase() + strings[24] + left.getOwner() + strings[20] + left.getName(),
					rightName
			};
		}
	}

	/**
	 * Reads the user's usertype from sysusers of the accessor's database and keeps the trimmed
	 * value of the last row; "C" throws an SQLException with vendor code 9 and the message that
	 * the procedure cannot be created.
	 */
	private void verifyNotSameUser(DatabaseAccessor dba) throws Exception {
		String context = null;
		ResultSet grants = dba.executeResults(strings[94] + dba.getUserName() + "'");
		while (grants.next()) {
			context = grants.getString(1);
			if (context == null) {
				context = "";
			}
			context = context.trim();
		}
		grants.close();
		if ("C".equalsIgnoreCase(context)) {
			throw new SQLException(strings[93], "", 9);
		}
	}

	/**
	 * Same as verifyAccessors with checkUser true.
	 */
	public static void checkDbAccess(DatabaseAccessor left, DatabaseAccessor right) throws SQLException {
		verifyAccessors(left, right, true);
	}

	/**
	 * Checks that the two databases can be used together, using sysmaster sessions of both
	 * servers. With the same server and login and checkUser true it returns at once. Otherwise it
	 * reads the user's usertype through the right session, falling back to the left; each failure
	 * is turned into an SQLException with its own vendor code (1 no trust, 2 unreachable, 3
	 * privilege) or rethrown for logging-mode codes.
	 */
	public static void verifyAccessors(DatabaseAccessor left, DatabaseAccessor right, boolean checkUser) throws SQLException {
		String leftLogin = left.getSession().getLoginParameters().getParameterValue(strings[19]);
		String rightLogin = right.getSession().getLoginParameters().getParameterValue(strings[19]);
		String leftServer = left.getSession().getServerName();
		String rightServer = right.getSession().getServerName();
		DatabaseAccessor dba = left.getSession().createAccessor(strings[147]);
		DatabaseAccessor dba2 = right.getSession().createAccessor(strings[147]);
		String column = leftServer + "/" + leftLogin;
		// Both sysmaster accessors are created before this early return.
		if (column.equalsIgnoreCase(rightServer + "/" + rightLogin) && checkUser) {
			return;
		}
		column = strings[152] + leftServer + strings[150];
		String rcol = strings[152] + rightServer + strings[150];
		String context = null;
		try {
			ResultSet grants = dba2.executeResults(new StringBuffer().append(strings[148])
					.append(dba2.getSession().getCurrentDatabase()).append(strings[146])
					.append(dba2.getUserName()).append("'").toString());
			while (grants.next()) {
				context = grants.getString(1);
				if (context == null) {
					context = "";
				}
				context = context.trim();
			}
			grants.close();
			// A "C" usertype throws vendor code 9, which the catch below reads as ecode and then
			// retries through the left session.
			if ("C".equalsIgnoreCase(context)) {
				throw new SQLException("", "", 9);
			}
			return;
		} catch (SQLException e3) {
			int ecode = e3.getErrorCode();
			try {
				ResultSet grants = dba.executeResults(new StringBuffer().append(strings[148])
						.append(dba.getSession().getCurrentDatabase()).append(strings[146])
						.append(dba.getUserName()).append("'").toString());
				while (grants.next()) {
					context = grants.getString(1);
					if (context == null) {
						context = "";
					}
					context = context.trim();
				}
				grants.close();
				if ("C".equalsIgnoreCase(context)) {
					throw new SQLException("", "", 9);
				}
			} catch (SQLException e) {
				int code = e.getErrorCode();
				// -956 from either side becomes vendor code 1; the exception carries the right
				// login as reason and the message in the SQLState field.
				if (code == -956 || ecode == -956) {
					throw new SQLException(dba2.getSession().getLoginParameters().getParameterValue(strings[19]), strings[151], 1);
				}
				// Codes 9, -387 and -951 from either side become vendor code 3 with the message
				// that RESOURCE privilege is needed.
				if (code == 9 || ecode == 9 || code == -387 || ecode == -387 || code == -951 || ecode == -951) {
					throw new SQLException(null, strings[149], 3);
				}
				if (code == -568 || code == -569 || code == -570 || code == -571
						|| ecode == -568 || ecode == -569 || ecode == -570 || ecode == -571) {
					throw e;
				}
				// Any other failure becomes vendor code 2, with the left login as reason and the
				// unreachable message as SQLState.
				throw new SQLException(
					dba.getSession().getLoginParameters().getParameterValue(strings[19]),
					strings[153],
					2
				);
			}
			// The right check failed only on CONNECT privilege while the left check passed, so the
			// CONNECT-only message is thrown.
			if (ecode == 9) {
				throw new SQLException(strings[154]);
			}
		}
	}

	/**
	 * Opens a duplicate session of compareAccessor on its database; failure to set isolation level
	 * 1 is ignored.
	 */
	DatabaseAccessor[] openAccessors(DbConnectionPair pair) throws Exception {
		DatabaseAccessor[] dbas = new DatabaseAccessor[2];
		dbas[0] = ConnectionManager.duplicateSession(pair.compareAccessor.getSession()).createAccessor(pair.compareAccessor.getDatabase());
		dbas[1] = pair.compareAccessor;
		try {
			dbas[0].getSession().setTransactionIsolation(1);
		} catch (Exception e) {
		}
		return dbas;
	}

	/**
	 * Picks the left table's accessor when dflags.enabled is true, otherwise the right one, and
	 * pairs it with a duplicate session of it.
	 */
	DatabaseAccessor[] openAccessors(DbConnectionPair pair, DiffFlags dflags) throws Exception {
		DatabaseAccessor[] dbas = new DatabaseAccessor[2];
		DatabaseAccessor ownerSource = dflags.enabled ? pair.leftTable.getAccessor() : pair.rightTable.getAccessor();
		dbas[0] = ConnectionManager.duplicateSession(ownerSource.getSession()).createAccessor(ownerSource.getDatabase());
		dbas[1] = ownerSource;
		try {
			dbas[0].getSession().setTransactionIsolation(1);
		} catch (Exception e) {
		}
		return dbas;
	}

	private String loginOf(DatabaseObject dbo) {
		return dbo.getAccessor().getSession().getLoginParameters().getParameterValue(strings[19]);
	}

	/**
	 * Builds the lookup statement placed in each key branch: with non-key columns x and y it
	 * returns "SELECT x,y INTO vc1t,vc2t FROM target"; with none it returns "SELECT COUNT(*) INTO
	 * vfound FROM target".
	 */
	String joinKeys(Vector<String> sharedColumns, String leftTable, HashMap<String, String> mapping) {
		String[] shared = sharedColumns.toArray(new String[0]);
		StringBuffer keyList = new StringBuffer();
		StringBuffer matchList = new StringBuffer();
		for (int i = 0; i < shared.length; i++) {
			if (i > 0) {
				keyList.append(',');
				matchList.append(',');
			}
			keyList.append(shared[i]);
			matchList.append('v').append(mapping.get(shared[i])).append('t');
		}
		if (shared.length > 0) {
			keyList.insert(0, strings[105]).append(strings[35]).append(matchList).append(strings[48]).append(leftTable);
		} else {
			keyList.insert(0, strings[105]).append(strings[104]).append(matchList).append(strings[48]).append(leftTable);
		}
		return keyList.toString();
	}

	/**
	 * Appends one branch per rotation of the key order: the first fixed.size() keys must be
	 * non-NULL and equal their variables, the rest must be NULL. Branches after the first are
	 * joined with "\nEL", so the chain reads IF ... ELIF .... With zero or all keys fixed, a
	 * single branch is written.
	 */
	private static void fillAll(String[] keys, Vector<Object> fixed, StringBuffer out, String table, HashMap<String, String> mapping) {
		String[] order = new String[keys.length];
		StringBuffer condition = new StringBuffer();
		StringBuffer selection = new StringBuffer();
		for (int i = 0; i < order.length; i++) {
			order[i] = keys[i];
		}
		String carried = null;
		// Example with keys a and b and one fixed key: round 0 writes "IF va IS NOT NULL AND vb IS
		// NULL THEN ... WHERE a = va AND b IS NULL;" and after rotation round 1 writes the same
		// with b fixed.
		for (int round = 0; round < order.length; round++) {
			for (int i = 0; i < fixed.size(); i++) {
				if (condition.length() > 0) {
					condition.append(strings[90]);
					selection.append(strings[90]);
				}
				condition.append('v').append(mapping.get(order[i])).append(strings[92]);
				selection.append(order[i]).append(" = ").append('v').append(mapping.get(order[i]));
			}
			// IS NULL is used instead of = because a comparison with a NULL variable never
			// matches.
			for (int i = fixed.size(); i < order.length; i++) {
				if (condition.length() > 0) {
					condition.append(strings[90]);
					selection.append(strings[90]);
				}
				condition.append('v').append(mapping.get(order[i])).append(strings[87]);
				selection.append(order[i]).append(strings[87]);
			}
			// The condition gets THEN and the lookup statement; the WHERE clause is appended after
			// it.
			condition.append(strings[86]).append(table);
			if (out.length() > 0) {
				out.append(strings[89]);
			}
			out.append(strings[88]);
			out.append(condition).append(strings[91]).append(selection).append(';');
			condition.setLength(0);
			selection.setLength(0);
			// rotate the key order right by one position
			for (int i = 1; i <= order.length; i++) {
				// carried holds the element pushed out of the previous slot; at the end it wraps
				// to slot 0. With [a,b,c] the loop yields [c,a,b].
				if (i >= order.length) {
					order[0] = carried;
				} else {
					String previous = carried;
					carried = order[i];
					if (previous != null) {
						order[i] = previous;
					} else {
						order[i] = order[i - 1];
					}
				}
			}
			if (fixed.size() == 0) {
				return;
			}
			if (fixed.size() == order.length) {
				return;
			}
		}
	}

	/**
	 * Calls fillAll for 0, 1, ..., n fixed keys, so two keys give four branches: both NULL, only a
	 * set, only b set, both set.
	 */
	private static void buildAll(String[] keys, StringBuffer out, String table, HashMap<String, String> mapping) {
		Vector<Object> fixed = new Vector<Object>();
		int rounds = keys.length + 1;
		for (int i = 0; i < rounds; i++) {
			fillAll(keys, fixed, out, table, mapping);
			fixed.add(Boolean.TRUE);
		}
	}

	/**
	 * Shows a non-modal progress dialog with the loading text and runs DiffRunnable on a new
	 * thread, so the caller is not blocked.
	 */
	public static void showProgress(Dialog parent, Vector<DatabaseObject> objects) {
		ProgressDialog progress = new ProgressDialog(parent, StudioApplication.getTitle(), false);
		progress.setText(strings[145]);
		progress.setModal(false);
		progress.setVisible(true);
		new Thread(new DiffRunnable(objects, progress)).start();
	}

	/**
	 * Returns the tables of 100 or more rows, not yet checked, that have no statistics date
	 * (ustlowts) in systables. A table of 50 rows is never returned. When the query fails, every
	 * candidate is returned; after the query, every table in the list is marked done.
	 */
	private DatabaseObject[] collectPending(Vector<DatabaseObject> tables, DatabaseAccessor dba) {
		if (tables.size() == 0) {
			return new DatabaseObject[0];
		}
		StringBuffer objectNames = new StringBuffer();
		HashMap<String, DatabaseObject> namesLeft = new HashMap<String, DatabaseObject>();
		for (int i = 0; i < tables.size(); i++) {
			DatabaseObject dbo = tables.elementAt(i);
			Integer size = (Integer) dbo.getProperty(sizeKey);
			if (size == null) {
				size = new Integer(0);
			}
			if (size.intValue() < 100) {
				continue;
			}
			Boolean done = (Boolean) dbo.getProperty(doneKey);
			if (done == null) {
				done = Boolean.FALSE;
			}
			if (done.booleanValue()) {
				continue;
			}
			// The first name already starts with a quote, so a comma is added before each later
			// name only.
			if (objectNames.length() > 1) {
				objectNames.append(',');
			}
			objectNames.append('\'').append(dbo.getName()).append('\'');
			namesLeft.put(keyOf(dbo), dbo);
		}
		if (objectNames.length() > 0) {
			// Tables with a statistics date come back as rows; each is removed from namesLeft
			// through its owner, name and this database.
			String query = strings[118] + objectNames + strings[117];
			try {
				ResultSet dateRows = dba.executeResults(query);
				while (dateRows.next()) {
					dateRows.getDate(1);
					DatabaseObject analyzed = dba.synthesizeObject(
							1,
							dateRows.getString(2).trim(),
							dateRows.getString(3).trim(),
							dba.getDatabase()
					);
					namesLeft.remove(keyOf(analyzed));
				}
				dateRows.close();
			} catch (Exception e) {}
			// All given tables are marked, including the small ones, so later calls skip them.
			for (int i = 0; i < tables.size(); i++) {
				tables.elementAt(i).putProperty(doneKey, Boolean.TRUE);
			}
		}
		return namesLeft.values().toArray(new DatabaseObject[0]);
	}

	/**
	 * Reads the user's usertype for database db through a sysmaster session of main and throws the
	 * RESOURCE-privilege message when it is "C".
	 */
	public static void checkDatabase(String db, DatabaseAccessor main) throws SQLException {
		DatabaseAccessor dba = main.getSession().createAccessor(strings[147]);
		String grantList = null;
		ResultSet rows = dba.executeResults(new StringBuffer().append(strings[148]).append(db).append(strings[146])
				.append(dba.getUserName()).append("'").toString());
		while (rows.next()) {
			grantList = rows.getString(1);
			if (grantList == null) {
				grantList = "";
			}
			grantList = grantList.trim();
		}
		rows.close();
		if ("C".equalsIgnoreCase(grantList)) {
			throw new SQLException(strings[149]);
		}
	}

	/**
	 * Estimates the row width of the given columns and, when it exceeds 16000, shrinks the largest
	 * varchar columns (down to 1024 at least) until the excess is absorbed.
	 *
	 * @return the reduced column lengths, or an empty string if no reduction is needed
	 */
	private String varcharLimits(TEColumn[] cols) {
		int forecast = 16000;
		int width = 0;
		String results = "";
		ArrayList<String> vchar = new ArrayList<String>();
		for (int i = 0; i < cols.length; i++) {
			String cname = cols[i].getColumnType().getDeclaredName();
			if (cname == null) {
				cname = cols[i].getColumnType().getGenericTypeName();
			}
			int len = cols[i].getColumnType().getLength();
			// lvarchar, varchar and char add their declared length; any other type counts as 10
			// bytes.
			if (cname.toLowerCase().startsWith(strings[17])) {
				width += len;
			} else if (cname.toLowerCase().startsWith(strings[16])) {
				width += len;
			} else if (cname.toLowerCase().startsWith(strings[18])) {
				width += len;
			} else {
				width += 10;
			}
			// Only lvarchar columns can be shortened, so only they are collected as name:length.
			if (cname.toLowerCase().startsWith(strings[17])) {
				vchar.add(cols[i].getName() + ":" + String.valueOf(len));
			}
		}
		String[] varArray = vchar.toArray(new String[vchar.size()]);
		SizeComparator sizes = new SizeComparator(this);
		if (width <= forecast) {
			return results;
		}
		Arrays.sort(varArray, sizes);
		int over = width - forecast;
		// Example: width 20000 gives over 4000; an lvarchar of 10000 becomes 6000 and the loop
		// stops with "doc:6000;". Lengths that would fall below 1024 are set to 1024, and the
		// remaining excess moves on to the next column.
		for (int i = 0; i < varArray.length; i++) {
			String[] column = varArray[i].split(":");
			int length = Integer.parseInt(column[1]);
			int cap = length - over;
			if (cap < 1024) {
				cap = 1024;
				results += column[0] + ":" + String.valueOf(cap) + ";";
				over -= length - 1024;
			} else {
				results += column[0] + ":" + String.valueOf(cap) + ";";
				break;
			}
		}
		return results;
	}

	/**
	 * Returns the characters unchanged unless the string has exactly one character, which is XORed
	 * with 0x42.
	 */
	private static char[] xorChars(String original) {
		char[] chars = original.toCharArray();
		int len;
		do {
			len = chars.length;
			if (len >= 2 || len == 0) {
				return chars;
			}
		} while (len == 0);
		chars[0] = (char) (chars[0] ^ 0x42);
		return chars;
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5 from five fixed values, then
	 * returns the interned string.
	 */
	private static String decodeString(char[] chars) {
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

}
