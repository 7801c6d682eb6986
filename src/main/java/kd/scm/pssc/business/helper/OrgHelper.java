/*
 * Lists the org ids granted to the signed-in user for one form, by querying perm_userorg with the
 * request context's user id and the given form id.
 */
package kd.scm.pssc.business.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.report.IReportView;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgHelper {

    /**
     * The orgs the current user may use on the form.
     */
    public static List<Long> getHasPermissionOrg(String formId, String viewType, IReportView view) {
        QFilter[] filters = {new QFilter("userid", "=", RequestContext.get().getCurrUserId()), new QFilter("formid", "=", formId)};
        List<Long> orgs = new ArrayList<>();
        // The list keeps query order, and PurRptHelper.getDefaultOrg falls back to its first
        // entry.
        for (Row row : QueryServiceHelper.queryDataSet(OrgHelper.class.getName(), "perm_userorg", "org", filters, null)) {
            // The org column must come back as a Long, or this cast throws ClassCastException.
            orgs.add((Long) row.get("org"));
        }
        return orgs;
    }
}
