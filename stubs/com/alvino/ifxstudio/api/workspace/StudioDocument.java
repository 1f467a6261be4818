// Stand-in for the host IDE's API (Informix studio): a document (tab) of a workspace.
package com.alvino.ifxstudio.api.workspace;

import javax.swing.JComponent;

public interface StudioDocument {
    String getTabTitle();

    JComponent getComponent();
}
