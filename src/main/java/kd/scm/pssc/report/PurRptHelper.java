package kd.scm.pssc.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PurRptHelper {

    /**
     * orgId when it is permitted, else the first permitted org, else null.
     */
    public static Long getDefaultOrg(List<Long> hasPermissionOrgList, long orgId) {
        if (hasPermissionOrgList.contains(orgId)) {
            return orgId;
        }
        return hasPermissionOrgList.isEmpty() ? null : hasPermissionOrgList.get(0);
    }

    public static Object[] dynamicObjectCollectionToIdArray(DynamicObjectCollection collection) {
        return collection.stream().map(DynamicObject::getPkValue).toArray();
    }

    /**
     * The ids of the orgs; with withSub also of every org below them, each once.
     */
    public static List<Long> getAllOrg(DynamicObjectCollection orgs, boolean withSub) {
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject org : orgs) {
            orgIds.add((Long) org.getPkValue());
        }
        List<Long> parents = new ArrayList<>(orgIds);
        while (withSub && !parents.isEmpty()) {
            QFilter[] filters = {new QFilter("parent", "in", parents)};
            parents = new ArrayList<>();
            for (Row row : QueryServiceHelper.queryDataSet(PurRptHelper.class.getName(), "bos_org", "id", filters, null)) {
                Long id = (Long) row.get("id");
                if (!orgIds.contains(id)) {
                    orgIds.add(id);
                    parents.add(id);
                }
            }
        }
        return orgIds;
    }

    /**
     * Base data created by one of the orgs; null when there is no org.
     */
    public static QFilter getBaseDataFilter(String entity, List<Long> orgIds) {
        return orgIds.isEmpty() ? null : new QFilter("createorg", "in", orgIds);
    }
}
