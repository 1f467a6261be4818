package com.alvino.dbdiff.datadiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

/**
 * Stores the information about the two tables being diffed.
 */
public interface TableDiffInfo {
    /**
     * Returns the meta data of the source.
     * @return the meta data.
     */
    TETableMetaData getSourceMetaData();

    /**
     * Returns the meta data of the target.
     * @return the meta data.
     */
    TETableMetaData getTargetMetaData();

    /**
     * Returns the DatabaseObject of the source table.
     * @return the DatabaseObject.
     */
    DatabaseObject getSourceObject();

    /**
     * Returns the DatabaseObject of the target table.
     * @return the DatabaseObject.
     */
    DatabaseObject getTargetObject();

    /**
     * Return the Compare mode.
     * @return the compare mode.
     */
    int getCompareMode();

    /**
     * Return the name of the table.
     * @return the name of the table.
     */
    String getName();

    /**
     * Returns the number of rows in the source table.
     * @return row count.
     */
    long getSourceRowCount();

    /**
     * Returns the number of rows in the target table.
     * @return row count.
     */
    long getTargetRowCount();

    /**
     * Set the limit.
     * @param limit the limit.
     */
    void setLimit(long limit);

    /**
     * Set the compare mode.
     * @param compareMode compare mode.
     */
    void setCompareMode(int compareMode);

    /**
     * Set the name of this table.
     * @param name name of the table.
     */
    void setName(String name);
}
