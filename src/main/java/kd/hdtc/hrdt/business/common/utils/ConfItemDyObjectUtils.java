/*
 * Flattens one entity row into a map from property name to value, in the entity's property order.
 * Each referenced basedata object is reduced to its primary key, so the map serializes as plain
 * values.
 */
package kd.hdtc.hrdt.business.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class ConfItemDyObjectUtils {

    // 基础资料属性取其主键
    public static Map<String, Object> convertDynamicObjectToMap(DynamicObject dynamicObject) {
        Map<String, Object> dataMap = new LinkedHashMap<>(16);
        for (IDataEntityProperty property : dynamicObject.getDataEntityType().getProperties()) {
            Object value = dynamicObject.get(property.getName());
            dataMap.put(property.getName(), value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
        }
        return dataMap;
    }
}
