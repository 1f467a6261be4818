// Stand-in for the host IDE's API (Informix studio): small GUI and text utilities.
package com.alvino.ifxstudio.util;

import java.awt.Color;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class ServerStudioUtils {
    // Lays color b over color a with opacity alpha (0..255)
    public static Color blendColor(Color a, Color b, int alpha) {
        return new Color(a.getRed() + (b.getRed() - a.getRed()) * alpha / 255,
                a.getGreen() + (b.getGreen() - a.getGreen()) * alpha / 255,
                a.getBlue() + (b.getBlue() - a.getBlue()) * alpha / 255);
    }

    public static JTabbedPane createSSJETabbedPane() {
        return new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    }

    // Removes the <...> tags; with decode, also turns the common entities back into characters
    public static String stripHTMLTags(String s, boolean decode) {
        if (s == null) {
            return null;
        }
        String r = s.replaceAll("<[^>]*>", "");
        if (decode) {
            r = r.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
        }
        return r;
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    public static void setColumnPixelWidths(JTable table, int[] widths) {
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < widths.length && i < columns.getColumnCount(); i++) {
            columns.getColumn(i).setPreferredWidth(widths[i]);
            columns.getColumn(i).setWidth(widths[i]);
        }
    }
}
