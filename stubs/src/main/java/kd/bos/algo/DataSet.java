// Stands in for the platform's data set: rows of named columns in memory, with select, left join and sort.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class DataSet implements Iterable<Row> {
    private final List<String> fields;
    private final List<Object[]> rows;

    public DataSet(List<String> fields, List<Object[]> rows) {
        this.fields = fields;
        this.rows = rows;
    }

    public List<String> getFieldNames() {
        return fields;
    }

    public DataSet select(String selectFields) {
        return select(selectFields.split(","));
    }

    private DataSet select(String[] names) {
        List<Object[]> selected = new ArrayList<>();
        for (Row row : this) {
            selected.add(Arrays.stream(names).map(row::get).toArray());
        }
        return new DataSet(List.of(names), selected);
    }

    public Join leftJoin(DataSet right) {
        return new Join(this, right);
    }

    // Each order is "field", "field asc" or "field desc"; nulls come first.
    public DataSet orderBy(String[] orders) {
        Comparator<Object[]> comparator = (a, b) -> 0;
        for (String order : orders) {
            String[] parts = order.trim().split("\\s+");
            int i = index(parts[0]);
            Comparator<Object[]> byField = Comparator.comparing(r -> (Comparable) r[i], Comparator.nullsFirst(Comparator.naturalOrder()));
            comparator = comparator.thenComparing(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? byField.reversed() : byField);
        }
        List<Object[]> sorted = new ArrayList<>(rows);
        sorted.sort(comparator);
        return new DataSet(fields, sorted);
    }

    @Override
    public Iterator<Row> iterator() {
        // Each call starts a fresh pass over the rows held in memory, so a data set of this stub
        // can be iterated many times, unlike the platform's DataSet, which one pass consumes.
        return rows.stream().map(r -> (Row) field -> r[index(field)]).iterator();
    }

    private int index(String field) {
        int i = fields.indexOf(field.trim());
        if (i < 0) {
            throw new IllegalArgumentException("no field " + field + " in " + fields);
        }
        return i;
    }

    public static class Join {
        private final DataSet left;
        private final DataSet right;
        private String leftKey;
        private String rightKey;
        private String[] leftFields;
        private String[] rightFields;

        private Join(DataSet left, DataSet right) {
            this.left = left;
            this.right = right;
        }

        public Join on(String leftKey, String rightKey) {
            this.leftKey = leftKey;
            this.rightKey = rightKey;
            return this;
        }

        public Join select(String[] leftFields, String[] rightFields) {
            this.leftFields = leftFields;
            this.rightFields = rightFields;
            return this;
        }

        // A left row with no match keeps nulls in the right fields; each match gives a row.
        public DataSet finish() {
            List<String> names = new ArrayList<>(List.of(leftFields));
            names.addAll(List.of(rightFields));
            List<Object[]> joined = new ArrayList<>();
            for (Row l : left) {
                Object key = l.get(leftKey);
                boolean matched = false;
                for (Row r : right) {
                    if (key != null && Objects.equals(key, r.get(rightKey))) {
                        joined.add(row(l, r));
                        matched = true;
                    }
                }
                if (!matched) {
                    joined.add(row(l, field -> null));
                }
            }
            return new DataSet(names, joined);
        }

        private Object[] row(Row l, Row r) {
            List<Object> values = new ArrayList<>();
            for (String field : leftFields) {
                values.add(l.get(field));
            }
            for (String field : rightFields) {
                values.add(r.get(field));
            }
            return values.toArray();
        }
    }
}
