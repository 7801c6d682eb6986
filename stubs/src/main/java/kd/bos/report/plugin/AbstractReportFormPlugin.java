// Stands in for the platform's base of report form plug-ins: the events the form host fires.
package kd.bos.report.plugin;

import java.util.EventObject;
import java.util.List;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.report.IReportView;

public abstract class AbstractReportFormPlugin {
    private IReportView view;

    public void setView(IReportView view) {
        this.view = view;
    }

    public IReportView getView() {
        return view;
    }

    public IDataModel getModel() {
        return view.getModel();
    }

    public void registerListener(EventObject e) {
    }

    public void afterCreateNewData(EventObject e) {
    }

    public void beforeBindData(EventObject e) {
    }

    public void propertyChanged(PropertyChangedArgs e) {
    }

    public boolean verifyQuery(ReportQueryParam queryParam) {
        return true;
    }

    public void beforeQuery(ReportQueryParam queryParam) {
    }

    /**
     * The given columns are ignored here, so nothing is merged, unlike the platform, where they
     * name the report columns whose equal cells are merged.
     */
    public void setMergeColums(List<String> mergeColums) {
    }
}
