// Stands in for the platform's report column: a field key and its caption.
package kd.bos.entity.report;

import kd.bos.dataentity.entity.LocaleString;

public class ReportColumn extends AbstractReportColumn {
    private final String fieldKey;
    private LocaleString caption;

    public ReportColumn(String fieldKey) {
        this.fieldKey = fieldKey;
        this.caption = new LocaleString(fieldKey);
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }
}
