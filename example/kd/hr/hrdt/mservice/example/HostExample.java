/*
 * Runs one request as a host would. It seeds the database from the bundled config item script and
 * then a given script, reads a JSON request file, and sends the request either to a matching open
 * API controller method or to the config item service, then prints the result as JSON. The tests
 * call seed to reset the same database between cases.
 */
package kd.hr.hrdt.mservice.example;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.hr.hrdt.mservice.ServiceFactory;
import kd.hr.hrdt.mservice.api.IConfigItemService;
import kd.hr.hrdt.mservice.openapi.controller.GetDataController;

// Plays the host: <sql script> <job> <json request>
public class HostExample {

    public static void main(String[] args) throws Exception {
        seed(args[0]);
        String body = new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8);
        // WriteMapNullValue keeps null fields in the printed result instead of dropping them.
        System.out.println(JSON.toJSONString(call(args[1], body), SerializerFeature.WriteMapNullValue));
    }

    public static void seed(String script) throws SQLException {
        try (Connection connection = HRDBUtil.getConnection(); Statement statement = connection.createStatement()) {
            // The bundled hrdt_confitem script runs before the given one, so the given script can
            // use what it sets up.
            statement.execute("RUNSCRIPT FROM 'classpath:/hrdt_confitem.sql'");
            statement.execute("RUNSCRIPT FROM '" + script + "'");
        }
    }

    private static Object call(String job, String body) throws Exception {
        String path = GetDataController.class.getAnnotation(ApiMapping.class).value();
        for (Method method : GetDataController.class.getMethods()) {
            ApiPostMapping mapping = method.getAnnotation(ApiPostMapping.class);
            // A job matches when it equals the controller's class path joined directly to a
            // method's post path; the first matching method wins.
            if (mapping != null && job.equals(path + mapping.value())) {
                // Using the generic parameter type lets fastjson build typed containers, such as a
                // map of lists, rather than plain JSON objects.
                return method.invoke(new GetDataController(), JSON.<Object>parseObject(body, method.getGenericParameterTypes()[0]));
            }
        }
        JSONObject paras = JSON.parseObject(body);
        // The service reads selected rows as ListSelectedRow objects, so the raw JSON array is
        // converted; a request without that key is left unchanged.
        paras.computeIfPresent("listSelectedRowList", (key, rows) -> ((JSONArray) rows).toJavaList(ListSelectedRow.class));
        IConfigItemService service = (IConfigItemService) ServiceFactory.getService("IConfigItemService");
        // Any job that matched no controller method and is not exportPacket is treated as an
        // import.
        return "exportPacket".equals(job) ? service.exportPacket(paras) : service.importPacket(paras);
    }
}
