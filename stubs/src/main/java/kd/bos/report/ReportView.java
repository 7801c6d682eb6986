// Stands in for the platform's report form host: it reads a form's metadata, keeps its filter model and fires the plug-ins' events.
package kd.bos.report;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.report.AbstractReportColumn;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.FormShowParameter;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.report.plugin.AbstractReportFormPlugin;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bplat.scmc.report.core.ReportDataEngine;
import kd.bplat.scmc.report.core.tpl.IReportDataHandle;

public class ReportView implements IReportView, IDataModel {
    private final FormShowParameter formShowParameter;
    private final Properties meta = new Properties();
    // field key -> "<entity>", "<entity>,multi" or "date"
    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, Object> values = new TreeMap<>();
    private final Map<String, BasedataEdit> controls = new HashMap<>();
    private final List<String> tips = new ArrayList<>();
    private final AbstractReportFormPlugin plugin;
    private List<AbstractReportColumn> columns;

    /**
     * Builds the form from a classpath file named <formId>.properties, with field.<key> entries, a
     * formplugin class, and either a queryplugin class or a datahandle class with block and
     * columns entries; the platform builds a report form from its stored form metadata instead.
     */
    public ReportView(String formId) {
        formShowParameter = new FormShowParameter(formId);
        try (InputStream in = ReportView.class.getResourceAsStream("/" + formId + ".properties")) {
            meta.load(in);
        } catch (Exception e) {
            throw new IllegalArgumentException("no form " + formId, e);
        }
        for (String name : meta.stringPropertyNames()) {
            if (name.startsWith("field.")) {
                String key = name.substring(6);
                String type = meta.getProperty(name);
                fields.put(key, type);
                values.put(key, type.endsWith(",multi") ? new DynamicObjectCollection() : null);
                if (!type.equals("date")) {
                    controls.put(key, new BasedataEdit());
                }
            }
        }
        plugin = create("formplugin");
        plugin.setView(this);
        EventObject event = new EventObject(this);
        plugin.registerListener(event);
        plugin.afterCreateNewData(event);
        plugin.beforeBindData(event);
    }

    @SuppressWarnings("unchecked")
    private <T> T create(String plugin) {
        try {
            return (T) Class.forName(meta.getProperty(plugin)).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object getControl(String key) {
        return controls.get(key);
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public IDataModel getModel() {
        return this;
    }

    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    public List<String> getTips() {
        return tips;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public List<AbstractReportColumn> getColumns() {
        return columns;
    }

    @Override
    public Object getValue(String key) {
        return values.get(key);
    }

    // Takes an id, ids (Object[]), a Date or null; base data is loaded as (id, number, name).
    @Override
    public void setValue(String key, Object value) {
        Object oldValue = values.get(key);
        Object newValue = value;
        String type = fields.get(key);
        if (!type.equals("date")) {
            String entity = type.split(",")[0];
            DynamicObjectCollection objects = new DynamicObjectCollection();
            if (value != null) {
                QFilter filter = new QFilter("id", "in", value instanceof Object[] ids ? ids : new Object[]{value});
                // Only id, number and name of each chosen record are loaded, whereas the
                // platform's model loads the base data object with its other fields as well.
                for (Row row : QueryServiceHelper.queryDataSet("ReportView", entity, "id,number,name", new QFilter[]{filter}, null)) {
                    DynamicObject object = new DynamicObject(entity);
                    for (String field : new String[]{"id", "number", "name"}) {
                        object.set(field, row.get(field));
                    }
                    objects.add(object);
                }
            }
            newValue = type.endsWith(",multi") ? objects : objects.isEmpty() ? null : objects.get(0);
        }
        values.put(key, newValue);
        plugin.propertyChanged(new PropertyChangedArgs(() -> key, new ChangeData[]{new ChangeData(oldValue, newValue)}));
    }

    // Opens the field's picker: null when a listener cancels it, else the rows it lists.
    public DataSet clickF7(String key) {
        ListShowParameter parameter = new ListShowParameter(fields.get(key).split(",")[0]);
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(() -> key, parameter);
        controls.get(key).fireBeforeF7Select(event);
        if (event.isCancel()) {
            return null;
        }
        List<QFilter> filters = new ArrayList<>(parameter.getListFilterParameter().getQFilters());
        filters.add(parameter.getListFilterParameter().getFilter());
        if (parameter.isShowApproved()) {
            filters.add(new QFilter("status", "=", "C"));
        }
        return QueryServiceHelper.queryDataSet("ReportView", parameter.getFormId(), "id,number,name", filters.toArray(new QFilter[0]), null);
    }

    // Clicks query: null when verifyQuery refuses, else the rows of the query plug-in or of the data handle.
    public DataSet query() {
        ReportQueryParam param = new ReportQueryParam(new FilterInfo(new HashMap<>(values)));
        if (!plugin.verifyQuery(param)) {
            return null;
        }
        plugin.beforeQuery(param);
        if (meta.getProperty("queryplugin") != null) {
            return this.<AbstractReportListDataPlugin>create("queryplugin").query(param, null);
        }
        columns = new ArrayList<>();
        return ReportDataEngine.query(this.<IReportDataHandle>create("datahandle"), meta, param.getCustomParam(), columns);
    }
}
