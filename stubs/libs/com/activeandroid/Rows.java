// Stand-in for ActiveAndroid (not served by any registry): the rows of a model table, for the
// query classes.
package com.activeandroid;

import java.util.List;

public final class Rows {
    private Rows() {
    }

    public static <T extends Model> List<T> query(Class<T> type, String where, String[] args, String limit) {
        return Model.query(type, where, args, limit);
    }
}
