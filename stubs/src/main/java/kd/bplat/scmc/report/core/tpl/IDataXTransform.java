// Stands in for the report framework's transform after the sum rows; the stand-in adds no sum rows.
package kd.bplat.scmc.report.core.tpl;

public interface IDataXTransform {
}
