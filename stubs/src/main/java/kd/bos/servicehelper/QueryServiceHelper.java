// Stands in for the platform's ORM query service: entity paths turned into joined SQL on the stand-in database.
package kd.bos.servicehelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    // Items are "path", "path as alias" or "path alias"; a column is named by its alias, else its path.
    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters, String orderBys) {
        // The orderBys argument is ignored, so rows come back in the database's own order, unlike
        // the platform, which sorts by it. Entities are read as tables named after the entity, and
        // paths are resolved through JDBC foreign keys rather than through entity metadata.
        StringBuilder from = new StringBuilder(entity + " t0");
        Map<String, String[]> joins = new HashMap<>();
        Function<String, String> column = path -> column(entity, path, joins, from);
        List<String> items = new ArrayList<>();
        for (String item : selectFields.split(",")) {
            String[] parts = item.trim().split("\\s+");
            items.add(column.apply(parts[0]) + " \"" + parts[parts.length - 1] + "\"");
        }
        List<Object> params = new ArrayList<>();
        StringBuilder where = new StringBuilder(" where 1=1");
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            if (filter != null) {
                where.append(" and ").append(filter.toSql(column, params));
            }
        }
        return DB.queryDataSet(algoKey, null, "select " + String.join(",", items) + " from " + from + where, params.toArray());
    }

    // A first segment naming an entry joins table <entity>_<entry>; each further segment but the last
    // follows its column's foreign key.
    private static String column(String entity, String path, Map<String, String[]> joins, StringBuilder from) {
        String[] segments = path.split("\\.");
        String[] at = {"t0", entity};
        String prefix = "";
        for (int i = 0; i < segments.length - 1; i++) {
            prefix += segments[i] + ".";
            String[] join = joins.get(prefix);
            if (join == null) {
                String entry = entity + "_" + segments[i];
                boolean isEntry = i == 0 && exists(entry);
                join = new String[]{"t" + (joins.size() + 1), isEntry ? entry : foreignTable(at[1], segments[i])};
                from.append(" left join ").append(join[1]).append(' ').append(join[0]).append(" on ")
                        .append(isEntry ? join[0] + ".parentid = t0.id" : join[0] + ".id = " + at[0] + "." + segments[i]);
                joins.put(prefix, join);
            }
            at = join;
        }
        return at[0] + "." + segments[segments.length - 1];
    }

    private static boolean exists(String table) {
        try (ResultSet tables = DB.getConnection().getMetaData().getTables(null, null, table, null)) {
            return tables.next();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String foreignTable(String table, String column) {
        try (ResultSet keys = DB.getConnection().getMetaData().getImportedKeys(null, null, table)) {
            while (keys.next()) {
                if (column.equals(keys.getString("FKCOLUMN_NAME"))) {
                    return keys.getString("PKTABLE_NAME");
                }
            }
            throw new IllegalArgumentException("no foreign key " + table + "." + column);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
