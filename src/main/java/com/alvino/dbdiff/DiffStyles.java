package com.alvino.dbdiff;

import java.awt.Color;

/** Background colours of changed, inserted and deleted lines. */
class DiffStyles {
    static Object changeStyle = new Color(255, 236, 150);
    static Object insertStyle = new Color(190, 240, 190);
    static Object deleteStyle = new Color(255, 200, 200);
}
