package com.alvino.dbdiff.datadiff.clientdiff;

import com.alvino.dbdiff.ColumnSet;
import com.alvino.dbdiff.DbConnectionPair;
import com.alvino.dbdiff.DiffUtil;
import com.alvino.dbdiff.TableDiffRunner;
import com.alvino.dbdiff.datadiff.DiffDataSet;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.informix.InformixType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Timer;

/**
 * This class takes two tables and returns an object that contains all the 
 * rows in both tables and the differences between them
 *
 */
public class TableDiffer {

	private ProgressController progress;
	public static final String nullKey = "\u0000null";
	/** The property of the source table that holds the ColumnSet of the chosen key columns (with customKey). */
	public static final String KEY_COLUMNS = "dbdiff.keyColumns";
	private LinkedList matches = new LinkedList();
	private DbConnectionPair job;
	
	int percent   = 0;
	int startPercent = 50;// the percent the job was at when this phase started
	int tickCount = 0;// the number of timer ticks since this phase started
	private static final int TICK_INTERVAL_MS = 2000;
	
	/**
	 * Returns null if the cell is null, otherwise the cell's string value
	 */
	final static String getCellString(DataEditorTableModel model, int row, int col){
		if(model.isNull(row, col))
			return null;
		else
			return model.getStringValueAt(row, col);
	}
	
	// periodically estimates the remaining time from the progress made so far
	Timer tickTimer = new Timer(TICK_INTERVAL_MS, new DiffActionListener(this));
	
	private void reportProgress(){
		tickCount++;
		int x = tickCount * (TICK_INTERVAL_MS);
		int y  = percent - startPercent;
		int y2 = 100 - percent;
		if(y > 0){
			int timeRemaining = (y2 * (x / y));
			job.setTimeRemaining(timeRemaining);
		}
	}
	
	public TableDiffer(ProgressController progress) {
		this.progress = progress;
	}
	
