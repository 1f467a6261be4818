// Stand-in for the host IDE's API (Informix studio): a component that shows two texts side by side with their differences.
package com.alvino.global.diff;

import java.awt.Component;
import java.util.Vector;

public interface DifferenceDisplayComponent {
    Component getComponent();

    String getTitle();

    void showDifference(String left, String right);

    void showDifference(String left, String right, Vector lines);
}
