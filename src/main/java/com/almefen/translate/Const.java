/*
 * Builds the app's storage paths under the external storage root, inside a folder named after the
 * app package, and creates each folder when the class is first loaded. Every path ends with a
 * separator, so a file name can be appended directly.
 */
package com.almefen.translate;

import android.os.Environment;

import com.sellalin.kit.utils.app.RDAppUtils;

import java.io.File;

public class Const {

    public static final String FILE_PATH;

    public static final String TXT_DIR;

    public static final String TEMP_DIR;

    public static final String AUDIO_DIR;

    public static final String DOC_DIR;


    static {
        // For example, with root /storage/emulated/0 and package a.b, FILE_PATH is
        // /storage/emulated/0/a.b/ and TXT_DIR is /storage/emulated/0/a.b/txt/.
        FILE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
                + RDAppUtils.getPackageName() + File.separator;
        TXT_DIR = FILE_PATH + "txt/";

        TEMP_DIR = FILE_PATH + "temp/";

        AUDIO_DIR = FILE_PATH + "music/";

        new StringBuilder().append(FILE_PATH).append("translateTxt/");
        DOC_DIR = FILE_PATH + "word/";

        // The base folder is made first; mkdirs also creates any missing parent folders.
        File fileDir = new File(FILE_PATH);

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        File txtDir = new File(TXT_DIR);
        if (!txtDir.exists()) {
            txtDir.mkdirs();
        }

        File audioDir = new File(AUDIO_DIR);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }

        File wordDir = new File(DOC_DIR);
        if (!wordDir.exists()) {
            wordDir.mkdirs();
        }

        File tempDir = new File(TEMP_DIR);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }
}
