// Stand-in for the host IDE (Informix studio): starts the host window on two sample servers and loads the plug-in.
package com.alvino.ifxstudio;

import com.alvino.dbdiff.datadiff.outdif.ui.ProgressOwner;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import javax.swing.JMenuItem;

public class Launcher {
    public static DatabaseSession[] openSampleServers() throws Exception {
        InputStream in = Launcher.class.getResourceAsStream("sample.sql");
        String[] lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n");
        in.close();
        String[] sides = {"source", "target"};
        DatabaseSession[] sessions = new DatabaseSession[2];
        for (int i = 0; i < 2; i++) {
            StringBuffer script = new StringBuffer();
            String section = "";
            for (int j = 0; j < lines.length; j++) {
                if (lines[j].matches("-- (both|source|target)\\s*")) {
                    section = lines[j].substring(3).trim();
                } else if (section.equals("both") || section.equals(sides[i])) {
                    script.append(lines[j]).append('\n');
                }
            }
            sessions[i] = ConnectionManager.connect("ol_" + sides[i]);
            sessions[i].createAccessor("stores").runScript(script.toString());
        }
        return sessions;
    }

    public static void main(String[] args) throws Exception {
        DatabaseSession[] sessions = openSampleServers();
        StudioWorkspace workspace = new StudioWorkspace(StudioApplication.getTitle());
        new com.alvino.dbdiff.ExplorerContext(workspace);
        workspace.getJMenuBar().getMenu(1).add(new JMenuItem("Compare Result Sets..."))
                .addActionListener(e -> ProgressOwner.open(workspace));
        for (int i = 0; i < sessions.length; i++) {
            workspace.getExplorer().addServer(sessions[i]);
        }
        workspace.setLocationRelativeTo(null);
        workspace.setVisible(true);
    }
}
