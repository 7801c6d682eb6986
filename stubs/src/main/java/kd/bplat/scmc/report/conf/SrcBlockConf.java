// Stands in for the report framework's source block: an entity, its report-column to source-path maps and its data filter.
package kd.bplat.scmc.report.conf;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.orm.query.QFilter;

public class SrcBlockConf {
    private final String srcEntity;
    private final Map<String, String> repoColSrcColMap = new LinkedHashMap<>();
    private final Map<String, String> repoColFullSrcColMap = new LinkedHashMap<>();
    private QFilter dataFs;

    public SrcBlockConf(String srcEntity) {
        this.srcEntity = srcEntity;
    }

    public String getSrcEntity() {
        return srcEntity;
    }

    public Map<String, String> getRepoColSrcColMap() {
        return repoColSrcColMap;
    }

    public Map<String, String> getRepoColFullSrcColMap() {
        return repoColFullSrcColMap;
    }

    public QFilter getDataFs() {
        return dataFs;
    }

    public void setDataFs(QFilter dataFs) {
        this.dataFs = dataFs;
    }
}
