// Stand-in for the host IDE's API (Informix studio): the host's date formats.
package com.alvino.ifxstudio.util;

import java.text.DateFormat;

public class SSDateFormat {
    public static DateFormat getDateInstance(int style) {
        return DateFormat.getDateInstance(style);
    }
}
