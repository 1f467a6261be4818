/*
 * Passes scrollbar adjustment events to a single DiffActions, so its onScroll runs on every value
 * change, including changes made while the user drags the scrollbar.
 */
package com.alvino.dbdiff;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards {@link java.awt.event.AdjustmentEvent adjustmentValueChanged} notifications to {@link DiffActions#onScroll}.
 */
class ScrollEventForwarder implements AdjustmentListener {
    
    private final DiffActions target;

    ScrollEventForwarder(DiffActions owner) {
        target = owner;
    }

    public void adjustmentValueChanged(AdjustmentEvent ev) {
        target.onScroll(ev);
    }
    
}
