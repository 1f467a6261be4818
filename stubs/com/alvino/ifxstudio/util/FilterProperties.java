// Stand-in for the host IDE's API (Informix studio): the settings object that an explorer node filter carries.
package com.alvino.ifxstudio.util;

public class FilterProperties {
}
