// Stand-in for Cosmic's TempFileCache: files in a local folder, found by the id in their url.
package kd.bos.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class TempFileCache {

    private static final File FOLDER = new File(System.getProperty("java.io.tmpdir"), "hrdt-tempfile");

    public String saveAsUrl(String name, InputStream in, int timeout) throws IOException {
        String id = UUID.randomUUID().toString();
        FileUtils.copyInputStreamToFile(in, new File(FOLDER, id));
        return "tempfile/download.do?id=" + id;
    }

    public InputStream getInputStream(String url) throws IOException {
        return FileUtils.openInputStream(new File(FOLDER, StringUtils.substringAfter(url, "id=")));
    }
}
