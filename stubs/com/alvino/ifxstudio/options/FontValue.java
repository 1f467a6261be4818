// Stand-in for the host IDE's API (Informix studio): a font setting (name, style, size).
package com.alvino.ifxstudio.options;

import java.awt.Font;

public class FontValue {
    private final String name;
    private final int style;
    private final int size;

    public FontValue(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public Font toFont() {
        return new Font(name, style, size);
    }
}
