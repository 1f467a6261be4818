/*
 * Holds an int value together with two ParameterSlot references, and on setValue copies the value
 * into the slots' slotValue according to Flags.mode.
 */
package com.alvino.dbdiff.onconfig;

public class ParameterPair {
    private ParameterSlot first;
    private ParameterSlot second;

    private int value;

    public ParameterPair(ParameterSlot first, ParameterSlot second) {
        this.first = first;
        this.second = second;
    }

    /**
     * With mode 0, first is updated if present, then second if present, otherwise the method
     * returns. With any other mode only first is updated, so first must not be null. Example: mode
     * 0, first null, value 7 leaves first alone and sets second.slotValue to 7.
     */
    public void setValue(int value) {
        int mode = Flags.mode;
        this.value = value;

        ParameterSlot slotToUpdate = first;

        if (mode == 0) {
            if (slotToUpdate != null) {
                first.slotValue = value;
            }
            slotToUpdate = second;
        }
        if (mode == 0) {
            if (slotToUpdate == null) {
                return;
            }
            slotToUpdate = second;
        }
        slotToUpdate.slotValue = value;
    }

    public int getValue() {
        return this.value;
    }

    public ParameterSlot getSecond() {
        return second;
    }

    public ParameterSlot getFirst() {
        return first;
    }

}
