// Stands in for the platform's link-set metadata of an entity: its tracker table.
package kd.bos.entity;

public class LinkSetElement {
    private final String trackerTable;

    public LinkSetElement(String trackerTable) {
        this.trackerTable = trackerTable;
    }

    public String getTrackerTable() {
        return trackerTable;
    }
}
