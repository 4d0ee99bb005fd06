/*
 * Wraps text matched with type 1, contains, for use in a kind-0 ConditionGroup.
 */
package app.matcher;

import app.match.TextMatch;

/** A string the code must load (const-string) that contains the value. */
public final class StringCondition {
    public TextMatch value;

    public void setValue(String text) {
        value = new TextMatch(text, 1);
    }
}
