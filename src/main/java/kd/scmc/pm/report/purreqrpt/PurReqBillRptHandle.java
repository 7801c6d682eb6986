/*
 * Plugs the requirement-apply report into the shared report framework and adds the purchase-apply
 * figures for each entry. modifyBlocks pushes the panel filters and the key column mappings into
 * the pm_requirapplybill source block. buildShowColumn sets the caption of one column.
 * handleBigtableCols keeps billentryid in the column set. transformResult then joins each
 * requirement entry to its downstream purchase-apply entries through the link tracker table,
 * adding their unit and quantities. billentryid links all steps: it is mapped in modifyBlocks,
 * forced into the columns, and used in the final transform as both join key and sort key.
 */
package kd.scmc.pm.report.purreqrpt;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.LinkSetElement;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.entity.report.AbstractReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bplat.scmc.report.conf.SrcBlockConf;
import kd.bplat.scmc.report.core.ReportDataCtx;
import kd.bplat.scmc.report.core.tpl.IDataTransform;
import kd.bplat.scmc.report.core.tpl.IDataXTransform;
import kd.bplat.scmc.report.core.tpl.IReportDataHandle;
import kd.scm.pssc.common.utils.DateUtil;
import kd.scm.pssc.report.PurRptHelper;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class PurReqBillRptHandle implements IReportDataHandle {
    private static final String ENTITY = "billentry";

    @Override
    public void modifyBlocks(List<SrcBlockConf> blockCollector, ReportDataCtx ctx) {
        Map<String, Object> params = ctx.getParams();
        List<QFilter> filters = this.getFilters(params);

        for (SrcBlockConf srcBlockConf : blockCollector) {
            String srcEntity = srcBlockConf.getSrcEntity();
            if ("pm_requirapplybill".equalsIgnoreCase(srcEntity)) {
                QFilter dataFs = srcBlockConf.getDataFs();
                if (dataFs == null) {
                    dataFs = QFilter.of("1=1", new Object[0]);
                }

                for (QFilter filter : filters) {
                    dataFs.and(filter);
                }

                srcBlockConf.setDataFs(dataFs);
                // putIfAbsent keeps any mapping the block configuration already defines and adds
                // billentryid, id and operator only when missing. It does so in both the short and
                // the full column maps, since billentryid is needed later as join and sort key.
                Map<String, String> repoColSrcColMap = srcBlockConf.getRepoColSrcColMap();
                repoColSrcColMap.putIfAbsent("billentryid", "billentry.id");
                repoColSrcColMap.putIfAbsent("id", "id");
                repoColSrcColMap.putIfAbsent("operator", "operator");
                Map<String, String> repoColFullSrcColMap = srcBlockConf.getRepoColFullSrcColMap();
                repoColFullSrcColMap.putIfAbsent("billentryid", "billentry.id");
                repoColFullSrcColMap.putIfAbsent("id", "id");
                repoColFullSrcColMap.putIfAbsent("operator", "operator");
            }
        }

    }

    @Override
    public void handleBlockDataSelectCols(Set<String> repoColFilter, SrcBlockConf blockConf, ReportDataCtx ctx) {
    }

    @Override
    public void transFormAfterAddSumRow(List<IDataXTransform> transCollector, ReportDataCtx ctx) {
    }

    @Override
    public List<AbstractReportColumn> buildShowColumn(List<AbstractReportColumn> cols, ReportDataCtx ctx) {
        ReportColumn reportCol = null;

        for (AbstractReportColumn abstractReportColumn : cols) {
            if (abstractReportColumn instanceof ReportColumn) {
                reportCol = (ReportColumn)abstractReportColumn;
                String fieldKey = reportCol.getFieldKey();
                if ("material_ref_name".equals(fieldKey)) {
                    reportCol.setCaption(new LocaleString(ResManager.loadKDString("物料名称", "PurReqBillRptHandle_1", "scm-pssc-report", new Object[0])));
                }
            }
        }

        return cols;
    }

    /**
     * Reads the raw params map, so each value is cast and a value of another type throws. The
     * organization is a collection matched with "in", a chosen operator adds an operator condition,
     * and no bill-status condition is added. Returns null when params is null or empty, otherwise
     * a list that may be empty.
     */
    protected List<QFilter> getFilters(Map<String, Object> params) {
        if (params != null && params.size() != 0) {
            List<QFilter> filters = new ArrayList<>();
            DynamicObjectCollection org = (DynamicObjectCollection)params.get("orgfield");
            if (org != null && org.size() != 0) {
                filters.add(new QFilter("org", "in", PurRptHelper.dynamicObjectCollectionToIdArray(org)));
            }

            DynamicObjectCollection dept = (DynamicObjectCollection)params.get("reqdeptfield");
            if (dept != null && dept.size() > 0) {
                filters.add(new QFilter("dept", "in", PurRptHelper.dynamicObjectCollectionToIdArray(dept)));
            }

            DynamicObjectCollection applyMan = (DynamicObjectCollection)params.get("applymanfield");
            if (applyMan != null && applyMan.size() > 0) {
                filters.add(new QFilter("bizuser", "in", PurRptHelper.dynamicObjectCollectionToIdArray(applyMan)));
            }

            DynamicObjectCollection material = (DynamicObjectCollection)params.get("materialfield");
            if (material != null && material.size() > 0) {
                filters.add(new QFilter("billentry.materialmasterid", "in", PurRptHelper.dynamicObjectCollectionToIdArray(material)));
            }

            Date startDate = (Date)params.get("startdatefield");
            if (startDate != null) {
                filters.add(new QFilter("biztime", ">=", DateUtil.getStartOrEndDate(startDate, false)));
            }

            Date endDate = (Date)params.get("enddatefield");
            if (endDate != null) {
                filters.add(new QFilter("biztime", "<=", DateUtil.getStartOrEndDate(endDate, true)));
            }

            DynamicObject project = (DynamicObject)params.get("projectfield");
            if (project != null) {
                filters.add(new QFilter("billentry.project", "=", project.getPkValue()));
            }

            DynamicObjectCollection operators = (DynamicObjectCollection)params.get("operatorfield");
            // Like the other collections, an empty operator collection adds no condition.
            if (operators != null && operators.size() > 0) {
                filters.add(new QFilter("operator", "in", PurRptHelper.dynamicObjectCollectionToIdArray(operators)));
            }

            return filters;
        } else {
            return null;
        }
    }

    @Override
    public void handleBigtableCols(Set<String> repoColFilter, ReportDataCtx ctx) {
        repoColFilter.add("billentryid");
    }

    @Override
    public void transformResult(List<IDataTransform> transCollector, ReportDataCtx ctx) {
        // Registers a single transform that runs on the assembled source data after the framework
        // builds it.
        transCollector.add(new IDataTransform() {
            public DataSet doTransform(DataSet srcData) {
                TableDefine srcTable = EntityMetadataCache.loadTableDefine("pm_requirapplybill", "billentry");
                TableDefine targetTable = EntityMetadataCache.loadTableDefine("pm_purapplybill", "billentry");
                LinkSetElement linkSet = EntityMetadataCache.getLinkSet("pm_purapplybill");
                // Needs both entry table definitions and the purchase-apply link set. If any of
                // them is null, the data is only sorted and the purchase columns are not added.
                if (srcTable != null && targetTable != null && linkSet != null) {
                    Long srcTableId = srcTable.getTableId();
                    Long targetTableId = targetTable.getTableId();
                    String trackerTable = linkSet.getTrackerTable();
                    // Reads every tracker row whose target table is the purchase-apply entry table
                    // and whose source table is the requirement entry table, for all entries, not
                    // just those in srcData. ftid comes back as targetentryid and fsid as
                    // sourceentryid.
                    DataSet links = DB.queryDataSet(this.getClass().getName(), new DBRoute("scm"), "select ftid targetentryid,fsid sourceentryid from " + trackerTable + " where fttableid = ? and fstableid = ? ", new Object[]{targetTableId, srcTableId});
                    Set<String> showKeyCols = ctx.getShowKeyCols();
                    // Copies the show keys into a new set and adds billentryid, so the join output
                    // still carries the key used for sorting.
                    Set<String> showKeys = new HashSet<>(ctx.getShowKeyCols().size());
                    showKeys.addAll(showKeyCols);
                    showKeys.add("billentryid");
                    // The left join keeps requirement entries that have no downstream entry, with
                    // targetentryid null. An entry linked to two purchase entries yields two rows.
                    DataSet linkedData = srcData.leftJoin(links).on("billentryid", "sourceentryid").select(showKeys.toArray(new String[0]), new String[]{"targetentryid"}).finish();
                    // Queries all purchase-apply entries with no filter. After the second left
                    // join, unmatched rows get null unit and quantities.
                    DataSet purEntries = QueryServiceHelper.queryDataSet(this.getClass().getName(), "pm_purapplybill", "billentry.id,billentry.invqty invqty,billentry.receiveqty receiveqty,billentry.unit purunit,billentry.orderqty orderqty", null, null);
                    DataSet purData = linkedData.leftJoin(purEntries).on("targetentryid", "billentry.id").select(showKeys.toArray(new String[0]), new String[]{"purunit", "orderqty", "receiveqty", "invqty", "billentry.id"}).finish();
                    // Sorts by bill number descending and entry id ascending, the same order as
                    // the fallback branch, so both paths return rows in one order.
                    return purData.orderBy(new String[]{"billno desc", "billentryid asc"});
                } else {
                    return srcData.orderBy(new String[]{"billno desc", "billentryid asc"});
                }
            }
        });
    }
}
