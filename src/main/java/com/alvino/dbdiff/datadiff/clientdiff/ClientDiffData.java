package com.alvino.dbdiff.datadiff.clientdiff;

import com.alvino.dbdiff.datadiff.DiffDataSet;
import com.alvino.dbdiff.datadiff.TableDiffInfo;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.InformixValue;
import com.alvino.ifxstudio.util.CellStorage;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Implementation of a client side DiffDataSet.
 * The values are kept in a CellStorage.
 *
 */
class ClientDiffData implements DiffDataSet {

    Vector leftValues;              // holds Arrays with InformixValues
    Vector rightValues;             // holds Arrays with InformixValues
    String[] leftColumnNames;
    String[] rightColumnNames;
    TableDiffInfo info;             // info about the tables
    Vector rowKinds;                // kind of each row
    CellStorage cellStorage;
    /**
     * Create a new instance with the given information about the tables.
     * @param info      TableDiffInfo
     * @param leftColumns  the left table columns.
     * @param rightColumns the right table columns.
     */
    public ClientDiffData(TableDiffInfo info, TEColumn[] leftColumns, TEColumn[] rightColumns) {

        leftValues = new Vector();
        rightValues = new Vector();
        rowKinds = new Vector();
        cellStorage = new CellStorage();

        this.info = info;

        leftColumnNames = new String[leftColumns.length];
        for (int i = 0; i < leftColumns.length; i++) {
            TEColumn teColumn = leftColumns[i];
            leftColumnNames[i] = teColumn.getName();
        }

        rightColumnNames = new String[rightColumns.length];
        for (int i = 0; i < rightColumns.length; i++) {
            TEColumn teColumn = rightColumns[i];
            rightColumnNames[i] = teColumn.getName();
        }
    }

    public void release() {
        CellStorage storage = cellStorage;
        if (storage == null) {
            return;
        }
        cellStorage = null;
        storage.shrink();
    }

    /**
     * Removes the subset of rows from the result set.
     *
     * @param start start position of row
     * @param end   end position of row
     */
    public void removeRange(int start, int end) {
        rowKinds.subList(start, end).clear();
        rightValues.subList(start, end).clear();
        leftValues.subList(start, end).clear();
    }

    /**
     * Removes the row from the result set.
     *
     * @param rowNum index of row to be removed.
     */
    public void removeRow(int rowNum) {
        rightValues.remove(rowNum);
        leftValues.remove(rowNum);
        rowKinds.remove(rowNum);
    }

    /**
     * Returns the number of columns in the result set.
     * @return column count.
     */
    public int getColumnCount() {
        return leftColumnNames.length;
    }

    /**
     * Returns the names of the right columns, in the order this set was created with.
     * @return the right column names in order.
     */
    public String[] getRightColumnNames() {
        return rightColumnNames;
    }

    /**
     * Returns the TableDiffInfo associated with this DiffDataSet.
     * @return info.
     */
    public TableDiffInfo getInfo() {
        return info;
    }

    /**
     * Returns the number of rows in the result set.
     *
     * @return number of rows.
     */
    public int getRowCount() {
        return rightValues.size();
    }

    /**
     * Returns the kind of a row.
     *
     * @param rowNumber the index of the row
     * @return the kind of the row
     */
    public int getRowKind(int rowNumber) {
        int rc = 0;
        if (rowKinds.size() > rowNumber) {
            rc = ((Integer)rowKinds.get(rowNumber)).intValue();
        }
        return rc;
    }

    /**
     * Returns the left value of the named column in this row.
     *
     * @param columnName the column name
     * @param rowNumber  row number
     * @return the column value
     */
    public InformixValue getLeftValue(String columnName, int rowNumber) {
        int index = findColumnIndex(columnName, false);

        if (index < 0) {
            return null;
        }

        return ((InformixValue[])leftValues.elementAt(rowNumber))[index];
    }

    public InformixValue getRightValue(String columnName, int rowNumber) {
        int index = findColumnIndex(columnName, true);

        if (index < 0) {
            return null;
        }
        InformixValue[] infxValues = (InformixValue[])rightValues.elementAt(rowNumber);

        return infxValues[index % infxValues.length];
    }

    private int findColumnIndex(String columnName, boolean isRight) {
        for (int i = 0; i < leftColumnNames.length; i++) {
            if (leftColumnNames[i].equals(columnName)) {
                if (isRight) {
                    return i + leftColumnNames.length;
                } else {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Call this method to retrieve the array of column names for the corresponding
     * columns in the result set (0 based).
     *
     * @return array of column names
     */
    public String[] getLeftColumnNames() {
        return leftColumnNames;
    }

    /**
     * Adds values for the next row into the data store.
     * @param types types of the values
     * @param leftRowValues left values
     * @param rightRowValues right values
     * @param db database accessor
     * @param kind the kind of the row
     * @throws SQLException if a value can't be made; no part of the row is added then
     */
    public void addRow(InformixType[] types, String[] leftRowValues, String[] rightRowValues,
                       DatabaseAccessor db, int kind) throws SQLException {

        try {
            // do left value first
            InformixValue[] infxValues = null;
            infxValues = new InformixValue[types.length];
            for (int i = 0; i < types.length; i++) {
                InformixType informixType = types[i];
                String string = leftRowValues[i];
                infxValues[i] = new InformixValue(cellStorage, db, informixType, string);
            }
            InformixValue[] leftRow = infxValues;
            // then do right value
            infxValues = new InformixValue[types.length];
            for (int i = 0; i < types.length; i++) {
                InformixType informixType = types[i];
                String string = rightRowValues[i];
                infxValues[i] = new InformixValue(cellStorage, db, informixType, string);
            }
            leftValues.add(leftRow);
            rightValues.add(infxValues);
            rowKinds.add(new Integer(kind));
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void finalize() {
        if (cellStorage == null) {
            return;
        }

        cellStorage.clear();
        cellStorage = null;
    }
}
