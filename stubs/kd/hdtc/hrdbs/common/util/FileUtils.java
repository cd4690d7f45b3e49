// Stand-in for Cosmic's FileUtils: local files under java.io.tmpdir.
package kd.hdtc.hrdbs.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSON;

public class FileUtils extends org.apache.commons.io.FileUtils {

    public static String generateLocalPath() {
        return System.getProperty("java.io.tmpdir") + File.separator + "hrdt-export" + File.separator + UUID.randomUUID();
    }

    public static File checkAndCreateDir(String path, String name) {
        File dir = new File(path, name);
        dir.mkdirs();
        return dir;
    }

    public static void writeMap2File(String dir, String fileName, Map<String, Object> map) throws IOException {
        writeStringToFile(new File(dir, fileName), JSON.toJSONString(map), StandardCharsets.UTF_8);
    }

    public static void deleteLocalFile(File file) {
        deleteQuietly(file);
    }
}
