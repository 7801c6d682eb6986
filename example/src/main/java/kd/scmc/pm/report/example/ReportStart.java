/*
 * The start: opens a report form on example/data.sql as the signed-in user (-Duser, -Dorg), applies
 * each argument in order (key=value sets a filter: ids comma-separated, dates yyyy-MM-dd, empty =
 * none; f7=key opens that picker), then clicks query and prints the tips or the rows.
 */
package kd.scmc.pm.report.example;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.entity.report.AbstractReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.report.ReportView;

/**
 * Reads the run's settings from system properties and arguments, drives one ReportView step by
 * step, and prints the filters after each step and the rows at the end; all output goes to
 * standard out.
 */
public class ReportStart {

    public static void main(String[] args) throws Exception {
        // DB reads this property only when it first opens its connection, so it has to be set
        // before the view runs any query; the data file is loaded after scm.sql.
        System.setProperty("scm.data", "example/data.sql");
        // Long.getLong gives 1 when -Duser or -Dorg is absent or not a number; both are set before
        // the view is built, so the form opens as that user and org.
        RequestContext.get().setCurrUserId(Long.getLong("user", 1L));
        RequestContext.get().setOrgId(Long.getLong("org", 1L));
        // args[0] is the form id and the other arguments are steps, so a run needs at least one
        // argument.
        ReportView view = new ReportView(args[0]);
        printFilters(view);
        for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
            // The limit of 2 keeps any later '=' inside the value, so "a=b=c" sets key a to "b=c".
            String[] keyValue = arg.split("=", 2);
            // Clearing first means a refusal printed below lists only the tips of this step.
            view.getTips().clear();
            if (keyValue[0].equals("f7")) {
                DataSet rows = view.clickF7(keyValue[1]);
                System.out.println("f7 " + keyValue[1] + ": " + (rows == null ? "refused " + view.getTips() : ""));
                // Null columns make print head the picker rows with raw field names; print returns
                // at once on a refused (null) picker.
                print(rows, null);
            } else {
                String value = keyValue[1];
                // An empty value gives null, which clears the filter; a value with '-' is parsed
                // as a yyyy-MM-dd date at midnight; anything else becomes Object[] of Longs, so
                // "11,12" gives {11L, 12L}.
                view.setValue(keyValue[0], value.isEmpty() ? null : value.contains("-")
                        ? new SimpleDateFormat("yyyy-MM-dd").parse(value) : Arrays.stream(value.split(",")).map(Long::valueOf).toArray());
                printFilters(view);
            }
        }
        view.getTips().clear();
        DataSet data = view.query();
        System.out.println("query: " + (data == null ? "refused " + view.getTips() : ""));
        print(data, view.getColumns());
    }

    private static void printFilters(ReportView view) {
        List<String> filters = new ArrayList<>();
        view.getValues().forEach((key, value) -> filters.add(key + "=" + text(value)));
        System.out.println("filters: " + String.join(", ", filters));
    }

    private static void print(DataSet data, List<AbstractReportColumn> columns) {
        if (data == null) {
            return;
        }
        List<String> header = new ArrayList<>();
        for (int i = 0; i < data.getFieldNames().size(); i++) {
            // Captions are taken from the columns by position, so column i must describe field i.
            header.add(columns == null ? data.getFieldNames().get(i) : ((ReportColumn) columns.get(i)).getCaption().toString());
        }
        System.out.println(String.join("\t", header));
        for (Row row : data) {
            List<String> values = new ArrayList<>();
            for (String field : data.getFieldNames()) {
                values.add(text(row.get(field)));
            }
            System.out.println(String.join("\t", values));
        }
    }

    private static String text(Object value) {
        // Dates keep their time of day, so an end date at 23:59:59 shows as such; null prints as
        // "null".
        return value instanceof Date date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) : String.valueOf(value);
    }
}
