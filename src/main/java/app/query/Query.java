/*
 * Serializes a search as a two-field table made of the scope names and a condition picked by kind.
 * writeTo finishes the buffer with this table as its root, so it is the call for a top-level
 * query; nested uses, such as a method's modifier condition, call write.
 */
package app.query;

import app.match.ModifierMatch;
import app.matcher.ClassCondition;
import app.matcher.MethodCondition;
import app.result.ClassInfo;
import app.serial.BufferBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A search for classes (kind 0) or methods (kind 1), or a modifier condition (kind 2). The scope
 * holds package prefixes or ClassInfo; a null entry stands for no class.
 */
public final class Query {
    public final int kind;
    public Set<?> searchScope;
    public Object matcher;

    public Query(int kind) {
        this.kind = kind;
    }

    public void writeTo(BufferBuilder builder) {
        builder.finish(write(builder));
    }

    // Table: 0 scope names, 1 matcher.
    public int write(BufferBuilder builder) {
        int scope = 0;
        if (searchScope != null) {
            List<String> names = new ArrayList<>();
            for (Object entry : searchScope) {
                // Null entries are skipped, and a ClassInfo becomes its dotted name, so Lpkg/Cls;
                // is written as pkg.Cls.
                if (entry != null) {
                    names.add(entry instanceof ClassInfo ? ((ClassInfo) entry).getName() : (String) entry);
                }
            }
            scope = builder.stringVector(names);
        }
        // Any kind other than 0 or 1 is read as a ModifierMatch.
        int condition = kind == 0 ? ((ClassCondition) matcher).write(builder)
                : kind == 1 ? ((MethodCondition) matcher).write(builder) : ((ModifierMatch) matcher).write(builder);
        builder.startTable(2);
        builder.addOffset(0, scope, 0);
        builder.addOffset(1, condition, 0);
        return builder.endTable();
    }
}
