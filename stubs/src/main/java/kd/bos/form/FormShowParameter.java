// Stands in for the platform's form show parameter: the id of the form shown.
package kd.bos.form;

public class FormShowParameter {
    private final String formId;

    public FormShowParameter(String formId) {
        this.formId = formId;
    }

    public String getFormId() {
        return formId;
    }
}
