package com.alvino.dbdiff.datadiff;

import com.alvino.ifxstudio.informix.InformixValue;

/**
 * Interface that can store and retrieve the data that have to be shown on the diff screen.<BR>
 * The storage of this data is implementation specific.
 */
public interface DiffDataSet {
    /**
     * Returns number of rows in the result set.
     * @return number of rows in the result set.
     */
    int getRowCount();

    /**
     * Returns the kind of a row.
     * @param rowNumber the index of the row
     * @return the kind of the row
     */
    int getRowKind(int rowNumber);

    InformixValue getLeftValue(String columnName, int row);

    InformixValue getRightValue(String columnName, int row);

    /**
     * Returns the names of the columns in this data set.
     * @return column names.
     */
    String[] getLeftColumnNames();

    String[] getRightColumnNames();

    /**
     * Returns the number of columns in the result set.
     * @return column count.
     */
    int getColumnCount();

    /**
     * Returns the information about the tables being diffed.
     * @return table diff information
     * @see TableDiffInfo
     */
    TableDiffInfo getInfo();

    /**
     * Removes all rows in the range.
     * @param start start row index
     * @param end   end row index
     */
    void removeRange(int start, int end);

    /**
     * Removes the row at specified location.
     * @param rowNum the row to be removed
     */
    void removeRow(int rowNum);

    /**
     * Release any resources held by this DiffDataSet.
     */
    void release();
}
