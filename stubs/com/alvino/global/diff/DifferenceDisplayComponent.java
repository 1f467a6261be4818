// Stand-in for the host IDE's API (Informix studio): a component that shows two texts side by side with their differences.
package com.alvino.global.diff;

public interface DifferenceDisplayComponent {
}
