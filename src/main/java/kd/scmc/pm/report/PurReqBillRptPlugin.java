/*
 * Shapes the filter panel of the requirement-apply report before any query runs.
 * afterCreateNewData fills a default organization and today's date range. propertyChanged clears
 * the department, material and project fields whenever the organization changes. beforeF7Select
 * limits the organization picker to permitted orgs and refuses the other pickers until an
 * organization is set. verifyQuery blocks the query until the organization and both dates are
 * filled. All of these handlers read the model field "orgfield", so it is the state they share.
 */
package kd.scmc.pm.report;

import java.util.Date;
import java.util.EventObject;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.report.IReportView;
import kd.bos.report.plugin.AbstractReportFormPlugin;
import kd.bos.servicehelper.org.model.OrgViewTypeEnum;
import kd.scm.pssc.business.helper.OrgHelper;
import kd.scm.pssc.common.utils.DateUtil;
import kd.scm.pssc.report.PurRptHelper;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class PurReqBillRptPlugin extends AbstractReportFormPlugin implements BeforeF7SelectListener {
    /**
     * Makes this plugin the before-F7 listener of the four picker fields; beforeF7Select only runs
     * for a field registered here. A control absent from the view is skipped, so a layout without
     * one of these fields still loads.
     */
    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);
        IReportView view = this.getView();
        BasedataEdit org = (BasedataEdit) view.getControl("orgfield");
        if (org != null)
            org.addBeforeF7SelectListener(this);
        BasedataEdit reqDept = (BasedataEdit) view.getControl("reqdeptfield");
        if (reqDept != null)
            reqDept.addBeforeF7SelectListener(this);
        BasedataEdit material = (BasedataEdit) view.getControl("materialfield");
        if (material != null)
            material.addBeforeF7SelectListener(this);
        BasedataEdit project = (BasedataEdit) view.getControl("projectfield");
        if (project != null)
            project.addBeforeF7SelectListener(this);
    }

    @Override
    public void afterCreateNewData(EventObject event) {
        IDataModel model = this.getModel();
        DynamicObject org = (DynamicObject) model.getValue("orgfield");
        //默认需求组织
        if (org == null) {
            long orgId = RequestContext.get().getOrgId();
            // The same permission lookup is repeated in beforeF7Select, so the default and the
            // picker list draw on the same set of orgs.
            List<Long> hasPermissionOrgList = OrgHelper.getHasPermissionOrg(getView().getFormShowParameter().getFormId(),
                    OrgViewTypeEnum.IS_ORGUNIT.getViewType(), getView());
            Long defaultOrg = PurRptHelper.getDefaultOrg(hasPermissionOrgList, orgId);
            if (defaultOrg != null)
                this.getModel().setValue("orgfield", defaultOrg);
        }
        //日期默认当天
        Date now = new Date();
        if (model.getValue("startdatefield") == null)
            model.setValue("startdatefield", DateUtil.getStartOfDay(now));
        if (model.getValue("enddatefield") == null)
            model.setValue("enddatefield", now);
    }

    @Override
    public void beforeBindData(EventObject event) {

    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        super.propertyChanged(args);
        IDataModel model = getModel();
        String field = args.getProperty().getName();
        ChangeData[] changeData = args.getChangeSet();
        Object newValue = changeData[0].getNewValue();
        Object oldValue = changeData[0].getOldValue();
        switch (field) {
            case "orgfield":// 需求组织
                // Returns early only when the org is set again to the same non-null value. A
                // change to another org, or to or from null, clears the three dependent fields, so
                // they cannot keep values picked under the previous organization.
                if (newValue != null && newValue.equals(oldValue)) {
                    return;
                }
                //需求申请部门、物料编码、项目编码置空
                if (model.getValue("reqdeptfield") != null) {
                    model.setValue("reqdeptfield",null);
                }
                if (model.getValue("materialfield") != null) {
                    model.setValue("materialfield",null);
                }
                if (model.getValue("projectfield") != null) {
                    model.setValue("projectfield",null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String fieldKey = beforeF7SelectEvent.getProperty().getName();
        ListShowParameter showParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        DynamicObject org = (DynamicObject) getModel().getValue("orgfield");
        switch (fieldKey) {
            case "orgfield":
                List<Long> orgList = OrgHelper.getHasPermissionOrg(getView().getFormShowParameter().getFormId(),
                        OrgViewTypeEnum.IS_ORGUNIT.getViewType(), getView());
                // The list is filtered to the ids returned for this form, the same list
                // afterCreateNewData uses to pick its default.
                showParameter.getListFilterParameter().setFilter(new QFilter("id", "in", orgList));
                break;
            case "reqdeptfield":// 需求申请部门
                if (org == null) {
                    showOrgTipNotification(beforeF7SelectEvent);
                    return;
                }
                break;
            case "materialfield":// 物料编码
            case "projectfield":// 项目编码
                if (org == null) {
                    showOrgTipNotification(beforeF7SelectEvent);
                    return;
                }
                // setShowApproved(false) is applied only to the material and project lists; the
                // department list keeps its default.
                showParameter.setShowApproved(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean verifyQuery(ReportQueryParam queryParam) {
        // 在点击查询时，判断组织不为空
        FilterInfo filter = queryParam.getFilter();
        DynamicObject org = filter.getDynamicObject("orgfield");
        if (org == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择需求组织。", "PurReqBillRptPlugin_0", "scmc-pm-report", new Object[0]));
            return false;
        }
        // 判断日期不为空
        Date startDate = filter.getDate("startdatefield");
        Date endDate = filter.getDate("enddatefield");
        if (startDate == null || endDate == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择日期。", "PurReqBillRptPlugin_1", "scmc-pm-report", new Object[0]));
            return false;
        }
        return true;
    }

    /**
     * Shows the same organization prompt and resource key as verifyQuery, then cancels the event
     * so the picker does not open.
     */
    private void showOrgTipNotification(BeforeF7SelectEvent beforeF7SelectEvent) {
        this.getView().showTipNotification(ResManager.loadKDString("请选择需求组织。", "PurReqBillRptPlugin_0", "scmc-pm-report", new Object[0]));
        beforeF7SelectEvent.setCancel(true);
    }

}
