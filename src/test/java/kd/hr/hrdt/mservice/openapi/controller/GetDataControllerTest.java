package kd.hr.hrdt.mservice.openapi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.hr.hrdt.mservice.example.HostExample;
import kd.hr.hrdt.mservice.openapi.model.TableDataModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetDataControllerTest {

    private final GetDataController controller = new GetDataController();

    @BeforeEach
    void seed() throws Exception {
        HostExample.seed("example/demo.sql");
    }

    @Test
    void getDynamicDataAnswersRowsById() {
        Map<String, List<Object>> body = JSON.parseObject("{'hrdt_position': [3001, 3002], 'hrdt_jobgrade': [2003]}",
                new TypeReference<Map<String, List<Object>>>() {});
        assertEquals("{'hrdt_jobgrade':{'2003':{'id':2003,'number':'G3','name':'Principal','level':3}},"
                + "'hrdt_position':{'3001':{'id':3001,'number':'P1','name':'Developer','jobgrade':2001,'country':1001},"
                + "'3002':{'id':3002,'number':'P2','name':'Tester','jobgrade':2002,'country':null}}}",
                json(controller.getDynamicData(body).getData()));
    }

    @Test
    void getTableDataAnswersColumnsByConditionValue() {
        assertEquals("[{'hrdt_jobgrade':{'2001':{'id':2001,'name':'Junior'},'2002':{'id':2002,'name':'Senior'}}},"
                + "{'bd_country':{'CN':{'name':'China','number':'CN'}}}]", json(controller.getTableData(Arrays.asList(
                model("hrdt_jobgrade", "name", "id", 2001, 2002), model("bd_country", "name", "number", "CN"))).getData()));
    }

    @Test
    void errorPaths() {
        CustomApiResult<?> empty = controller.getDynamicData(Collections.emptyMap());
        assertEquals("400 params cannot be null", empty.getErrorCode() + " " + empty.getMessage());
        Map<String, List<Object>> tooMany = IntStream.rangeClosed(0, 50).boxed()
                .collect(Collectors.toMap(i -> "hrdt_position" + i, Collections::singletonList));
        assertEquals("400", controller.getDynamicData(tooMany).getErrorCode());

        assertEquals("[{'hrdt_jobgrade':null},{'hrdt_jobgrade':{'2001':{'id':2001,'name':'Junior'}}}]",
                json(controller.getTableData(Arrays.asList(model("hrdt_jobgrade", "name; drop table hrdt_jobgrade", "id", 2001),
                        model("hrdt_jobgrade", "name", "id", 2001))).getData()));
    }

    private static TableDataModel model(String number, String col, String conditionCol, Object... ids) {
        TableDataModel model = new TableDataModel();
        model.setDbRouter("hr");
        model.setNumber(number);
        model.setCols(Collections.singletonList(col));
        model.setConditionCol(conditionCol);
        model.setIds(Arrays.asList(ids));
        return model;
    }

    private static String json(Object object) {
        return JSON.toJSONString(object, SerializerFeature.WriteMapNullValue, SerializerFeature.MapSortField, SerializerFeature.UseSingleQuotes);
    }
}
