// Stand-in for the host IDE's API (Informix studio): look-and-feel defaults.
package com.alvino.ifxstudio;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.UIManager;

public class GUIDefaults {
    public static boolean isDarkMode = isDark(UIManager.getColor("Panel.background"));
    public static Color darkModeMenuForeground = new Color(187, 187, 187);

    private static boolean isDark(Color c) {
        return c != null && (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 < 128;
    }

    public static int getFieldHeight() {
        return new JTextField().getPreferredSize().height;
    }

    public static float getFontScaleFactor() {
        Font f = UIManager.getFont("Label.font");
        return f == null ? 1.0F : f.getSize2D() / 12.0F;
    }

    public static int getTableRowHeight(int baseHeight) {
        return Math.round(baseHeight * Math.max(1.0F, getFontScaleFactor()));
    }
}
