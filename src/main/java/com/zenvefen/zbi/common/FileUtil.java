/*
 * Reads a whole file into a String using one buffer sized from the file's length.
 */
package com.zenvefen.zbi.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * The whole file as text, or null when it cannot be read.
     */
    public static String getFileContent(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // read may return fewer bytes than asked, so this loops until the buffer fills or
                // the stream ends early.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read);
        } catch (IOException e) {
            return null;
        }
    }
}
