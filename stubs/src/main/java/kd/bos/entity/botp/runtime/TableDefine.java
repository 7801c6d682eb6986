// Stands in for the platform's table definition of an entity's entry: its table id.
package kd.bos.entity.botp.runtime;

public class TableDefine {
    private final Long tableId;

    public TableDefine(Long tableId) {
        this.tableId = tableId;
    }

    public Long getTableId() {
        return tableId;
    }
}
