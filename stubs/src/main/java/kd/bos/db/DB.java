// Stands in for the platform's database access: one shared H2 connection in memory with scm.sql and the host's data file.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;

public class DB {
    private static Connection connection;

    // The data file is named by the system property scm.data.
    public static synchronized Connection getConnection() throws SQLException {
        if (connection == null) {
            String data = System.getProperty("scm.data");
            connection = DriverManager.getConnection("jdbc:h2:mem:scm;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE;INIT=RUNSCRIPT FROM 'classpath:scm.sql'"
                    + (data == null ? "" : "\\;RUNSCRIPT FROM '" + data + "'"));
        }
        return connection;
    }

    /**
     * algoKey and route are ignored here and every query runs on the one shared connection,
     * whereas the platform picks the database by route.
     */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i] instanceof Date date ? new Timestamp(date.getTime()) : params[i]);
            }
            ResultSet resultSet = statement.executeQuery();
            ResultSetMetaData meta = resultSet.getMetaData();
            List<String> fields = new ArrayList<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                fields.add(meta.getColumnLabel(i));
            }
            List<Object[]> rows = new ArrayList<>();
            while (resultSet.next()) {
                Object[] row = new Object[fields.size()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = resultSet.getObject(i + 1);
                }
                rows.add(row);
            }
            return new DataSet(fields, rows);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }
}
