/*
 * Drives the filter panel of a report form. When the panel is created it fills in a default org
 * and dates. When the org changes it clears the filters that depend on it. Before each base-data
 * picker opens, it narrows the picker to the chosen orgs. When a query runs it checks the filters
 * and forwards them. The listeners added in registerListener send every picker opening to
 * beforeF7Select, which reads the current orgfield value from the data model. verifyQuery decides
 * whether the query may run, and beforeQuery then copies the filter values into the query's custom
 * parameters.
 */
package kd.scmc.pm.report.purreqrpt;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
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
import kd.mpscmm.msbd.common.enums.OperatorGrpTypeEnum;
import kd.scm.pssc.business.helper.OrgHelper;
import kd.scm.pssc.common.utils.DateUtil;
import kd.scm.pssc.common.utils.PmFormUtil;
import kd.scm.pssc.common.utils.PsscParamUtil;
import kd.scm.pssc.report.PurRptHelper;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class PurReqBillRptPlugin extends AbstractReportFormPlugin implements BeforeF7SelectListener {

    @Override
    public void setMergeColums(List<String> mergeColums) {
        // Only delegates to the superclass, so merge columns behave exactly as in the base report
        // plugin.
        super.setMergeColums(mergeColums);
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        IReportView view = this.getView();
        // Each control lookup is null-checked because a filter field may be missing from the form
        // layout, and calling addBeforeF7SelectListener on a null control would throw.
        BasedataEdit org = (BasedataEdit) view.getControl("orgfield");
        if (org != null) {
            org.addBeforeF7SelectListener(this);
        }
        BasedataEdit reqDept = (BasedataEdit) view.getControl("reqdeptfield");
        if (reqDept != null) {
            reqDept.addBeforeF7SelectListener(this);
        }
        BasedataEdit material = (BasedataEdit) view.getControl("materialfield");
        if (material != null) {
            material.addBeforeF7SelectListener(this);
        }
        BasedataEdit project = (BasedataEdit) view.getControl("projectfield");
        if (project != null) {
            project.addBeforeF7SelectListener(this);
        }
        BasedataEdit operator = (BasedataEdit) view.getControl("operatorfield");
        if (operator != null) {
            operator.addBeforeF7SelectListener(this);
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        IDataModel model = this.getModel();
        DynamicObjectCollection org = (DynamicObjectCollection) model.getValue("orgfield");
        if (org == null || org.size() == 0) {
            // default to the current org, limited to the orgs the user has permission for
            long orgId = RequestContext.get().getOrgId();
            // Permission orgs are looked up for this report's form id with the org-unit view type.
            // PurRptHelper.getDefaultOrg then chooses from that list using the current org. A null
            // result leaves orgfield empty, and verifyQuery will later refuse the query.
            List<Long> hasPermissionOrgList = OrgHelper.getHasPermissionOrg(this.getView().getFormShowParameter().getFormId(), OrgViewTypeEnum.IS_ORGUNIT.getViewType(), this.getView());
            Long defaultOrg = PurRptHelper.getDefaultOrg(hasPermissionOrgList, orgId);
            if (defaultOrg != null) {
                // The org field holds a collection, so the single default id is passed as a
                // one-element array.
                this.getModel().setValue("orgfield", new Object[]{defaultOrg});
            }
        }

        // default date range: from the start of today until now
        Date now = new Date();
        // Each date is set only when it is empty, so a value already in the model is kept.
        if (model.getValue("startdatefield") == null) {
            model.setValue("startdatefield", DateUtil.getStartOfDay(now));
        }
        if (model.getValue("enddatefield") == null) {
            model.setValue("enddatefield", now);
        }
    }

    @Override
    public void beforeBindData(EventObject e) {
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        IDataModel model = this.getModel();

        String field = e.getProperty().getName();
        ChangeData[] changeData = e.getChangeSet();

        // Only the first entry of the change set is looked at.
        Object newValue = changeData[0].getNewValue();
        Object oldValue = changeData[0].getOldValue();

        switch (field) {
            case "orgfield":
                // clear the org-dependent filters when the org actually changes
                if (newValue != null && newValue.equals(oldValue)) {
                    return;
                }
                // Each dependent field is reset only when it holds a value, which skips a needless
                // setValue on fields that are already empty.
                if (model.getValue("reqdeptfield") != null) {
                    model.setValue("reqdeptfield", null);
                }
                if (model.getValue("materialfield") != null) {
                    model.setValue("materialfield", null);
                }
                if (model.getValue("projectfield") != null) {
                    model.setValue("projectfield", null);
                }
                if (model.getValue("operatorfield") != null) {
                    model.setValue("operatorfield", null);
                }
                break;
        }
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String fieldKey = beforeF7SelectEvent.getProperty().getName();
        ListShowParameter showParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        // The org is read from the live model, so each picker reflects the org chosen in the panel
        // at the moment it opens.
        DynamicObjectCollection org = (DynamicObjectCollection) getModel().getValue("orgfield");
        List<Long> listOrgId = null;
        if (org != null) {
            listOrgId = PurRptHelper.getAllOrg(org, false);
        } else {
            // A null org gives an empty list, so the later size checks and get(0) never run on
            // null.
            listOrgId = new ArrayList<>();
        }
        switch (fieldKey) {

            case "orgfield": {
                List<Long> orgList = OrgHelper.getHasPermissionOrg(this.getView().getFormShowParameter().getFormId(), OrgViewTypeEnum.IS_ORGUNIT.getViewType(), this.getView());
                showParameter.getListFilterParameter().setFilter(new QFilter("id", "in", orgList));
                break;
            }
            case "reqdeptfield":
                if (org == null || org.size() == 0) {
                    showOrgTipNotification(beforeF7SelectEvent);
                } else {
                    // The department filter is added to the existing QFilters list, whereas
                    // material and project replace the list filter through setFilter, so any
                    // preset department filters stay in force.
                    QFilter deptFilter = PurRptHelper.getBaseDataFilter("bos_adminorg", listOrgId);
                    // Approved display is turned off whether or not a filter came back; when
                    // getBaseDataFilter returns null, the picker opens without an org restriction.
                    showParameter.setShowApproved(false);
                    if (deptFilter != null) {
                        showParameter.getListFilterParameter().getQFilters().add(deptFilter);
                    }
                }
                break;
            case "materialfield":
                if (org == null || org.size() == 0) {
                    showOrgTipNotification(beforeF7SelectEvent);
                } else {
                    QFilter materialFilter = PurRptHelper.getBaseDataFilter("bd_material", listOrgId);
                    if (materialFilter != null) {
                        showParameter.getListFilterParameter().setFilter(materialFilter);
                    }
                    showParameter.setShowApproved(false);
                }
                break;
            case "projectfield":
                if (org == null || org.size() == 0) {
                    showOrgTipNotification(beforeF7SelectEvent);
                } else {
                    QFilter projectFilter = PurRptHelper.getBaseDataFilter("bd_project", listOrgId);
                    if (projectFilter != null) {
                        showParameter.getListFilterParameter().setFilter(projectFilter);
                    }
                    showParameter.setShowApproved(false);
                }
                break;
            case "operatorfield":
                if (org == null || org.size() == 0) {
                    showOrgTipNotification(beforeF7SelectEvent);
                } else if (org.size() > 1) {
                    getView().showTipNotification(ResManager.loadKDString("\u201c\u9700\u6c42\u7ec4\u7ec7\u201d\u53ea\u80fd\u9009\u62e9\u201c\u5355\u4e2a\u7ec4\u7ec7\u201d\u65f6\uff0c\u624d\u5141\u8bb8\u4f7f\u7528\u201c\u8ba1\u5212\u5458\u201d\u67e5\u8be2\u3002", "PurReqBillRptPlugin_2", "scm-pssc-report", new Object[0]));
                    beforeF7SelectEvent.setCancel(true);
                } else if (listOrgId.size() == 1) {
                    // Operator groups are resolved for the current user, the single org id and the
                    // PLANGRP group type.
                    QFilter operatorFilter = PmFormUtil.getOperatorGroupByUserForAll(RequestContext.get().getCurrUserId(), listOrgId.get(0), OperatorGrpTypeEnum.PLANGRP.getValue());

                    if (operatorFilter != null) {
                        showParameter.getListFilterParameter().setFilter(operatorFilter);
                    }
                }
                break;

            // Pickers for any other field open unchanged.
            default:
        }

    }

    @Override
    public boolean verifyQuery(ReportQueryParam queryParam) {

        FilterInfo filter = queryParam.getFilter();
        // The checks run in a fixed order: org present, then the group-isolation rules, then both
        // dates. The first failure shows one tip and returns false.
        DynamicObjectCollection org = filter.getDynamicObjectCollection("orgfield");

        if (org == null || org.size() == 0) {
            getView().showTipNotification(ResManager.loadKDString("\u8bf7\u9009\u62e9\u9700\u6c42\u7ec4\u7ec7\u3002", "PurReqBillRptPlugin_0", "scm-pssc-report", new Object[0]));
            return false;

        } else {
            // getAllOrg is called here with true, unlike the false used for the pickers, so the
            // ids checked here may differ from those used to filter the pickers.
            List<Long> listOrgId = PurRptHelper.getAllOrg(org, true);
            // with business group data isolation only a single org with a chosen operator may be queried
            if (PsscParamUtil.hasGroupIsolation(listOrgId, "planbizgroup") || PsscParamUtil.hasGroupIsolation(listOrgId, "planmaterial")) {
                // For example, if two orgs are selected and either has isolation on planbizgroup
                // or planmaterial, tip PurReqBillRptPlugin_3 appears and the query is blocked. A
                // single isolated org passes only when at least one operator is chosen.
                if (listOrgId.size() > 1) {
                    getView().showTipNotification(ResManager.loadKDString("\u6240\u9009\u62e9\u7684\u201c\u9700\u6c42\u7ec4\u7ec7\u201d\u4e2d\uff0c\u6709\u7ec4\u7ec7\u542f\u7528\u4e86\u201c\u4e1a\u52a1\u7ec4\u6570\u636e\u9694\u79bb\u201d\uff0c\u53ea\u5141\u8bb8\u9009\u62e9\u4e00\u4e2a\u7ec4\u7ec7\u8fdb\u884c\u6570\u636e\u67e5\u8be2\uff0c\u8bf7\u5904\u7406\u3002", "PurReqBillRptPlugin_3", "scm-pssc-report", new Object[0]));
                    return false;
                } else if (listOrgId.size() == 1) {
                    DynamicObjectCollection operators = filter.getDynamicObjectCollection("operatorfield");

                    // The name for the message comes from the first selected row. If that row is
                    // null, the missing-operator check is skipped.
                    DynamicObject orgInfo = org.get(0);

                    if ((operators == null || operators.size() == 0) && orgInfo != null) {
                        // The localized pattern has one positional placeholder, which is filled
                        // with the org name.
                        getView().showTipNotification(String.format(ResManager.loadKDString("\u201c%1$s\u201d\u542f\u7528\u4e86\u201c\u4e1a\u52a1\u7ec4\u6570\u636e\u9694\u79bb\u201d\uff0c\u8bf7\u9009\u62e9\u201c\u8ba1\u5212\u5458\u201d\u8fdb\u884c\u62a5\u8868\u7684\u67e5\u8be2\u3002", "PurReqBillRptPlugin_4", "scm-pssc-report", new Object[0]), orgInfo.getString("name")));
                        return false;
                    }
                }
            }

            // The dates are only checked for presence; their order is not compared here.
            Date startDate = filter.getDate("startdatefield");
            Date endDate = filter.getDate("enddatefield");
            if (startDate == null || endDate == null) {
                getView().showTipNotification(ResManager.loadKDString("\u8bf7\u9009\u62e9\u65e5\u671f\u3002", "PurReqBillRptPlugin_1", "scm-pssc-report", new Object[0]));
                return false;
            }
        }
        return true;

    }

    @Override
    public void beforeQuery(ReportQueryParam queryParam) {
        // pass the filter values on to the query as custom parameters
        FilterInfo filterInfo = queryParam.getFilter();
        // Each key equals its filter field name. A new filter field reaches the query only if it
        // gets its own put here.
        queryParam.getCustomParam().put("orgfield", filterInfo.getValue("orgfield"));
        queryParam.getCustomParam().put("applymanfield", filterInfo.getValue("applymanfield"));
        queryParam.getCustomParam().put("reqdeptfield", filterInfo.getValue("reqdeptfield"));
        queryParam.getCustomParam().put("materialfield", filterInfo.getValue("materialfield"));
        queryParam.getCustomParam().put("startdatefield", filterInfo.getValue("startdatefield"));
        queryParam.getCustomParam().put("enddatefield", filterInfo.getValue("enddatefield"));
        queryParam.getCustomParam().put("projectfield", filterInfo.getValue("projectfield"));
        queryParam.getCustomParam().put("operatorfield", filterInfo.getValue("operatorfield"));

    }

    /**
     * Asks the user to choose a demand org first and cancels the F7 selection.
     *
     * @param beforeF7SelectEvent
     */
    private void showOrgTipNotification(BeforeF7SelectEvent beforeF7SelectEvent) {
        // Uses the same resource key, PurReqBillRptPlugin_0, as the missing-org check in
        // verifyQuery, so both cases show the same text. Setting cancel stops the picker from
        // opening.
        getView().showTipNotification(ResManager.loadKDString("\u8bf7\u9009\u62e9\u9700\u6c42\u7ec4\u7ec7\u3002", "PurReqBillRptPlugin_0", "scm-pssc-report", new Object[0]));
        beforeF7SelectEvent.setCancel(true);
    }

}
