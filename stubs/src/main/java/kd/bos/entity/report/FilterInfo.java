// Stands in for the platform's report filter: the filter panel's values at query time.
package kd.bos.entity.report;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class FilterInfo {
    private final Map<String, Object> values;

    public FilterInfo(Map<String, Object> values) {
        this.values = values;
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public DynamicObject getDynamicObject(String key) {
        return (DynamicObject) values.get(key);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        return (DynamicObjectCollection) values.get(key);
    }

    public Date getDate(String key) {
        return (Date) values.get(key);
    }
}
