package com.alvino.dbdiff.onconfig;

// One side of a ParameterPair.
public class ParameterSlot {
    int slotValue;
}
