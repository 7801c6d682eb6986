// Stands in for the report framework's run of a data handle over a form's source block.
package kd.bplat.scmc.report.core;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.entity.report.AbstractReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bplat.scmc.report.conf.SrcBlockConf;
import kd.bplat.scmc.report.core.tpl.IDataTransform;
import kd.bplat.scmc.report.core.tpl.IReportDataHandle;

public class ReportDataEngine {

    // Reads block.<entity>=<reportcol>:<path>,... and columns=<reportcol>,... from the form's metadata;
    // fills cols with the columns after buildShowColumn. The stand-in runs the first block only.
    public static DataSet query(IReportDataHandle handle, Properties meta, Map<String, Object> params, List<AbstractReportColumn> cols) {
        String columns = meta.getProperty("columns");
        List<SrcBlockConf> blocks = new ArrayList<>();
        for (String name : meta.stringPropertyNames()) {
            if (name.startsWith("block.")) {
                SrcBlockConf block = new SrcBlockConf(name.substring(6));
                for (String pair : meta.getProperty(name).split(",")) {
                    String[] col = pair.split(":");
                    block.getRepoColSrcColMap().put(col[0], col[1]);
                    block.getRepoColFullSrcColMap().put(col[0], col[1]);
                }
                blocks.add(block);
            }
        }
        SrcBlockConf block = blocks.get(0);
        Set<String> showKeyCols = new LinkedHashSet<>(block.getRepoColSrcColMap().keySet());
        showKeyCols.retainAll(List.of(columns.split(",")));
        ReportDataCtx ctx = new ReportDataCtx(params, showKeyCols);
        handle.modifyBlocks(blocks, ctx);
        Set<String> repoColFilter = new LinkedHashSet<>(showKeyCols);
        handle.handleBigtableCols(repoColFilter, ctx);
        handle.handleBlockDataSelectCols(repoColFilter, block, ctx);
        List<String> selectFields = new ArrayList<>();
        for (String col : repoColFilter) {
            selectFields.add(block.getRepoColFullSrcColMap().get(col) + " " + col);
        }
        DataSet data = QueryServiceHelper.queryDataSet(ReportDataEngine.class.getName(), block.getSrcEntity(), String.join(",", selectFields), new QFilter[]{block.getDataFs()}, null);
        List<IDataTransform> transforms = new ArrayList<>();
        // transFormAfterAddSumRow is never called here, so a handle's IDataXTransform steps do not
        // run; the framework calls that hook once it has added its sum rows.
        handle.transformResult(transforms, ctx);
        for (IDataTransform transform : transforms) {
            data = transform.doTransform(data);
        }
        for (String col : columns.split(",")) {
            cols.add(new ReportColumn(col));
        }
        handle.buildShowColumn(cols, ctx);
        return data.select(columns);
    }
}
