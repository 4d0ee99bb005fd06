/*
 * Collects the conditions a sought method must meet and serializes them into a seven-field table
 * for the dex search. Strings added through addUsingString go into a kind-0 ConditionGroup that is
 * created on first use.
 */
package app.matcher;

import app.match.TextMatch;
import app.query.Query;
import app.serial.BufferBuilder;

import java.util.ArrayList;
import java.util.List;

/** A method; types are Java class names, paramCount -1 means any. */
public final class MethodCondition {
    public TextMatch name;
    public Query modifierQuery;
    public ClassCondition declaringClass;
    public String returnType;
    /**
     * write passes -1 as the default for this field, so an unset count matches the default.
     */
    public int paramCount = -1;
    public List<String> paramTypes;
    public ConditionGroup usingStrings;

    public void setReturnType(Class<?> type) {
        returnType = type.getName();
    }

    public void setParamCount(int count) {
        paramCount = count;
    }

    /**
     * Replaces any earlier list. Calling it with no types gives an empty list, which is written as
     * an empty vector, unlike a null list.
     */
    public void setParamTypes(Class<?>... types) {
        paramTypes = new ArrayList<>();
        for (Class<?> type : types) {
            paramTypes.add(type.getName());
        }
    }

    public void addUsingString(String text) {
        if (usingStrings == null) {
            usingStrings = new ConditionGroup(0);
        }
        StringCondition condition = new StringCondition();
        condition.setValue(text);
        usingStrings.add(condition);
    }

    /**
     * Every nested part is written before startTable(7), and each unset part becomes offset 0.
     */
    public int write(BufferBuilder builder) {
        int nameOffset = name != null ? name.write(builder) : 0;
        int modifiers = modifierQuery != null ? modifierQuery.write(builder) : 0;
        int declaring = declaringClass != null ? declaringClass.write(builder) : 0;
        int returnOffset = returnType != null ? builder.createString(returnType) : 0;
        int params = paramTypes != null ? builder.stringVector(paramTypes) : 0;
        int strings = usingStrings != null ? usingStrings.write(builder) : 0;
        builder.startTable(7);
        builder.addOffset(0, nameOffset, 0);
        builder.addOffset(1, modifiers, 0);
        builder.addOffset(2, declaring, 0);
        builder.addOffset(3, returnOffset, 0);
        builder.addInt(4, paramCount, -1);
        builder.addOffset(5, params, 0);
        builder.addOffset(6, strings, 0);
        return builder.endTable();
    }
}
