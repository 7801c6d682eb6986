/*
 * Checks the pm_purreqrpt form, whose org filter holds several orgs: defaults on open, clearing of
 * dependent filters when the org set changes, which pickers list what, the rule that the planner
 * picker needs exactly one org, refusals for missing orgs or dates and under group isolation, and
 * the rows and purchase figures a query returns. openWithOrgs and ids wrap the common steps; ids
 * turns a refused picker into null rather than reading a null data set.
 */
package kd.scmc.pm.report.purreqrpt;

import static kd.scmc.pm.report.Reports.open;
import static kd.scmc.pm.report.Reports.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.report.ReportColumn;
import kd.bos.report.ReportView;
import kd.scm.pssc.common.utils.DateUtil;

/**
 * Form pm_purreqrpt: PurReqBillRptPlugin and PurReqBillRptHandle on example/data.sql.
 */
class PurReqRptTest {

    /**
     * Opens as user 1 in org 1, then replaces the default orgs; called with no arguments it sets
     * an empty array, and the query on such a view is refused (see queryChecksOrgsAndDates).
     */
    private static ReportView openWithOrgs(Object... orgIds) {
        ReportView view = open("pm_purreqrpt", 1, 1);
        view.setValue("orgfield", orgIds);
        return view;
    }

    private static List<String> ids(ReportView view, String key) {
        DataSet rows = view.clickF7(key);
        return rows == null ? null : values(rows, "id");
    }

    @Test
    void openFillsDefaultOrgsAndToday() {
        // User 1 in context org 2 gets org 2 as the only default org, held as a collection of one
        // entity.
        ReportView view = open("pm_purreqrpt", 1, 2);
        DynamicObjectCollection orgs = (DynamicObjectCollection) view.getValue("orgfield");
        assertEquals(1, orgs.size());
        assertEquals(2L, orgs.get(0).getPkValue());
        assertEquals(DateUtil.getStartOfDay(new Date()), view.getValue("startdatefield"));
    }

    @Test
    void changingOrgsClearsDependentFilters() {
        ReportView view = openWithOrgs(1L);
        view.setValue("reqdeptfield", new Object[]{11L});
        view.setValue("materialfield", new Object[]{1L});
        view.setValue("projectfield", 1L);
        view.setValue("operatorfield", new Object[]{11L});
        // Going from {1} to {1, 2} changes the set, which empties the three list filters and sets
        // the project to null.
        view.setValue("orgfield", new Object[]{1L, 2L});
        for (String key : new String[]{"reqdeptfield", "materialfield", "operatorfield"}) {
            assertTrue(((List<?>) view.getValue(key)).isEmpty(), key);
        }
        assertNull(view.getValue("projectfield"));
    }

    @Test
    void pickersListWhatTheChosenOrgsHold() {
        ReportView view = openWithOrgs(1L);
        assertEquals(List.of("1", "2", "3", "4"), ids(view, "orgfield"));
        // Departments follow the chosen orgs: org 1 holds 11 and 12, and adding org 2 below brings
        // in 21.
        assertEquals(List.of("11", "12"), ids(view, "reqdeptfield"));
        assertEquals(List.of("1", "2", "3"), ids(view, "materialfield"));
        assertEquals(List.of("1", "2"), ids(view, "projectfield"));
        assertEquals(List.of("11", "12"), ids(view, "operatorfield"));
        view.setValue("orgfield", new Object[]{1L, 2L});
        assertEquals(List.of("11", "12", "21"), ids(view, "reqdeptfield"));
        // None of these pickers refused, so no tip was added.
        assertTrue(view.getTips().isEmpty());
    }

    @Test
    void plannerPickerNeedsExactlyOneOrg() {
        ReportView view = openWithOrgs(1L, 2L);
        // Two orgs make the planner picker refuse.
        assertNull(ids(view, "operatorfield"));
        view.setValue("orgfield", null);
        assertNull(ids(view, "operatorfield"));
        assertNull(ids(view, "reqdeptfield"));
        // One tip from the two-org refusal plus two from the no-org refusals of the planner and
        // department pickers.
        assertEquals(3, view.getTips().size());
        view.setValue("orgfield", new Object[]{4L});
        // With exactly one org, here 4, the planner picker lists that org's operators.
        assertEquals(List.of("21", "22"), ids(view, "operatorfield"));
    }

