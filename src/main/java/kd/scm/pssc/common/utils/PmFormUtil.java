package kd.scm.pssc.common.utils;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PmFormUtil {

    /**
     * "operatorgrp in" the operator groups of the type in the org that have the user as an operator;
     * null when there is none.
     */
    public static QFilter getOperatorGroupByUserForAll(long userId, Long orgId, String groupType) {
        QFilter[] filters = {new QFilter("userid", "=", userId), new QFilter("operatorgrp.org", "=", orgId),
                new QFilter("operatorgrp.grouptype", "=", groupType)};
        List<Object> groups = new ArrayList<>();
        for (Row row : QueryServiceHelper.queryDataSet(PmFormUtil.class.getName(), "bd_operator", "operatorgrp", filters, null)) {
            groups.add(row.get("operatorgrp"));
        }
        return groups.isEmpty() ? null : new QFilter("operatorgrp", "in", groups);
    }
}
