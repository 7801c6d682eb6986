// Stands in for the platform's data entity: one row of base data, equal to another of the same entity and id.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DynamicObject {
    private final String entity;
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject(String entity) {
        this.entity = entity;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        return (String) values.get(name);
    }

    public Object getPkValue() {
        return values.get("id");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DynamicObject other && entity.equals(other.entity) && Objects.equals(getPkValue(), other.getPkValue());
    }

    @Override
    public int hashCode() {
        return Objects.hash(entity, getPkValue());
    }

    @Override
    public String toString() {
        return getString("number");
    }
}
