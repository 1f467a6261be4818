// Stand-in for the host IDE's API (Informix studio): the Informix object explorer.
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

public class InformixExplorer extends StudioExplorer {
    public InformixExplorer(StudioWorkspace workspace) {
        super(workspace);
    }

    public Object getProperty(Object key) {
        return getClientProperty(key);
    }

    public String getTabTitle() {
        return "Informix Explorer";
    }
}
