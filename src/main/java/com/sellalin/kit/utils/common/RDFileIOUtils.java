package com.sellalin.kit.utils.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes whole text files in UTF-8.
 */
public class RDFileIOUtils {

    public static InputStream getFileInputStream(String filePath) throws FileNotFoundException {
        return new FileInputStream(filePath);
    }

    /**
     * The whole file as text; null when the path is blank or the file cannot be read.
     */
    public static String readFileToString(String filePath) {
        if (RDStringUtils.isBlank(filePath)) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file's content with the text, creating the file and its folders when missing.
     */
    public static boolean writeFileFromString(String filePath, String content) {
        if (RDStringUtils.isBlank(filePath) || !RDFileUtils.createOrExistsFile(filePath)) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(filePath, false)) {
            if (content != null) {
                os.write(content.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
