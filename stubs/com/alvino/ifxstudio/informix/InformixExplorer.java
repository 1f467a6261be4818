// Stand-in for the host IDE's API (Informix studio): the Informix object explorer, also usable as a workspace document.
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import javax.swing.JComponent;

public class InformixExplorer extends StudioExplorer implements StudioDocument {
    public InformixExplorer(StudioWorkspace workspace) {
        super(workspace);
    }

    public Object getProperty(Object key) {
        return getClientProperty(key);
    }

    public String getTabTitle() {
        return "Informix Explorer";
    }

    public JComponent getComponent() {
        return this;
    }
}
