/*
 * Builds a class condition for the dex search and serializes it. The name, the using-strings group
 * and the method group are written first, then a three-field table that refers to them, with 0 for
 * any part left unset.
 */
package app.matcher;

import app.match.TextMatch;
import app.serial.BufferBuilder;

/** A class: its name, strings its own code loads, and methods it declares or inherits. */
public final class ClassCondition {
    public TextMatch className;
    public ConditionGroup usingStrings;
    public ConditionGroup methods;

    public void setClassName(String name, int matchType) {
        className = new TextMatch(name, matchType);
    }

    public void addMethod(MethodCondition method) {
        if (methods == null) {
            // The group is created on the first add with kind 1, so ConditionGroup.write casts
            // every item to MethodCondition.
            methods = new ConditionGroup(1);
        }
        methods.add(method);
    }

    public int write(BufferBuilder builder) {
        int name = className != null ? className.write(builder) : 0;
        int strings = usingStrings != null ? usingStrings.write(builder) : 0;
        int methodList = methods != null ? methods.write(builder) : 0;
        builder.startTable(3);
        builder.addOffset(0, name, 0);
        builder.addOffset(1, strings, 0);
        builder.addOffset(2, methodList, 0);
        return builder.endTable();
    }
}
