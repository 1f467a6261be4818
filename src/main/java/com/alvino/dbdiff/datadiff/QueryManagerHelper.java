package com.alvino.dbdiff.datadiff;

import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.util.LinkedList;

import javax.swing.JComponent;

/**
 * Helper methods wrapping the query manager API of Server Studio.
 */
public class QueryManagerHelper {
    private static String resultSetLabelPrefix;
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0 : c = (char)(c ^ 17); break;
                case 1 : c = (char)(c ^ 103); break;
                case 2 : c = (char)(c ^ 8); break;
                case 3 : c = (char)(c ^ 17); break;
                default : c = (char)(c ^ 60); break;
            }
            chars[i] = c;
        }
        resultSetLabelPrefix = "Result ";
    }

    /**
     * Returns all currently open QueryManager(s).
     * @return the open query managers of all workspaces
     */
    public static QueryManager[] getAllQueryManagers() {
        // get all open query managers
        LinkedList  results = new LinkedList();

        StudioApplication application = StudioApplication.getApplication();
        StudioWorkspace[]    workspaces = application.getWorkspaces();
        for (int i = 0; i < workspaces.length; i++) {
            // collect the query managers of every workspace
            collectQueryManagers(workspaces[i], results);
        }

        return (QueryManager [])results.toArray(new QueryManager[results.size()]);
    }

    /**
     * Collects all QueryManagers in the workspace into this linked list.
     *
     * @param workspace a StudioWorkspace containing instances of StudioDocument.
     * @param results   list of QueryManagers.
     */
    private static void collectQueryManagers(StudioWorkspace workspace, LinkedList results) {

        StudioDocument[] docs = workspace.getDocuments();
        for (int i = 0; i < docs.length; i ++){
            if (docs[i] instanceof QueryManager) {
                results.add(docs[i]);
            }
        }
    }

    /**
     * Returns the QueryManager that created the QueryManagerResultSet specified.
     *
     * @param rs QueryManagerResultSet
     * @return the QueryManager that created the QueryManagerResultSet specified
     */
    public QueryManager getResultSetManager(QueryManagerResultSet rs) {
        return rs.getQueryManager();
    }

    /**
     * Returns the count of result sets in the QM specified.
     * @param qm QueryManager
     * @return number of result sets in the QM specified
     */
    public static int getResultSetCount(QueryManager qm) {
        return qm.getResultSets().length;
    }

    /**
     * Returns array of all existing QueryManagerResultSet in the given query manager.
     *
     * @param qm QueryManager
     * @return a list of QueryManagerResultSet
     */
    public static QueryManagerResultSet[] getResultSets(QueryManager qm) {

        return qm.getResultSets();
    }

    public static String getTabTitle(QueryManager qm){
        return qm.getTabTitle();
    }
    /**
     * Returns the display name of this result set.
     * If its component has no name, a label built from the one based index of
     * the result set in its QueryManager is returned; null if it is not found there.
     *
     * @param rs QueryManagerResultSet whose name is to be worked out
     * @return the name of <code>rs</code>
     */
    public static String getResultSetName(QueryManagerResultSet rs) {
        String result;

        JComponent component = rs.getJComponent();

        result = component.getName();

        if (result == null) {
            QueryManagerResultSet[] resultSets = rs.getQueryManager().getResultSets();
            // scan for the index of this result set in the QueryManager
            for (int i = 0, length = resultSets.length; i < length; i++) {
                if (rs.equals(resultSets[i])) {
                    result = resultSetLabelPrefix + (i+1);
                    break;
                }
            }
        } else {
            // strip the <html> tags
            result = ServerStudioUtils.stripHTMLTags(result, true);
        }

        return result;
    }

    /**
     * Interprets this result set as a DataEditorTableModel and returns it.
     * @param rs QueryManagerResultSet
     * @return rs.getTableModel() as a DataEditorTableModel
     */
    public static DataEditorTableModel getTableModel(QueryManagerResultSet rs) {
        return (DataEditorTableModel)rs.getTableModel();
    }
}
