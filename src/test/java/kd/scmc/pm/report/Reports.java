/*
 * Test helpers: open puts the user and org into the shared request context before building a
 * ReportView, so each form opens as that user; values reads one column of a data set as strings.
 */
package kd.scmc.pm.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.report.ReportView;

/**
 * Opens the report forms on example/data.sql as the program does, and reads their rows.
 */
public class Reports {

    public static ReportView open(String formId, long userId, long orgId) {
        RequestContext.get().setCurrUserId(userId);
        RequestContext.get().setOrgId(orgId);
        return new ReportView(formId);
    }

    public static List<String> values(DataSet data, String field) {
        List<String> values = new ArrayList<>();
        for (Row row : data) {
            // String.valueOf turns a missing value into "null", which is why tests expect "null"
            // entries.
            values.add(String.valueOf(row.get(field)));
        }
        return values;
    }
}
