// Stands in for the platform's ORM filter: conditions on entity paths, rendered as SQL with parameters.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    // The expression is SQL as it stands, with ? for its parameters.
    public static QFilter of(String expression, Object... params) {
        return new QFilter(expression, null, params);
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    // column turns an entity path into its SQL column; an empty "in" matches nothing.
    public String toSql(Function<String, String> column, List<Object> params) {
        String sql;
        if (cp == null) {
            sql = property;
            params.addAll(List.of((Object[]) value));
        } else if (cp.equals("in")) {
            Collection<?> values = value instanceof Collection<?> c ? c : Arrays.asList((Object[]) value);
            sql = values.isEmpty() ? "1=0" : column.apply(property) + " in (" + "?,".repeat(values.size() - 1) + "?)";
            params.addAll(values);
        } else {
            sql = column.apply(property) + " " + cp + " ?";
            params.add(value);
        }
        for (QFilter filter : ands) {
            sql += " and " + filter.toSql(column, params);
        }
        return "(" + sql + ")";
    }
}
