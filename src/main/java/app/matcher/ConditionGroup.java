/*
 * Serializes each item according to kind and returns a vector of the resulting tables. Kind 0
 * writes each StringCondition's TextMatch and kind 1 each MethodCondition; an item of the other
 * class fails with ClassCastException. An empty group still writes an empty vector.
 */
package app.matcher;

import app.serial.BufferBuilder;

import java.util.ArrayList;
import java.util.List;

/** Conditions that must all hold; kind 0 holds StringConditions, 1 MethodConditions. */
public final class ConditionGroup {
    public final int kind;
    public List<Object> items = new ArrayList<>();

    public ConditionGroup(int kind) {
        this.kind = kind;
    }

    public void add(Object item) {
        items.add(item);
    }

    public int write(BufferBuilder builder) {
        int[] offsets = new int[items.size()];
        for (int i = 0; i < offsets.length; i++) {
            Object item = items.get(i);
            offsets[i] = kind == 0 ? ((StringCondition) item).value.write(builder) : ((MethodCondition) item).write(builder);
        }
        return builder.createVectorOfTables(offsets);
    }
}
