// Stand-in for the host IDE's API (Informix studio): the filter of an explorer node.
package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.util.FilterProperties;

public interface StudioNodeFilter {
    FilterProperties getStudioNodeFilterProperties();

    boolean isFilterSet();

    void setIsFilterSet(boolean set);
}
