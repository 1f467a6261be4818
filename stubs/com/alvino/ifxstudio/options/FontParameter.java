// Stand-in for the host IDE's API (Informix studio): a configuration parameter holding a font.
package com.alvino.ifxstudio.options;

import com.alvino.ifxstudio.api.config.ConfigurationParameter;

public class FontParameter extends ConfigurationParameter {
    private final FontValue defaultFont;

    public FontParameter(String name, FontValue defaultFont) {
        super(name, defaultFont);
        this.defaultFont = defaultFont;
    }

    public FontValue fontDefValue() {
        return defaultFont;
    }
}
