/*
 * Runs the open API controller and the config item service against a database that is reseeded
 * from example/demo.sql before every test, so cases that change rows cannot affect each other.
 * Results are compared as JSON with sorted keys, single quotes and explicit nulls, so one string
 * comparison checks a whole structure.
 */
package kd.hr.hrdt.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.cache.CacheFactory;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.hr.hrdt.mservice.api.IConfigItemService;
import kd.hr.hrdt.mservice.example.HostExample;
import kd.hr.hrdt.mservice.openapi.controller.GetDataController;
import kd.hr.hrdt.mservice.openapi.model.TableDataModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HrdtJobsTest {

    private final GetDataController controller = new GetDataController();
    private final IConfigItemService service = (IConfigItemService) ServiceFactory.getService("IConfigItemService");

    @BeforeEach
    void seed() throws Exception {
        HostExample.seed("example/demo.sql");
    }

    @Test
    void getDynamicDataAnswersRowsById() {
        Map<String, List<Object>> body = JSON.parseObject("{hrdt_position:[3001,3002],hrdt_jobgrade:[2003]}",
                new TypeReference<Map<String, List<Object>>>() {});
        // Answers are keyed by entity and then by id as a string. A basedata column gives the
        // referenced id, and an empty one shows as null.
        assertEquals("{'hrdt_jobgrade':{'2003':{'id':2003,'number':'G3','name':'Principal','level':3}},"
                + "'hrdt_position':{'3001':{'id':3001,'number':'P1','name':'Developer','jobgrade':2001,'country':1001},"
                + "'3002':{'id':3002,'number':'P2','name':'Tester','jobgrade':2002,'country':null}}}",
                json(controller.getDynamicData(body).getData()));
    }

    @Test
    void getTableDataAnswersColumnsByConditionValue() {
        // The answer for each condition value holds the requested columns plus the condition
        // column itself.
        assertEquals("[{'bd_country':{'CN':{'name':'China','number':'CN'}}}]",
                tableData("[{dbRouter:'hr',number:'bd_country',cols:['name'],conditionCol:'number',ids:['CN']}]"));
    }

    @Test
    void openApiErrorPaths() {
        // An empty request fails with 400, a false status and no data.
        assertEquals("{'data':null,'errorCode':'400','message':'params cannot be null','status':false}", json(controller.getDynamicData(new HashMap<>())));
        // rangeClosed(0, 50) gives 51 distinct entity keys, which the controller rejects with 400.
        Map<String, List<Object>> tooMany = IntStream.rangeClosed(0, 50).boxed()
                .collect(Collectors.toMap(i -> "hrdt_position" + i, Collections::singletonList));
        assertEquals("400", controller.getDynamicData(tooMany).getErrorCode());
        // A column name that carries extra SQL yields null for its own request, while the next
        // request in the same call still gets an answer.
        assertEquals("[{'hrdt_jobgrade':null},{'hrdt_jobgrade':{'2001':{'id':2001,'name':'Junior'}}}]",
                tableData("[{dbRouter:'hr',number:'hrdt_jobgrade',cols:['name; drop table hrdt_jobgrade'],conditionCol:'id',ids:[2001]},"
                        + "{dbRouter:'hr',number:'hrdt_jobgrade',cols:['name'],conditionCol:'id',ids:[2001]}]"));
    }

    @Test
    void exportPacketWritesRowsAndListsWhatTheyRelyOn() throws Exception {
        Map<String, Object> ret = service.exportPacket(paras("hrdt_position", 3001, 3002));

        // The positions refer to jobgrades 2001 and 2002, which are config items and get their own
        // packet file, and to country 1001, which is only listed. The replaceAll strips the file
        // id after id=, which changes on every run.
        assertEquals("{'code':0,'dev_msg':'','export_url':'http://localhost:8080/ierp/tempfile/download.do?id=','msg':'',"
                + "'multidata_list':[{'entity_number':'hrdt_jobgrade','export_url':'http://localhost:8080/ierp/tempfile/download.do?id=',"
                + "'selected_info':[{'id':2001,'name':'Junior','number':'G1'},{'id':2002,'name':'Senior','number':'G2'}]}],"
                + "'relybd_list':[{'entity_number':'bd_country','id_list':[1001]},{'entity_number':'hrdt_confitem','id_list':[1,2]}]}",
                json(ret).replaceAll("id=[^']+", "id="));
        assertEquals("hrdt hrdt_position [3001,3002]", read(ret.get("export_url")));
        assertEquals("hrdt hrdt_jobgrade [2001,2002]", read(JSONPath.eval(ret, "$.multidata_list[0].export_url")));
        // post.sql adds to the seeded data; in the post export, the jobgrade packet is the second
        // dependent packet.
        HostExample.seed("src/test/resources/post.sql");
        ret = service.exportPacket(paras("hrdt_post", 4001));
        assertEquals("hrdt hrdt_jobgrade [2001,2003]", read(JSONPath.eval(ret, "$.multidata_list[1].export_url")));
    }

    @Test
    void importPacketRestoresAChangedRow() throws Exception {
        // The export is taken before change.sql edits position 3001, so importing it must put the
        // original name and jobgrade back.
        Object exportUrl = service.exportPacket(paras("hrdt_position", 3001)).get("export_url");
        HostExample.seed("example/change.sql");

        assertEquals(0, service.importPacket(Collections.singletonMap("import_url", exportUrl)).get("code"));
        assertEquals("Developer 2001", HRDBUtil.queryDataSet("test", null,
                "select name || ' ' || jobgrade from hrdt_position where id = 3001", new Object[0]).next().get(0));
    }

    @Test
    void configItemErrorPaths() {
        // Without ids there is nothing to export, which gives code 1.
        assertEquals("{'code':1,'dev_msg':'','msg':'no data.'}", json(service.exportPacket(paras("hrdt_position"))));
        Map<String, Object> notConfItem = service.exportPacket(paras("bd_country", 1001));
        assertEquals("exportPacket is Exception.", notConfItem.get("msg"));
        // dev_msg carries the message of the exception thrown for an entity that is missing from
        // the registry.
        assertTrue(notConfItem.get("dev_msg").toString().contains("bd_country is not a config item."));
        assertEquals("{}", json(service.exportPacket(new HashMap<>())));
        assertEquals("{'code':1,'msg':'paramMap is empty.'}", json(service.importPacket(new HashMap<>())));
        // Pointing java.io.tmpdir at an existing file leaves the export unable to write. The old
        // value is restored before the assertion, so a failing assertion cannot leave the setting
        // changed.
        String tmpdir = System.setProperty("java.io.tmpdir", "pom.xml");
        Object unwritable = service.exportPacket(paras("hrdt_position", 3001)).get("msg");
        System.setProperty("java.io.tmpdir", tmpdir);
        assertEquals("exportPacket is Exception.", unwritable);
    }

    private String tableData(String body) {
        return json(controller.getTableData(JSON.parseArray(body, TableDataModel.class)).getData());
    }

    /**
     * Builds parameters in the shape exportPacket reads, with each id wrapped as a selected row;
     * with no ids the list is empty.
     */
    private static Map<String, Object> paras(String entityNumber, Object... ids) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("entity_number", entityNumber);
        paras.put("listSelectedRowList", Stream.of(ids).map(ListSelectedRow::new).collect(Collectors.toList()));
        return paras;
    }

    private static String read(Object url) throws Exception {
        try (InputStream input = CacheFactory.getCommonCacheFactory().getTempFileCache().getInputStream(url.toString())) {
            JSONObject file = JSON.parseObject(input, JSONObject.class);
            // $.data.id collects the id of every exported row, for example [3001,3002].
            return file.getString("appId") + " " + file.getString("entityNumber") + " " + JSONPath.eval(file, "$.data.id");
        }
    }

    private static String json(Object object) {
        return JSON.toJSONString(object, SerializerFeature.WriteMapNullValue, SerializerFeature.MapSortField, SerializerFeature.UseSingleQuotes);
    }
}
