/*
 * Exports selected configuration-item records as downloadable JSON files and imports such a
 * package back from a URL. Failures are reported in the returned map as code 1 with msg and
 * dev_msg rather than thrown. exportPacket turns the selected rows' primary keys into an id
 * filter. The domain service then collects the item data plus related system and HR configuration
 * references. Each item's data is written to a local file, saved into the temporary file cache,
 * and its URL collected: the requested entity's file becomes export_url, the others go to
 * multidata_list, and references go to relybd_list. importPacket validates the URL and hands it to
 * the domain service.
 */
package kd.hr.hrdt.mservice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.url.UrlService;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.FileUtils;
import kd.hdtc.hrdt.business.domain.transfer.configitem.IConfigItemDomainService;
import kd.hdtc.hrdt.business.domain.transfer.configitem.impl.ConfigItemDomainServiceImpl;
import kd.hdtc.hrdt.business.domain.transfer.configitem.model.TransferDataBo;
import kd.hdtc.hrdt.common.util.CommonUtils;
import kd.hr.hrdt.mservice.api.IConfigItemService;

import org.apache.commons.io.FilenameUtils;

public class ConfigItemServiceImpl implements IConfigItemService {

    private static final Log LOG = LogFactory.getLog(ConfigItemServiceImpl.class);

    /**
     * 导出配置项包组
     * @param paras 传参
     * @return 导出的配置项数据
     */
    @Override
    public Map<String, Object> exportPacket(Map<String, Object> paras) {
        Map<String, Object> retMap = new HashMap<>(8);
        // 若参数中实体标识信息为空,则返回空结果
        if (paras.get("entity_number") == null) {
            return retMap;
        }

        // A new domain service is created per call, so calls share no state through it.
        IConfigItemDomainService domainService = new ConfigItemDomainServiceImpl();
        long startTime = 0;
        try {

            LOG.info("exportPacket paras is {}", SerializationUtils.toJsonString(paras));

            startTime = System.currentTimeMillis();
            String entityNumber = (String)paras.get("entity_number");
            List<ListSelectedRow> listSelectedRows = (List<ListSelectedRow>)paras.get("listSelectedRowList");
            // Primary keys are kept in selection order and become the values of the id filter
            // built below.
            List<Object> idList  = listSelectedRows.stream().map(sr -> sr.getPrimaryKeyValue()).collect(Collectors.toList());

            // An empty selection answers code 1 with "no data." without calling the domain
            // service.
            if (CollectionUtils.isEmpty(listSelectedRows)) {
                retMap.put("code", 1);
                retMap.put("msg", "no data.");
                retMap.put("dev_msg", "");
                return retMap;
            }

            // Describes the filter "id in idList" on entityNumber, which getConfItemData uses to
            // pick the records to export.
            TransferDataBo transferDataBo = new TransferDataBo(entityNumber);
            transferDataBo.setCp("in");
            transferDataBo.setFieldValueList(idList);
            transferDataBo.setFieldKey("id");

            List<Map<String,Object>> entityConfItemDataList = new ArrayList<>(10);
            List<Map<String,Map<String, Object>>> sysConfItemDataList = new ArrayList<>(10);
            Set<String> confItemItselfNumSet = new HashSet<>(16);
            // Besides returning one data map per configuration item, getConfItemData fills the
            // three collections passed in: entity data, system configuration references keyed by
            // entity number, and the numbers used next to look up HR configuration items.
            List<Map<String,Object>> confItemData = domainService.getConfItemData(transferDataBo, entityConfItemDataList,sysConfItemDataList,confItemItselfNumSet);

            LOG.info("exportPacket,confItemData.size={}", confItemData.size());

            LinkedHashMap<String, Map<String, Object>> confItemEntityMap = domainService.getHrConfItemMap(confItemItselfNumSet);

            // Also puts export_url for the requested entity straight into retMap; a failure inside
            // it throws IllegalStateException, which the catch below turns into code 1.
            List<Map<String,Object>> mulDataMapList = getMulDataMapList(confItemData, entityNumber, retMap);

            List<Map<String,Object>> relDataBaseMapList = getRelSysConfItemList(sysConfItemDataList);

            // HR configuration items are appended to the same relybd_list, each with its entity
            // number and its id value as id_list, without the null and zero filtering applied to
            // system items.
            for (Map.Entry<String, Map<String, Object>> confItemEntry : confItemEntityMap.entrySet()){
                Map<String,Object> confItemMap = new HashMap<>(16);
                String hrCurConfItemEntityNum = confItemEntry.getKey();
                Map<String, Object> confItemDataMap = confItemEntry.getValue();
                confItemMap.put("entity_number", hrCurConfItemEntityNum);
                confItemMap.put("id_list", confItemDataMap.get("id"));
                relDataBaseMapList.add(confItemMap);
            }
            retMap.put("code", 0);
            retMap.put("msg", "");
            retMap.put("dev_msg", "");
            retMap.put("relybd_list",relDataBaseMapList);
            retMap.put("multidata_list",mulDataMapList);
        } catch (Exception exception) {
            retMap.put("code", 1);
            retMap.put("msg", "exportPacket is Exception.");
            retMap.put("dev_msg", CommonUtils.getStackTrace(exception));
            LOG.error("ConfigItemServiceImpl.exportPacket is exception", exception);
            return retMap;
        } finally {
            // Runs on every path past the entity number check, including the no-data return,
            // logging the elapsed milliseconds and the final map.
            LOG.info("exportPacket end,cost={},retMap={}", System.currentTimeMillis() - startTime, SerializationUtils.toJsonString(retMap));
        }
        return retMap;
    }