	/**
	 * Returns a data set of any the differences and additions between both tables
	 * @param job
	 * @return The diffs between both tables
	 * @throws Exception
	 */
	public DiffDataSet diff(DbConnectionPair job) throws Exception{
		this.job = job;
		DataEditorTableModel createdTableModel = null;
		DataEditorTableModel createdTable2Model = null;
		DatabaseSession s1 = null;
		DatabaseSession s2 = null;
		try{
			s1 = ConnectionManager.duplicateSession(job.getSourceTable().getAccessor().getSession());
			if(s1 == null)
				throw new Exception(strings[2]);
			DatabaseAccessor da1 = s1.createAccessor(job.getSourceTable().getDatabase());
			ParsedStatement   q1 = da1.prepare(strings[1]+job.getSourceTable().getOwner()+strings[3]+job.getSourceTable().getName());
			createdTableModel = new DataEditorTableModel(da1, q1, 0);
			createdTableModel.setShowRowNumbers(false);
			createdTableModel.setReadOnly(true);
			// sizes of both tables, used to split the read progress between them
			int sourceSize = DiffUtil.toInt(job.getSourceTable().getProperty(TableDiffRunner.sizeKey), true);
			int targetSize = DiffUtil.toInt(job.getTargetTable().getProperty(TableDiffRunner.sizeKey), true);
			
			float repRatio = (float) sourceSize / targetSize;
			
			if(progress.cancelRequested())
				throw new DiffException();
			// read table 1
			ProgressTask pt = new ProgressTask(createdTableModel, job.getSourceTable(), progress, 0, 50 * sourceSize / (targetSize + sourceSize == 0 ? 1 : targetSize + sourceSize), job);
			pt.run();
			createdTableModel.close();
			// make sure the user didn't cancel the read operation for table 1
			if(progress.cancelRequested())
				throw new DiffException();
			else{
				// create a new session to table 2, (see if we're going to the same server or not
				s2 = 
					(isSameServer(s1, job.getTargetTable().getAccessor().getSession())) 
						? 
					s1 
						: 
					ConnectionManager.duplicateSession(job.getTargetTable().getAccessor().getSession());// don't wanna recreate another session if it's the same as table1
				if(s2 == null)
					throw new Exception(strings[2]);
				DatabaseAccessor da2 = s2.createAccessor(job.getTargetTable().getDatabase());
				// read the target's columns in the order of the source's, which the row compare goes by
				StringBuffer sourceOrder = new StringBuffer();
				TEColumn[] sourceColumns = job.getSourceStructure().getColumnList();
				for(int i = 0; i < sourceColumns.length; i++)
					sourceOrder.append(i == 0 ? "" : ",").append(sourceColumns[i].getName());
				ParsedStatement   q2 = da2.prepare(strings[1].replace("*", sourceOrder)+job.getTargetTable().getOwner()+strings[3]+job.getTargetTable().getName());
				createdTable2Model = new DataEditorTableModel(da2, q2, 0);
				createdTable2Model.setShowRowNumbers(false);
				// read table 2
				ProgressTask pt2 = new ProgressTask(createdTable2Model, job.getTargetTable(), progress, 50 * sourceSize / (targetSize + sourceSize == 0 ? 1 : targetSize + sourceSize),  50, job);
				pt2.run();
				createdTable2Model.close();
				// check for cancel and bail if choosing this option.
				if(progress.cancelRequested())
					throw new DiffException();
				
				ClientDiffData result = null;
				TEColumn[] tableColumns = job.getSourceStructure().getColumnList();
				TEColumn[] index = null;
				// either look up the unique index or use the key columns passed in the table properties
				if(!job.customKey){
					TEIndex key = DiffUtil.primaryIndex(job.getSourceStructure());
					DiffUtil.primaryIndex(job.getTargetStructure());
					index = key.getColumnList();
				}else{
					Object keys = job.getSourceTable().getProperty(strings[4]);
					index = ((ColumnSet) keys).getColumns();
				}
				
				
				// find the index columns in the table and initialize the array to that column's index
				int[] indexCols = new int[index.length];
				for(int ind = 0; ind < indexCols.length; ind++) {
					TEColumn idxCol = index[ind];
					
					// find table col index
					int tableIndex = 0;
					for(int i = 0; i < createdTableModel.getColumnCount(); i++){
						TEColumn tableCol = tableColumns[i];
						if(tableCol.getName().equals(idxCol.getName()))					
							tableIndex = i;
					}
					indexCols[ind] = tableIndex;
				}
				
				if(progress.cancelRequested())
					throw new DiffException();

				result = new ClientDiffData(job, tableColumns ,index);
				
				// create IFX type instances so we can process each column
				InformixType[] types = new InformixType[tableColumns.length];
				DatabaseAccessor da = job.getSourceTable().getAccessor();
				for(int i=0; i< tableColumns.length; i++)
					types[i] = new InformixType(da, tableColumns[i].getType());
				if(progress.cancelRequested())
					throw new DiffException();
				// build an index on table 2 to minimize the differences checks
				tickTimer.start();
				HashMap targetIndex = buildIndex(createdTable2Model, indexCols);
				
				// 75 - 99 this phase
				int max = createdTableModel.getRowCount();
				int percentInterval = Math.max(1, max / 25);
				for(int i=0;i < max; i++){
					if(i % percentInterval == 0){
						percent = (i / percentInterval) + 75;
						progress.setProgress(percent);
					}
					if(progress.cancelRequested())
						throw new DiffException();
					Object[] keyCols = extractKey(indexCols, createdTableModel, i);
					DiffCounter match = findMatch(createdTable2Model, targetIndex, keyCols, 0);
					if(match != null){
						// mark the row of table 2 as matched
						match.setState(0);
						// also need to check if the row is modified
						if(!rowsEqual(createdTableModel, i, createdTable2Model, match.getTotal())){
							// report as a modified row
							String[] dataCols = new String[types.length];
							String[] targetDataCols= new String[types.length];
							for(int col=0; col < types.length; col++){
								dataCols[col] = getCellString(createdTableModel, i, col);
								targetDataCols[col] = getCellString(createdTable2Model, match.getTotal(), col);
							}							
							result.addRow(types, dataCols,targetDataCols, da, 1);
						}
					}else{
						// the row only exists in table 1
						String[] dataCols = new String[types.length];
						for(int col=0; col < types.length; col++)
							dataCols[col] = getCellString(createdTableModel, i, col);
						result.addRow(types, dataCols,dataCols, da,  3 );
					}					
				}
				// 99 - 100 now
				// report the rows of table 2 that were never matched
				Iterator it = matches.iterator();
				while(it.hasNext()){
					if(progress.cancelRequested())
						throw new DiffException();
					DiffCounter dc = (DiffCounter) it.next();
					if(dc.getState() == 2){
						String[] dataCols = new String[types.length];
						for(int col=0; col < types.length; col++)
							dataCols[col] = getCellString(createdTable2Model, dc.getTotal(), col);
						result.addRow(types, dataCols, dataCols, da, 2 );
					}
				}
				progress.setProgress(100);
				tickTimer.stop();
				return result;
			}			
			} catch(DiffException de){
			  // let's do a GC here
			  System.gc();
			  // cancelled, return an empty diff set
			  return new ClientDiffData(job, new TEColumn[0], new TEColumn[0]);
			}
		catch(Exception e){
			throw e;
		}catch(OutOfMemoryError e){
			throw e;
		}finally{
			if(createdTableModel != null)
				createdTableModel.dereference();
			if(createdTable2Model != null)
				createdTable2Model .dereference();
			tickTimer.stop();
			if(s1 != null) s1.disconnect();
			if(s2 != null) s2.disconnect();
		}	
	}
	/**
	 * Returns whether or not two sessions are the same server
	 */
	private boolean isSameServer(DatabaseSession s1, DatabaseSession s2){
		String loginParam = s1.getLoginParameters().getParameterValue(strings[0]);
		return s1.getServerName().equalsIgnoreCase(s2.getServerName()) &&( (loginParam != null) && (loginParam.equalsIgnoreCase(s2.getLoginParameters().getParameterValue(strings[0]))));
	}
	
