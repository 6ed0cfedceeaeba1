package com.sellalin.kit.utils.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

public class RDFileUtils {

    public static boolean isFileExists(String filePath) {
        return !RDStringUtils.isBlank(filePath) && new File(filePath).exists();
    }

    /**
     * True when the folder exists afterwards.
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (RDStringUtils.isBlank(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean createOrExistsFile(String filePath) {
        return !RDStringUtils.isBlank(filePath) && createOrExistsFile(new File(filePath));
    }

    /**
     * True when the file exists afterwards; missing parent folders are made first.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        return !RDStringUtils.isBlank(filePath) && deleteFile(new File(filePath));
    }

    /**
     * True when no such file is left; a folder is not deleted.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * Copies src to dest, making dest's folders; an existing dest is replaced only when
     * isOverride is set.
     */
    public static boolean copyFile(String srcPath, String destPath, boolean isOverride) {
        if (RDStringUtils.isBlank(srcPath) || RDStringUtils.isBlank(destPath)) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile() || src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return false;
        }
        if (dest.exists() && !isOverride) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renames the file to newName (a bare name, extension included) in its own folder. Fails
     * when the file is missing or a file of the new name already exists; the same name is a
     * success.
     */
    public static boolean rename(String filePath, String newName) {
        if (RDStringUtils.isBlank(filePath) || RDStringUtils.isBlank(newName)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        File newFile = new File(file.getParent(), newName);
        return !newFile.exists() && file.renameTo(newFile);
    }

    /**
     * Name with its extension, e.g. "a.mp3" for "/x/a.mp3".
     */
    public static String getFileName(String filePath) {
        if (RDStringUtils.isBlank(filePath)) {
            return "";
        }
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    public static String getFileName(File file) {
        return file == null ? "" : getFileName(file.getPath());
    }

    public static String getName(String filePath) {
        return getFileName(filePath);
    }

    /**
     * Name without its extension, e.g. "a" for "/x/a.mp3".
     */
    public static String getFileNameNoExtension(String filePath) {
        String name = getFileName(filePath);
        int lastPoi = name.lastIndexOf('.');
        return lastPoi == -1 ? name : name.substring(0, lastPoi);
    }

    public static String getFileNameNoExtension(File file) {
        return file == null ? "" : getFileNameNoExtension(file.getPath());
    }

    /**
     * Extension without the dot, e.g. "mp3" for "/x/a.mp3"; "" when the name has none.
     */
    public static String getFileExtension(String filePath) {
        String name = getFileName(filePath);
        int lastPoi = name.lastIndexOf('.');
        return lastPoi == -1 ? "" : name.substring(lastPoi + 1);
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : getFileExtension(file.getPath());
    }

    /**
     * Byte count as text with two decimals: "512.00B", "1.50KB", "3.20MB", "1.00GB".
     */
    public static String formatFileSize(long byteSize) {
        if (byteSize < 0) {
            return "0B";
        } else if (byteSize < 1024) {
            return String.format(Locale.US, "%.2fB", (double) byteSize);
        } else if (byteSize < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", byteSize / 1024.0);
        } else if (byteSize < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", byteSize / 1024.0 / 1024);
        }
        return String.format(Locale.US, "%.2fGB", byteSize / 1024.0 / 1024 / 1024);
    }
}