    /**
     * Flattens the system references into entries of entity_number and id_list, one per entity
     * key; a null or empty input gives an empty list that exportPacket then extends.
     */
    private List<Map<String, Object>> getRelSysConfItemList(List<Map<String, Map<String, Object>>> sysConfItemDataList) {
        List<Map<String,Object>> relDataBaseMapList = new ArrayList<>(16);
        if (ObjectUtils.isEmpty(sysConfItemDataList)) {
            return relDataBaseMapList;
        }

        for (Map<String,Map<String, Object>> dataMap : sysConfItemDataList) {
            for (Map.Entry<String,Map<String, Object>> sysDataEntry : dataMap.entrySet()) {
                Map<String,Object> sysConfItemMap = new HashMap<>(16);
                String sysConfItemNumber = sysDataEntry.getKey();
                Map<String,Object> fieldFilterMap = sysDataEntry.getValue();
                // Each reference is expected to hold its ids as a list under the key id.
                List<Object> sysConfItemIdList = (List<Object>) fieldFilterMap.get("id");
                List<Object> idList = new ArrayList<>(10);
                for (Object sysItemId : sysConfItemIdList) {
                    // Drops null ids and ids whose text is "0", so [0, 101, null] becomes [101].
                    if (sysItemId != null && !"0".equals(sysItemId.toString())) {
                        idList.add(sysItemId);
                    }
                }

                // An entity left with no ids is omitted rather than sent with an empty list.
                if (ObjectUtils.isEmpty(idList)) {
                    continue;
                }

                sysConfItemMap.put("entity_number", sysConfItemNumber);
                sysConfItemMap.put("id_list", idList);
                relDataBaseMapList.add(sysConfItemMap);
            }
        }
        return relDataBaseMapList;
    }

