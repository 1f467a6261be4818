package com.alvino.dbdiff;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Gives the plug-in's icons: blank 16x16 placeholders. */
public class IconLoader {
    public static Icon getIcon(String name) {
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
