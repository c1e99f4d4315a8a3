package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for xUtils: a where clause with bound values.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        sql.append(sql.length() > 0 ? " and " : "").append(column).append(' ').append(op).append(' ');
        if (value instanceof Collection) {
            String sep = "";
            sql.append('(');
            for (Object item : (Collection<?>) value) {
                sql.append(sep).append('?');
                args.add(String.valueOf(item));
                sep = ",";
            }
            sql.append(')');
        } else {
            sql.append('?');
            // A null value is bound here as the text null, whereas xUtils writes IS NULL for an =
            // null condition.
            args.add(String.valueOf(value));
        }
        return this;
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
