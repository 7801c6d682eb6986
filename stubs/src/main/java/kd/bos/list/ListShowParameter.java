// Stands in for the platform's list (F7 picker) show parameter of a base-data entity.
package kd.bos.list;

import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {
    private final ListFilterParameter listFilterParameter = new ListFilterParameter();
    private boolean showApproved = true;

    public ListShowParameter(String entity) {
        super(entity);
    }

    public ListFilterParameter getListFilterParameter() {
        return listFilterParameter;
    }

    public boolean isShowApproved() {
        return showApproved;
    }

    public void setShowApproved(boolean showApproved) {
        this.showApproved = showApproved;
    }
}
