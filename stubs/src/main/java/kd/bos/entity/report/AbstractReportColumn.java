// Stands in for the platform's base of report columns.
package kd.bos.entity.report;

public abstract class AbstractReportColumn {
}
