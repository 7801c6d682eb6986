/*
 * Builds the report's rows by querying requirement-apply bills (pm_requirapplybill) at entry
 * level, one row per billentry line. query asks getFilters for conditions built from the panel
 * values. It then reads the columns listed by getSelectFields and narrows them to getShowFields,
 * so the two lists must stay in step: every show field needs a matching column or alias in the
 * select list. Entry fields are selected as billentry.field and given a bare alias, which is the
 * name the show list uses.
 */
package kd.scmc.pm.report;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.mpscmm.msbd.common.enums.StatusEnum;
import kd.scm.pssc.common.utils.DateUtil;
import kd.scm.pssc.report.PurRptHelper;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class PurReqBillRptQuery extends AbstractReportListDataPlugin {

    /**
     * Prefix of the entry collection; each entry column is written as ENTITY.field and aliased
     * back to the bare field name.
     */
    private static final String ENTITY = "billentry";

    @Override
    public DataSet query(ReportQueryParam reportQueryParam, Object o) {
        FilterInfo filterInfo = reportQueryParam.getFilter();

        //组装过滤条件
        List<QFilter> qFilters = this.getFilters(filterInfo);
        // No order-by is passed, so row order is left to the query service.
        DataSet dataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), "pm_requirapplybill",
                getSelectFields(), qFilters.toArray(new QFilter[0]), null);
        // Drops every selected column that is not in the show list, keeping only the columns the
        // report displays.
        dataSet = dataSet.select(this.getShowFields());
        return dataSet;
    }

    /**
     * 显示字段
     */
    protected String getShowFields() {
        return "org,bizorg,billno,billtype,biztime," + "dept,bizuser,"
                + "materialmasterid,auxpty,unit,qty," + "project," + "applyqty,matoutqty,reqdes,id";
    }

    /**
     * 组装SQL参数(select clause)
     */
    protected String getSelectFields() {
        List<String> selectFields = new ArrayList<>(36);
        selectFields.add("id");
        selectFields.add("org");
        selectFields.add("bizorg");
        selectFields.add("billtype");
        selectFields.add("billno");
        selectFields.add("biztime");
        selectFields.add("dept");
        selectFields.add("bizuser");
        selectFields.add(ENTITY + ".materialmasterid as materialmasterid"); // 物料编码
        selectFields.add(ENTITY + ".auxpty as auxpty"); // 辅助属性
        selectFields.add(ENTITY + ".unit as unit"); // 单位
        selectFields.add(ENTITY + ".qty as qty"); // 需求数量
        selectFields.add(ENTITY + ".project as project"); // 项目
        selectFields.add(ENTITY + ".applyqty as applyqty"); // 申购数量
        selectFields.add(ENTITY + ".matoutqty as matoutqty"); // 发料数量
        // The close status, terminate status, audit option and option columns are fetched but are
        // not in getShowFields, so the select in query removes them from the output.
        selectFields.add(ENTITY + ".rowclosestatus as rowclosestatus"); // 行关闭状态
        selectFields.add(ENTITY + ".rowterminatestatus as rowterminatestatus"); // 行终止状态
        selectFields.add(ENTITY + ".reqdes as reqdes"); // 备注
        selectFields.add(ENTITY + ".auditoption as auditoption");
        selectFields.add(ENTITY + ".option as option");
        return String.join(",", selectFields);
    }

    /**
     * 根据过滤参数组装成QFilter列表
     */
    protected List<QFilter> getFilters(FilterInfo filterInfo) {
        List<QFilter> filters = new ArrayList<>(16);
        // 允许为空的组织
        DynamicObject org = filterInfo.getDynamicObject("orgfield");
        if (org != null)
            filters.add(new QFilter("org", "=", org.getPkValue()));

        // 需求申请部门
        DynamicObjectCollection dept = filterInfo.getDynamicObjectCollection("reqdeptfield");
        if (dept != null && dept.size() > 0)
            filters.add(new QFilter("dept", "in", PurRptHelper.dynamicObjectCollectionToIdArray(dept)));

        DynamicObjectCollection applyMan = filterInfo.getDynamicObjectCollection("applymanfield");
        if (applyMan != null && applyMan.size() > 0)
            filters.add(new QFilter("bizuser", "in", PurRptHelper.dynamicObjectCollectionToIdArray(applyMan)));

        DynamicObjectCollection material = filterInfo.getDynamicObjectCollection("materialfield");
        if (material != null && material.size() > 0)
            filters.add(new QFilter("billentry.materialmasterid", "in",
                    PurRptHelper.dynamicObjectCollectionToIdArray(material)));

        // Both bounds on biztime are inclusive, after passing each date through
        // DateUtil.getStartOrEndDate with false for the lower bound and true for the upper bound.
        Date startDate = filterInfo.getDate("startdatefield");
        if (startDate != null) {
            filters.add(new QFilter("biztime", ">=", DateUtil.getStartOrEndDate(startDate, false)));
        }
        Date endDate = filterInfo.getDate("enddatefield");
        if (endDate != null) {
            filters.add(new QFilter("biztime", "<=", DateUtil.getStartOrEndDate(endDate, true)));
        }
        DynamicObject project = filterInfo.getDynamicObject("projectfield");
        if (project != null)
            filters.add(new QFilter("billentry.project", "=", project.getPkValue()));
        // 默认单据状态为已审核
        filters.add(new QFilter("billstatus", "=", StatusEnum.AUDIT.getValue()));
        return filters;
    }

}
