// Stand-in for the host IDE's API (Informix studio): a node of the object explorer.
package com.alvino.ifxstudio.api.explorer;

public interface StudioNode {
    StudioNodeFilter getFilter();
}