	private DiffCounter findMatch(DataEditorTableModel targetModel, HashMap targetIndex, Object[] keys, int keyIndex){
		Object map = targetIndex.get(
			((keys[keyIndex] == null) 
			? 
			nullKey
			:
			keys[keyIndex]).toString()
		);
		if(map == null)
			return null;
		else if(map instanceof HashMap){
			return findMatch(targetModel, (HashMap)map, keys, keyIndex + 1);			
		}else if(map instanceof DiffCounter){
			return (DiffCounter) map;
		}else
			return null;
	}
	
	private HashMap buildIndex(DataEditorTableModel model, int[] indexColumns) throws DiffException{
		HashMap result = new HashMap();
		int max = model.getRowCount();
		
		int percentInterval = Math.max(1, max / 25);
		// go through each row in the data editor model	
		for(int i=0;i < max; i++){
			if(i % percentInterval == 0){
				percent = 50 + (i / percentInterval);
				progress.setProgress(percent);
			}
			addToIndex(result, i, indexColumns,0, model);
			if(progress.cancelRequested())
				throw new DiffException();
		}
		return result; 
	}
	

	private void addToIndex(HashMap targetIndex, int index, int[] key, int keyIndex, DataEditorTableModel model) {		
		// extract the key value and index it
	Object cellValue = getCellString(model, index, key[keyIndex]);
	Object keyValue = (cellValue == null) ? nullKey : cellValue;




		if(keyIndex == (key.length - 1)){
			// store the value
			DiffCounter dc = new DiffCounter(index);
			matches.add(dc);
			targetIndex.put(keyValue.toString(), dc);
		}else{
			HashMap tmp = new HashMap();
			// probably not the fastest w/o a contains on map
			HashMap result = (HashMap) targetIndex.get(keyValue);
			if(result == null){
				targetIndex.put(keyValue.toString(), tmp);
				result = tmp;
			}
			// recurse
			addToIndex(result, index , key, ++keyIndex,  model);
		}
	}


	private void reportAll(List diff, InformixType[] types, DataEditorTableModel createdTableModel1, ClientDiffData result, DatabaseAccessor da, int state){
		Iterator it2 = diff.iterator();
		while(it2.hasNext()){
			Integer row2Add = (Integer) it2.next();
		}
	}

	/**
	 * Returns a boolean value of if two rows match
	 */
	private boolean rowsEqual(DataEditorTableModel sourceModel, int srcRow, DataEditorTableModel targetModel, int destRow) {
		for(int i=0; i < sourceModel.getColumnCount();i++){
			String val = getCellString(sourceModel, srcRow, i);
			String val2 = getCellString(targetModel, destRow, i);
			boolean equal = valuesEqual(val, val2);
			if(equal)
				continue;
			else
				return false; // rows don't match
		}
		return true;
	}

	private boolean valuesEqual(Object val1, Object val2) {
		// check if both values are null
		if(val1 == null && val2 == null)
			return true;
		else if(val1 == null || val2 == null)
			return false;
		boolean result = val1.equals(val2);
		return (result) ? true: false;
	}
	
	private boolean arraysEqual(Object[] val1, Object val2[]){
		for(int i=0; i< val1.length; i++){
			Object subKey = val1[i];
			boolean equal = subKey.equals(val2[i]);
			if(equal)
				continue;
			else
				return false;
		}
		return true;
	}
	
	private Object[] extractKey(int[] keys, DataEditorTableModel table, int row){
		Object[] result = new Object[keys.length];
		for(int i=0; i< keys.length; i++){
			result[i] = table.getObjectValueAt(row, keys[i]);
		}
		return result;
	}
	
	 static void tick(TableDiffer td) {		
		td.reportProgress();
	}

	private static String[] strings;
	static
	{
		strings = new String[]{"USER", "SELECT * FROM ", "Cannot open a new connection.", ".", KEY_COLUMNS};
	}

	// the string constants are stored XOR-encoded
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5)==0?87:(i % 5)==1?58:(i % 5)==2?99:(i % 5)==3?101:21;
		return new String(chars).intern();
	}
}
