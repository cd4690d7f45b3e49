/*
 * Exposes two POST endpoints under /openapi/hrdt that read records by id. getDynamicData loads
 * whole dynamic objects per entity number through HRBaseServiceHelper and returns them as maps
 * keyed by id. getTableData runs a plain SQL select per described table on the given database
 * route. Both reject empty input or more than 50 entries with a 400 failure, and skip incomplete
 * entries instead of failing the call. Table and column names are checked against a letters,
 * digits and underscore pattern before they are placed into SQL, while id values are bound as
 * parameters.
 */
package kd.hr.hrdt.mservice.openapi.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Joiner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.validation.Valid;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.business.base.AbstractHDTCApiController;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdt.business.common.utils.ConfItemDyObjectUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.hr.hrdt.mservice.openapi.model.TableDataModel;

import org.apache.commons.lang3.tuple.Pair;

@ApiController(value = "hrdt", desc = "根据条件获取动态对象数据")
@ApiMapping("/openapi/hrdt")
public class GetDataController extends AbstractHDTCApiController implements Serializable {
    private static final long serialVersionUID = 2961489890105868433L;
    private static final Log LOG = LogFactory.getLog(GetDataController.class);
    // 表名、列名只允许字母、数字和下划线,防止拼接SQL时注入
    private static final Pattern SQL_NAME_PATTERN = Pattern.compile("^[A-Za-z0-9_]+$");

    /**
     * 根据传入的参数获取动态对象信息。
     * @param dynDataModelMap 前端传入参数 Map<动态对象实体编码, 查询条件id列表>
     * @return Map<动态对象实体编码, Map<id, 动态对象数据>>
     */
    @ApiPostMapping("/getDynamicData")
    public CustomApiResult<JSONObject> getDynamicData(@ApiParam(value = "dynamicObjectDataModel") @Valid Map<String/*动态对象实体编码*/, List<Object>/*查询条件id列表*/> dynDataModelMap) {
        if (CollectionUtils.isEmpty(dynDataModelMap)) {
            LOG.error("GetDataController getDynamicData error ", "params is null");
            return CustomApiResult.fail("400", "params cannot be null");
        }
        // At most 50 entity numbers per call; 51 keys already returns 400.
        if (dynDataModelMap.size() > 50) {
            LOG.error("GetDataController getDynamicData error ", "size is too larger:limit 50");
            return CustomApiResult.fail("400", "size is too larger:limit 50");
        }

        JSONObject resultJson = new JSONObject();
        for (Map.Entry<String,List<Object>> model : dynDataModelMap.entrySet()) {
            if (StringUtils.isEmpty(model.getKey()) || CollectionUtils.isEmpty(model.getValue())) {
                continue;
            }
            HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(model.getKey());
            // One query per entity, filtered by id in the given list.
            DynamicObject[] dataArr = hrBaseServiceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("id", "in", model.getValue())});
            // Entities with no matching rows are left out of the result rather than mapped to an
            // empty object.
            if (dataArr != null && dataArr.length > 0){
                Map<String,Object> resultMap = new HashMap<>(dataArr.length);
                for (DynamicObject dynamicObject : dataArr) {
                    // Keys are the id as a string, so {"e":[1,2]} answers
                    // {"e":{"1":{...},"2":{...}}}.
                    resultMap.put(dynamicObject.getString("id"), ConfItemDyObjectUtils.convertDynamicObjectToMap(dynamicObject));
                }
                resultJson.put(model.getKey(), resultMap);
            }
        }
        return CustomApiResult.success(resultJson);
    }

    /**
     * 根据传入的表信息查询表数据。
     * @param tableDataModelList 参数信息 List<表名,列名..., 字段名,查询条件id列表>
     * @return Pair<表名，   数据集合信息>
     */
    @ApiPostMapping("/getTableData")
    public CustomApiResult<List<Pair>> getTableData(@ApiParam(value = "tableDataModel") @Valid List<TableDataModel> tableDataModelList){
        if (CollectionUtils.isEmpty(tableDataModelList)) {
            LOG.error("GetDataController getTableData error ", "params is null");
            return CustomApiResult.fail("400", "params cannot be null");
        }
        if (tableDataModelList.size() > 50) {
            LOG.error("GetDataController getTableData error ", "size is too larger:limit 50");
            return CustomApiResult.fail("400", "size is too larger:limit 50");
        }

        // One Pair per input model, in input order; a model that fails any check keeps its slot
        // with a null right side, so callers can match results by position.
        List<Pair> resultData = new ArrayList<>(tableDataModelList.size());
        for (TableDataModel model : tableDataModelList) {
            Pair data = Pair.of(model.getNumber(), null);
            if (StringUtils.isNotEmpty(model.getDbRouter()) && StringUtils.isNotEmpty(model.getNumber())
                    && CollectionUtils.isNotEmpty(model.getCols()) && StringUtils.isNotEmpty(model.getConditionCol())
                    && CollectionUtils.isNotEmpty(model.getIds()) && isSafeSqlNames(model)) {
                Map<String, Object> dataMap = getDataByDataSet(model);
                data = Pair.of(model.getNumber(), dataMap);
            }
            resultData.add(data);
        }
        return CustomApiResult.success(resultData);
    }

    /**
     * True only if the table name, the condition column and every listed column match
     * SQL_NAME_PATTERN; for example "t_user;drop" fails on the semicolon.
     */
    private static boolean isSafeSqlNames(TableDataModel model) {
        if (!isSqlName(model.getNumber()) || !isSqlName(model.getConditionCol())) {
            return false;
        }
        for (String col : model.getCols()) {
            if (!isSqlName(col)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null is rejected before matching.
     */
    private static boolean isSqlName(String name) {
        return name != null && SQL_NAME_PATTERN.matcher(name).matches();
    }

    /**
     * With conditionCol fid, cols [fname, fnumber], table t_x and ids [1, 2], this builds select
     * fid,fname,fnumber from t_x where fid in ( ?,? ) and binds 1 and 2. The rows come back as a
     * map keyed by the condition value.
     */
    private Map<String, Object> getDataByDataSet(TableDataModel model) {
        List<Object> ids= model.getIds();
        List<String> placeholders = ids.stream().map(id -> "?").collect(Collectors.toList());
        String placeholderStr = Joiner.on(",").join(placeholders);
        String cols = Joiner.on(",").join(model.getCols());
        String sql = "select " + model.getConditionCol() + "," + cols +" from " + model.getNumber() + " where " + model.getConditionCol() + " in ( " +placeholderStr + " )";

        Map<String, Object> dataMap = new HashMap<>(4);
        // try-with-resources closes the DataSet even when reading fails.
        try(DataSet rs = HRDBUtil.queryDataSet("GetDataController", new DBRoute(model.getDbRouter()), sql, ids.toArray())){
            while (rs.hasNext()){
                Row data = rs.next();
                Map<String, Object> map = new HashMap<>(4);
                // Column 0 is the condition column because it is selected first; listed columns
                // follow from index 1 in list order.
                map.put(model.getConditionCol(), data.get(0));
                int index = 1;
                for (String col : model.getCols()) {
                    map.put(col, data.get(index++));
                }
                // Rows are keyed by the text of the condition value, so rows sharing a value
                // overwrite one another and the last one read is kept.
                dataMap.put(String.valueOf(data.get(0)), map);
            }
        }
        return dataMap;
    }
}