    @Test
    void queryChecksOrgsAndDates() {
        ReportView view = openWithOrgs();
        assertNull(view.query());
        view.setValue("orgfield", new Object[]{1L});
        view.setValue("enddatefield", null);
        assertNull(view.query());
        // One tip for the empty org set and one for the missing end date.
        assertEquals(2, view.getTips().size());
    }

    @Test
    void groupIsolationAllowsOneOrgWithPlanner() {
        // Workshop B1 (4) isolates its data; Plant B (3) is its parent.
        assertNull(openWithOrgs(1L, 4L).query());
        assertNull(openWithOrgs(3L).query());
        ReportView view = openWithOrgs(4L);
        // Org 4 alone is still refused until a planner is chosen, and the tip names the org.
        assertNull(view.query());
        assertTrue(view.getTips().get(0).contains("Workshop B1"));
        view.setValue("operatorfield", new Object[]{21L});
        // With planner 21 chosen, the query runs and returns RA-006.
        assertEquals(List.of("RA-006"), values(view.query(), "billno"));
    }

    @Test
    void queryRowsByFilters() {
        ReportView view = openWithOrgs(1L, 2L);
        // No planner chosen: every entry of the orgs' bills of today, audited or not.
        assertEquals(List.of("RA-005", "RA-003", "RA-002", "RA-001", "RA-001", "RA-001"), values(view.query(), "billno"));
        view.setValue("operatorfield", new Object[]{11L});
        // Planner 11 drops RA-005 and RA-002.
        assertEquals(List.of("RA-003", "RA-001", "RA-001", "RA-001"), values(view.query(), "billno"));
        view.setValue("materialfield", new Object[]{2L});
        assertEquals(List.of("RA-001"), values(view.query(), "billno"));
        view.setValue("materialfield", null);
        view.setValue("projectfield", 1L);
        view.setValue("reqdeptfield", new Object[]{11L});
        view.setValue("applymanfield", new Object[]{1L});
        // Project 1, department 11 and applicant 1 together leave two entries of RA-001.
        assertEquals(List.of("RA-001", "RA-001"), values(view.query(), "billno"));
        view.setValue("startdatefield", new Date(System.currentTimeMillis() - 3 * 86400000L));
        view.setValue("projectfield", null);
        // Start three days back and end at midnight yesterday, counted to the end of that day,
        // leave only RA-004 once the project filter is cleared.
        view.setValue("enddatefield", DateUtil.getStartOfDay(new Date(System.currentTimeMillis() - 86400000L)));
        assertEquals(List.of("RA-004"), values(view.query(), "billno"));
    }

    @Test
    void purchaseFiguresFollowTheTrackerTable() {
        DataSet rows = openWithOrgs(1L).query();
        assertEquals(List.of("RA-003", "RA-002", "RA-001", "RA-001", "RA-001"), values(rows, "billno"));
        // Only the entries that have tracker rows get figures; the others come back null, which
        // Reports.values prints as "null".
        assertEquals(List.of("null", "null", "6.0000", "4.0000", "null"), values(rows, "orderqty"));
        assertEquals(List.of("null", "null", "4.0000", "0.0000", "null"), values(rows, "receiveqty"));
        assertEquals(List.of("null", "null", "3.0000", "0.0000", "null"), values(rows, "invqty"));
        // The purchase unit follows the same rows: set where figures exist, null elsewhere.
        assertEquals(List.of("null", "null", "kg", "kg", "null"), values(rows, "purunit"));
    }

    @Test
    void materialNameColumnHasItsCaption() {
        ReportView view = openWithOrgs(1L);
        DataSet rows = view.query();
        assertEquals(List.of("Steel", "Draft part", "Steel", "Steel", "Copper"), values(rows, "material_ref_name"));
        // Columns are indexed by the field's position in the data set, the same mapping
        // ReportStart.print uses.
        ReportColumn column = (ReportColumn) view.getColumns().get(rows.getFieldNames().indexOf("material_ref_name"));
        assertEquals("物料名称", column.getCaption().toString());
    }
}
