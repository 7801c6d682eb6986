// Stands in for the platform's report form view as the plug-ins see it.
package kd.bos.report;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;

public interface IReportView {
    Object getControl(String key);

    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    void showTipNotification(String message);
}
