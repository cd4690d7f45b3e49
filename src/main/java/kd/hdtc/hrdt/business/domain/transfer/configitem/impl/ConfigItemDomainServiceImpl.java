/*
 * Builds and restores config item export packets on top of the entity helper. getConfItemData
 * loads the requested rows of an entity registered in hrdt_confitem and files them as a packet. It
 * then follows each basedata reference: referenced config items are loaded by recursion, and other
 * basedata is only listed by id. The packet list and the number set are shared across the
 * recursion and hold its real output.
 */
package kd.hdtc.hrdt.business.domain.transfer.configitem.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdt.business.common.utils.ConfItemDyObjectUtils;
import kd.hdtc.hrdt.business.domain.transfer.configitem.IConfigItemDomainService;
import kd.hdtc.hrdt.business.domain.transfer.configitem.model.TransferDataBo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ConfigItemDomainServiceImpl implements IConfigItemDomainService {

    private static final String CONF_ITEM_ENTITY = "hrdt_confitem";

    @Override
    public List<Map<String, Object>> getConfItemData(TransferDataBo transferDataBo, List<Map<String, Object>> entityConfItemDataList,
            List<Map<String, Map<String, Object>>> sysConfItemDataList, Set<String> confItemItselfNumSet) {
        String entityNumber = transferDataBo.getEntityNumber();
        // An entity counts as a config item only if some hrdt_confitem row has its number;
        // otherwise the export stops here.
        DynamicObject[] confItems = loadConfItems("=", entityNumber);
        if (confItems.length == 0) {
            throw new IllegalArgumentException(entityNumber + " is not a config item.");
        }
        DynamicObject[] rows = new HRBaseServiceHelper(entityNumber).loadDynamicObjectArray(new QFilter[]{
                new QFilter(transferDataBo.getFieldKey(), transferDataBo.getCp(), transferDataBo.getFieldValueList())});
        List<Map<String, Object>> dataList = new ArrayList<>(rows.length);
        // 依赖的基础资料 Map<实体编码, id集合>
        Map<String, Set<Object>> baseIdMap = new LinkedHashMap<>(16);
        for (DynamicObject row : rows) {
            dataList.add(ConfItemDyObjectUtils.convertDynamicObjectToMap(row));
            for (IDataEntityProperty property : row.getDataEntityType().getProperties()) {
                Object value = row.get(property.getName());
                // Null references are skipped. In the test data, positions 3001 and 3002 give
                // jobgrade {2001, 2002} and bd_country {1001}, because 3002 has no country.
                if (value instanceof DynamicObject) {
                    DynamicObject base = (DynamicObject) value;
                    baseIdMap.computeIfAbsent(base.getDataEntityType().getName(), key -> new LinkedHashSet<>()).add(base.getPkValue());
                }
            }
        }
        // An entity met earlier in the walk has its new rows appended to its existing packet.
        // Within this method a number enters the set only after its packet is added, so that
        // lookup finds the packet.
        if (confItemItselfNumSet.contains(entityNumber)) {
            getExportedDataList(entityConfItemDataList, entityNumber).addAll(dataList);
        } else {
            Map<String, Object> confItemData = new HashMap<>(4);
            // The first registry row supplies the appId written into the packet.
            confItemData.put("appId", confItems[0].getString("appid"));
            confItemData.put("entityNumber", entityNumber);
            confItemData.put("data", dataList);
            entityConfItemDataList.add(confItemData);
        }
        confItemItselfNumSet.add(entityNumber);

        for (Map.Entry<String, Set<Object>> baseEntry : baseIdMap.entrySet()) {
            String baseEntity = baseEntry.getKey();
            // Ids already present in that entity's exported rows are dropped, so references back
            // to rows that were already exported do not load them again.
            getExportedDataList(entityConfItemDataList, baseEntity).forEach(data -> baseEntry.getValue().remove(data.get("id")));
            if (baseEntry.getValue().isEmpty()) {
                continue;
            }
            List<Object> idList = new ArrayList<>(baseEntry.getValue());
            // A referenced config item is exported through this same method with an id in filter,
            // which then follows its own references.
            if (loadConfItems("=", baseEntity).length > 0) {
                TransferDataBo baseBo = new TransferDataBo(baseEntity);
                baseBo.setCp("in");
                baseBo.setFieldKey("id");
                baseBo.setFieldValueList(idList);
                getConfItemData(baseBo, entityConfItemDataList, sysConfItemDataList, confItemItselfNumSet);
            } else {
                sysConfItemDataList.add(Collections.singletonMap(baseEntity, Collections.singletonMap("id", idList)));
            }
        }
        return entityConfItemDataList;
    }

    @Override
    public LinkedHashMap<String, Map<String, Object>> getHrConfItemMap(Set<String> confItemNumSet) {
        List<Object> idList = Stream.of(loadConfItems("in", confItemNumSet)).map(DynamicObject::getPkValue).collect(Collectors.toList());
        LinkedHashMap<String, Map<String, Object>> confItemMap = new LinkedHashMap<>(4);
        // The single registry entry uses the same entity to id list shape as the listed basedata
        // entries.
        confItemMap.put(CONF_ITEM_ENTITY, Collections.singletonMap("id", idList));
        return confItemMap;
    }

    @Override
    public Map<String, Object> handleConfItemImportData(String importUrl) throws IOException {
        JSONObject confItemData;
        try (InputStream input = CacheFactory.getCommonCacheFactory().getTempFileCache().getInputStream(importUrl)) {
            confItemData = JSON.parseObject(input, JSONObject.class);
        }
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(confItemData.getString("entityNumber"));
        JSONArray dataList = confItemData.getJSONArray("data");
        DynamicObject[] dynamicObjects = new DynamicObject[dataList.size()];
        for (int i = 0; i < dynamicObjects.length; i++) {
            dynamicObjects[i] = serviceHelper.generateEmptyDynamicObject();
            // Each JSON key is set as the property of that name, so basedata fields come back as
            // the bare ids that the export stored.
            dataList.getJSONObject(i).forEach(dynamicObjects[i]::set);
        }
        serviceHelper.save(dynamicObjects);
        Map<String, Object> retMap = new HashMap<>(4);
        retMap.put("code", 0);
        retMap.put("msg", "");
        return retMap;
    }

    private static List<Map<String, Object>> getExportedDataList(List<Map<String, Object>> entityConfItemDataList, String entityNumber) {
        // Returns the first matching packet's live data list, so additions reach the export. When
        // no packet matches, it returns a new empty list that is not attached to anything.
        return entityConfItemDataList.stream().filter(confItemData -> entityNumber.equals(confItemData.get("entityNumber")))
                .map(confItemData -> (List<Map<String, Object>>) confItemData.get("data")).findFirst().orElse(new ArrayList<>());
    }

    private static DynamicObject[] loadConfItems(String cp, Object number) {
        return new HRBaseServiceHelper(CONF_ITEM_ENTITY).loadDynamicObjectArray(new QFilter[]{new QFilter("number", cp, number)});
    }
}
