// Stand-in for Cosmic's HRBaseServiceHelper: entity X is table X, a foreign key column a basedata property.
package kd.hr.hbp.business.servicehelper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRDBUtil;

public class HRBaseServiceHelper {

    private final String entityNumber;
    private final List<String> columns = new ArrayList<>();
    private final Map<String, String> baseEntities = new HashMap<>();

    public HRBaseServiceHelper(String entityNumber) {
        this.entityNumber = entityNumber;
        try (Connection connection = HRDBUtil.getConnection()) {
            DatabaseMetaData metaData = connection.getMetaData();
            ResultSet resultSet = metaData.getColumns(null, null, entityNumber.toUpperCase(), null);
            while (resultSet.next()) {
                columns.add(resultSet.getString("COLUMN_NAME").toLowerCase());
            }
            resultSet = metaData.getImportedKeys(null, null, entityNumber.toUpperCase());
            while (resultSet.next()) {
                baseEntities.put(resultSet.getString("FKCOLUMN_NAME").toLowerCase(), resultSet.getString("PKTABLE_NAME").toLowerCase());
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        List<Object> params = new ArrayList<>();
        String where = Stream.of(filters).map(filter -> filter.toSql(params)).collect(Collectors.joining(" and "));
        String sql = "select " + String.join(",", columns) + " from " + entityNumber + " where " + where;
        Map<String, HRBaseServiceHelper> baseHelpers = new HashMap<>();
        List<DynamicObject> rows = new ArrayList<>();
        try (DataSet dataSet = HRDBUtil.queryDataSet(entityNumber, null, sql, params.toArray())) {
            while (dataSet.hasNext()) {
                Row data = dataSet.next();
                DynamicObject row = generateEmptyDynamicObject();
                for (int i = 0; i < columns.size(); i++) {
                    Object value = data.get(i);
                    String baseEntity = baseEntities.get(columns.get(i));
                    if (value != null && baseEntity != null) {
                        DynamicObject base = baseHelpers.computeIfAbsent(baseEntity, HRBaseServiceHelper::new).generateEmptyDynamicObject();
                        base.set("id", value);
                        value = base;
                    }
                    row.set(columns.get(i), value);
                }
                rows.add(row);
            }
        }
        return rows.toArray(new DynamicObject[0]);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(new DynamicObjectType(entityNumber, columns));
    }

    public void save(DynamicObject[] dynamicObjects) {
        String sql = "merge into " + entityNumber + " (" + String.join(",", columns) + ") key (id) values ("
                + String.join(",", Collections.nCopies(columns.size(), "?")) + ")";
        try (Connection connection = HRDBUtil.getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (DynamicObject dynamicObject : dynamicObjects) {
                for (int i = 0; i < columns.size(); i++) {
                    Object value = dynamicObject.get(columns.get(i));
                    statement.setObject(i + 1, value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
                }
                statement.executeUpdate();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
