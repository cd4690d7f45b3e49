package kd.hr.hrdt.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.algo.Row;
import kd.bos.cache.CacheFactory;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.hr.hrdt.mservice.api.IConfigItemService;
import kd.hr.hrdt.mservice.example.HostExample;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigItemServiceImplTest {

    private final IConfigItemService service = (IConfigItemService) ServiceFactory.getService("IConfigItemService");

    @BeforeEach
    void seed() throws Exception {
        HostExample.seed("example/demo.sql");
    }

    @Test
    void exportPacketWritesRowsAndListsWhatTheyRelyOn() throws Exception {
        Map<String, Object> ret = service.exportPacket(paras("hrdt_position", 3001, 3002));

        assertEquals(0, ret.get("code"));
        assertTrue(ret.get("export_url").toString().startsWith("http://localhost:8080/ierp/tempfile/download.do?id="));
        assertEquals("hrdt hrdt_position [3001,3002]", read(ret.get("export_url")));
        Map<?, ?> mulData = (Map<?, ?>) ((List<?>) ret.get("multidata_list")).get(0);
        assertEquals("hrdt hrdt_jobgrade [2001,2002]", read(mulData.remove("export_url")));
        assertEquals("[{'entity_number':'hrdt_jobgrade','selected_info':[{'id':2001,'name':'Junior','number':'G1'},"
                + "{'id':2002,'name':'Senior','number':'G2'}]}]", json(ret.get("multidata_list")));
        assertEquals("[{'entity_number':'bd_country','id_list':[1001]},{'entity_number':'hrdt_confitem','id_list':[1,2]}]",
                json(ret.get("relybd_list")));
    }

    @Test
    void importPacketRestoresAChangedRow() throws Exception {
        Object exportUrl = service.exportPacket(paras("hrdt_position", 3001)).get("export_url");
        HostExample.seed("example/change.sql");

        assertEquals(0, service.importPacket(Collections.singletonMap("import_url", exportUrl)).get("code"));
        Row row = HRDBUtil.queryDataSet("test", null, "select name, jobgrade from hrdt_position where id = 3001", new Object[0]).next();
        assertEquals("Developer 2001", row.get(0) + " " + row.get(1));
    }

    @Test
    void errorPaths() {
        assertEquals("{'code':1,'dev_msg':'','msg':'no data.'}", json(service.exportPacket(paras("hrdt_position"))));
        Map<String, Object> notConfItem = service.exportPacket(paras("bd_country", 1001));
        assertEquals("exportPacket is Exception.", notConfItem.get("msg"));
        assertTrue(notConfItem.get("dev_msg").toString().contains("bd_country is not a config item."));
        assertEquals("{}", json(service.exportPacket(new HashMap<>())));
        assertEquals("{'code':1,'msg':'paramMap is empty.'}", json(service.importPacket(new HashMap<>())));
    }

    private static Map<String, Object> paras(String entityNumber, Object... ids) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("entity_number", entityNumber);
        paras.put("listSelectedRowList", Stream.of(ids).map(ListSelectedRow::new).collect(Collectors.toList()));
        return paras;
    }

    private static String read(Object url) throws Exception {
        try (InputStream input = CacheFactory.getCommonCacheFactory().getTempFileCache().getInputStream(url.toString())) {
            JSONObject file = JSON.parseObject(input, JSONObject.class);
            return file.getString("appId") + " " + file.getString("entityNumber") + " " + JSONPath.eval(file, "$.data.id");
        }
    }

    private static String json(Object object) {
        return JSON.toJSONString(object, SerializerFeature.MapSortField, SerializerFeature.UseSingleQuotes);
    }
}
