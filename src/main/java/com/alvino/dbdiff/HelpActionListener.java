/*
 * On any action, opens the helpTopic page through StudioApplication.showHelp, parented on the
 * controller's helpParent. That field is read at click time, so later changes to it take effect.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener
{
    private final DiffController owner;
    /**
     * Set once when the class loads and shared by all instances.
     */
    static private String helpTopic;

    HelpActionListener(DiffController c)
    {
        owner = c;
    }

    // Decodes the help topic string constant
    static
    {
        char[] cA = "".toCharArray();
        for(int i = 0; i < cA.length; i++)
            cA[i] ^= (char)(i%5 == 0 ? 39 : i%5 == 1 ? 107 : i%5 == 2 ? 101 : i%5 == 3 ? 109 : 32);
        helpTopic = "dbdiff_compare";
    }

    public void actionPerformed(ActionEvent arg0)
    {
        StudioApplication.showHelp(owner.helpParent, helpTopic);
    }
}
