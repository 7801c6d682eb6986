// Stands in for the platform's field metadata: the field's key.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
    String getName();
}
