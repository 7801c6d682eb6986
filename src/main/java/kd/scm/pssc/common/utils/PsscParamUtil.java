/*
 * Tells whether any org in a list has a parameter enabled, by querying pssc_orgparam for rows that
 * match all three filters and checking only whether a first row exists.
 */
package kd.scm.pssc.common.utils;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PsscParamUtil {

    /**
     * Whether some org of the list has the parameter enabled.
     */
    public static boolean hasGroupIsolation(List<Long> orgIds, String param) {
        QFilter[] filters = {new QFilter("org", "in", orgIds), new QFilter("param", "=", param), new QFilter("enable", "=", true)};
        return QueryServiceHelper.queryDataSet(PsscParamUtil.class.getName(), "pssc_orgparam", "org", filters, null).iterator().hasNext();
    }
}
