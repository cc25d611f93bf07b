/*
 * Reads and writes whole text files as UTF-8 and reports failures only by printing the stack
 * trace. Both methods close their stream in finally through the shared close helper, which accepts
 * null.
 */
package com.lorbera.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 读取文件全部内容（UTF-8），读取失败返回 null
     */
    public static String getStringFromFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 1 KB chunks into memory, so the whole file is held at once before decoding.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 把文本（UTF-8）写入文件，覆盖原内容，父目录不存在时先创建
     */
    public static void saveStringToFile(String path, String content) {
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked. If the folder is still missing, the
                // FileOutputStream below throws and the error is only printed; the method returns
                // normally either way.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Does nothing for null, as when opening the stream failed. Close errors are printed and not
     * rethrown.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
