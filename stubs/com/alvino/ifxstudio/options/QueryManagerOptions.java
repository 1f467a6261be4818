// Stand-in for the host IDE's API (Informix studio): the Query Manager options.
package com.alvino.ifxstudio.options;

import java.awt.Font;

public class QueryManagerOptions {
    public static FontParameter editorFont = new FontParameter("editorFont", new FontValue(Font.MONOSPACED, Font.PLAIN, 12));
}
