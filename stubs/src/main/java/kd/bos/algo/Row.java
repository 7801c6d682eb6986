// Stands in for the platform's data set row: values by field name.
package kd.bos.algo;

public interface Row {
    Object get(String field);
}
