/*
 * Checks the pm_reqbillrpt form: the defaults filled on open, how changing the org resets
 * dependent filters, which pickers and queries are refused (null result plus a tip), and which
 * bills a query returns under each filter. Each test opens its own view through Reports.open, so
 * the request context is set again before every form.
 */
package kd.scmc.pm.report;

import static kd.scmc.pm.report.Reports.open;
import static kd.scmc.pm.report.Reports.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.report.ReportView;
import kd.scm.pssc.common.utils.DateUtil;

/**
 * Form pm_reqbillrpt: PurReqBillRptPlugin and PurReqBillRptQuery on example/data.sql.
 */
class ReqBillRptTest {

    private static List<String> sortedBillnos(ReportView view) {
        // Sorting makes the check independent of query order; duplicates stay, since the query
        // gives one row per entry.
        return values(view.query(), "billno").stream().sorted().toList();
    }

    @Test
    void openFillsCurrentOrgAndToday() {
        ReportView view = open("pm_reqbillrpt", 1, 1);
        assertEquals(1L, ((DynamicObject) view.getValue("orgfield")).getPkValue());
        // The start date defaults to midnight today, while the end date is compared only by its
        // day because it may carry a time of day.
        assertEquals(DateUtil.getStartOfDay(new Date()), view.getValue("startdatefield"));
        assertEquals(DateUtil.getStartOfDay(new Date()), DateUtil.getStartOfDay((Date) view.getValue("enddatefield")));
    }

    @Test
    void defaultOrgFallsBackToFirstPermittedOrNone() {
        // User 2 opening in org 1 gets org 2, the first permitted org, and user 3, with no
        // permitted org, gets none.
        assertEquals(2L, ((DynamicObject) open("pm_reqbillrpt", 2, 1).getValue("orgfield")).getPkValue());
        assertNull(open("pm_reqbillrpt", 3, 1).getValue("orgfield"));
    }

    @Test
    void changingOrgClearsDepartmentMaterialAndProject() {
        ReportView view = open("pm_reqbillrpt", 1, 1);
        view.setValue("reqdeptfield", new Object[]{11L});
        view.setValue("materialfield", new Object[]{1L});
        view.setValue("projectfield", 1L);
        // Setting the org it already holds keeps the material, as the next line checks; only a
        // real change clears it.
        view.setValue("orgfield", 1L);
        assertEquals(1, ((List<?>) view.getValue("materialfield")).size());
        // Switching to org 2 empties the list filters and sets the single project back to null.
        view.setValue("orgfield", 2L);
        assertTrue(((List<?>) view.getValue("reqdeptfield")).isEmpty());
        assertTrue(((List<?>) view.getValue("materialfield")).isEmpty());
        assertNull(view.getValue("projectfield"));
    }

    @Test
    void pickers() {
        ReportView view = open("pm_reqbillrpt", 1, 1);
        assertEquals(List.of("1", "2", "3", "4"), values(view.clickF7("orgfield"), "id"));
        assertEquals(List.of("1", "2", "3", "4", "5"), values(view.clickF7("materialfield"), "id"));
        assertEquals(List.of("1", "2", "3"), values(view.clickF7("projectfield"), "id"));
        // With no org, all three of these pickers refuse and each adds one tip, giving three.
        view.setValue("orgfield", null);
        assertNull(view.clickF7("reqdeptfield"));
        assertNull(view.clickF7("materialfield"));
        assertNull(view.clickF7("projectfield"));
        assertEquals(3, view.getTips().size());
    }

    @Test
    void queryNeedsOrgAndDates() {
        ReportView view = open("pm_reqbillrpt", 1, 1);
        view.setValue("startdatefield", null);
        assertNull(view.query());
        view.setValue("orgfield", null);
        view.setValue("startdatefield", new Date());
        // Tips are not cleared between the two refused queries (missing start date, then missing
        // org), so two are left.
        assertNull(view.query());
        assertEquals(2, view.getTips().size());
    }

    @Test
    void queryReturnsAuditedEntriesOfOrgAndDay() {
        ReportView view = open("pm_reqbillrpt", 1, 1);
        // RA-003 is not audited, RA-004 is three days old, RA-005 belongs to Plant A.
        assertEquals(List.of("RA-001", "RA-001", "RA-002"), sortedBillnos(view));
        // The field list, in order, is part of the check, so adding or moving a column breaks this
        // test.
        assertEquals(List.of("org", "bizorg", "billno", "billtype", "biztime", "dept", "bizuser", "materialmasterid", "auxpty",
                "unit", "qty", "project", "applyqty", "matoutqty", "reqdes", "id"), view.query().getFieldNames());
    }

    @Test
    void datesCountWholeDays() {
        ReportView view = open("pm_reqbillrpt", 1, 1);
        // RA-002 is at 23:00 today; the end date counts until the end of its day.
        view.setValue("enddatefield", DateUtil.getStartOfDay(new Date()));
        view.setValue("startdatefield", new Date(System.currentTimeMillis() - 3 * 86400000L));
        assertEquals(List.of("RA-001", "RA-001", "RA-002", "RA-004"), sortedBillnos(view));
    }

    @Test
    void eachFilterNarrowsTheRows() {
        ReportView view = open("pm_reqbillrpt", 1, 1);
        view.setValue("reqdeptfield", new Object[]{11L});
        // Department 11 keeps only RA-001's two entries.
        assertEquals(List.of("RA-001", "RA-001"), sortedBillnos(view));
        view.setValue("materialfield", new Object[]{2L});
        // Material 2 narrows those two entries to one row.
        assertEquals(List.of("2"), values(view.query(), "materialmasterid"));
        view.setValue("materialfield", null);
        view.setValue("projectfield", 1L);
        // With material cleared, project 1 leaves the entry of material 1.
        assertEquals(List.of("1"), values(view.query(), "materialmasterid"));
        view.setValue("reqdeptfield", null);
        view.setValue("projectfield", null);
        view.setValue("applymanfield", new Object[]{2L});
        // With department and project cleared, applicant 2 leaves RA-002 alone.
        assertEquals(List.of("RA-002"), sortedBillnos(view));
    }
}
