// Stand-in for ActiveAndroid (not served by any registry): only what the app calls. The clauses
// are joined with AND; "?" take the arguments in order.
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins clauses and their arguments, as text, into one query; a Boolean argument goes in as true
 * or false, whereas ActiveAndroid passes 1 or 0.
 */
public final class From {
    private final Class<? extends Model> table;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();

    From(Class<? extends Model> table) {
        this.table = table;
    }

    public From where(String clause, Object... args) {
        return and(clause, args);
    }

    public From and(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        for (Object arg : args) {
            arguments.add(arg == null ? null : String.valueOf(arg));
        }
        return this;
    }

    public <T extends Model> List<T> execute() {
        return run(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = run("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> run(String limit) {
        return com.activeandroid.Rows.query((Class<T>) table, where.length() > 0 ? where.toString() : null,
                arguments.toArray(new String[0]), limit);
    }
}
