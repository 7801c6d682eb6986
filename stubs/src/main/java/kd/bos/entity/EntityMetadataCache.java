// Stands in for the platform's entity metadata cache: reads the t_meta_ tables of the stand-in database.
package kd.bos.entity;

import java.util.Iterator;

import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.entity.botp.runtime.TableDefine;

public class EntityMetadataCache {
    public static TableDefine loadTableDefine(String entity, String entry) {
        Iterator<Row> rows = DB.queryDataSet("meta", null, "select tableid from t_meta_entrytable where entity = ? and entry = ?", new Object[]{entity, entry}).iterator();
        return rows.hasNext() ? new TableDefine((Long) rows.next().get("tableid")) : null;
    }

    public static LinkSetElement getLinkSet(String entity) {
        Iterator<Row> rows = DB.queryDataSet("meta", null, "select trackertable from t_meta_linkset where entity = ?", new Object[]{entity}).iterator();
        return rows.hasNext() ? new LinkSetElement((String) rows.next().get("trackertable")) : null;
    }
}