    /**
     * Writes each item map to <local path>/<appId>/<appId>-<entityNumber>.json and uploads it to
     * the temporary file cache. It returns descriptors for every entity except curEntityNumber,
     * whose URL goes into retMap under export_url instead.
     */
    public List<Map<String,Object>> getMulDataMapList(List<Map<String,Object>> confItemData, String curEntityNumber, Map<String, Object> retMap) {
        List<Map<String,Object>> mulDataMapList = new ArrayList<>(16);
        String filePath = FileUtils.generateLocalPath();
        for (Map<String,Object> confItemDataMap: confItemData) {
            String appId = (String)confItemDataMap.get("appId");
            String confItemEntityNumber = (String)confItemDataMap.get("entityNumber");
            // The appId directory is deleted in finally after each item, so it is created again
            // here on every pass.
            File fileTemp = FileUtils.checkAndCreateDir(filePath, appId);
            InputStream input = null;
            Map<String,Object> mulDataMap = new HashMap<>(16);
            try {
                String fileName = appId + "-" + confItemEntityNumber + ".json";
                String jsonFilePath = fileTemp + File.separator + fileName;
                FileUtils.writeMap2File(fileTemp.getAbsolutePath(), fileName, confItemDataMap);
                // The stream must stay open until saveAsUrl has read it; it is closed in finally.
                input = Files.newInputStream(Paths.get(FilenameUtils.getFullPath(jsonFilePath) +FilenameUtils.getName(jsonFilePath)));
                // The file name is reused as the cached name, and the timeout argument is 8 * 60 *
                // 60 = 28800.
                String tempFileUrl = CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(fileName, input, 8 * 60 * 60);
                // A relative cache URL such as tempfile/... is made absolute by prefixing the
                // domain context URL and a slash; URLs already containing http are kept as they
                // are.
                if(tempFileUrl.startsWith("tempfile") && !tempFileUrl.contains("http")){
                    tempFileUrl =  UrlService.getDomainContextUrl() + "/" + tempFileUrl;
                }
                // If several items share the current entity number, the URL of the last one
                // processed is the one left in retMap.
                if (curEntityNumber.equals(confItemEntityNumber)){
                    retMap.put("export_url", tempFileUrl);
                } else {
                    // Only id, number and name of each data row are reported back as
                    // selected_info; the full rows are only in the file.
                    List<Map<String,Object>> dataList = (List<Map<String,Object>>)confItemDataMap.get("data");
                    List<Map<String,Object>> retDataMapList = new ArrayList<>(dataList.size());
                    for (Map<String,Object> map : dataList) {
                        Map<String,Object> dataMap = new HashMap<>(8);
                        dataMap.put("id", map.get("id"));
                        dataMap.put("number", map.get("number"));
                        dataMap.put("name", map.get("name"));
                        retDataMapList.add(dataMap);
                    }
                    mulDataMap.put("entity_number", confItemEntityNumber);
                    mulDataMap.put("export_url", tempFileUrl);
                    mulDataMap.put("selected_info", retDataMapList);
                    mulDataMapList.add(mulDataMap);
                }
            } catch (Throwable e) {
                LOG.error("ConfigItemServiceImpl.getMulDataMapList is exception.", e);
                throw new IllegalStateException(e);
            } finally {
                // The local copy is removed whether or not the upload succeeded; the stream is
                // closed afterwards, and a failure to close is only logged.
                FileUtils.deleteLocalFile(fileTemp);
                if (input != null){
                    try {
                        input.close();
                    } catch (IOException e) {
                        LOG.error("ConfigItemServiceImpl.getMulDataMapList input close is exception.", e);
                    }
                }

            }
        }
        return mulDataMapList;
    }

    /**
     * 导入配置项包组
     * @param paramMap 传参
     * @return 导入结果
     */
    @Override
    public Map<String, Object> importPacket(Map<String, Object> paramMap) {
        Map<String, Object> retMap = new HashMap<>(16);

        LOG.info("importPacket paras is {}", SerializationUtils.toJsonString(paramMap));

        long start = System.currentTimeMillis();
        IConfigItemDomainService domainService = new ConfigItemDomainServiceImpl();
        try {
            Object importUrlObj = paramMap.get("import_url");
            // A missing or empty import_url answers code 1 without contacting the domain service.
            if (ObjectUtils.isEmpty(paramMap) || ObjectUtils.isEmpty(importUrlObj)) {
                retMap.put("code", 1);
                retMap.put("msg", "paramMap is empty.");
                return retMap;
            }
            // On success the domain service's map replaces retMap wholesale, so its keys make up
            // the response.
            retMap = domainService.handleConfItemImportData(importUrlObj.toString());
        } catch (Exception exception) {
            LOG.error("ConfigItemServiceImpl.importPacket is Exception", exception);
            // If the domain call throws, retMap is still the empty map created above, so only
            // these three keys are returned.
            retMap.put("code", 1);
            retMap.put("msg", "importPacket is Exception.");
            retMap.put("dev_msg", CommonUtils.getStackTrace(exception));
            return retMap;
        } finally {
            // The elapsed milliseconds are logged on every path, including the early rejection.
            long end = System.currentTimeMillis();
            String logInfo = "ConfigItemServiceImpl.importPacket is end. cast=" +
                    (end - start) +
                    "ms; paramMap:" + SerializationUtils.toJsonString(paramMap);
            LOG.info(logInfo);
        }

        return retMap;
    }
}
