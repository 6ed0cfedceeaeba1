/*
 * Runs ffmpeg through RxFFmpegInvoke to convert, clip and join audio files. Most commands are
 * built as one string and split on single spaces into the argument array. Because of that,
 * checkInputLegal first swaps an input path that contains a space for a space-free copy in the
 * temp directory, while clipping builds its argument array directly. convert2Wav, convert2Aac and
 * convert2Mp3 write a randomly suffixed file into the audio directory and return its path, or null
 * on failure; convert2Mp3 sends m4a and aac input through a temporary wav. concat converts or
 * copies every part, then joins them with ffmpeg's concat protocol.
 */
package com.almefen.translate.api.ffmpeg;

import android.text.TextUtils;

import com.sellalin.kit.utils.common.RDFileUtils;
import com.sellalin.kit.utils.common.RDRandomUtils;
import com.almefen.translate.Const;
import com.almefen.translate.api.folder.FileCellBean;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.List;

/**
 * Description: FFmpeg相关
 */
public class FFmpegHelper {

    /**
     * 格式转换：pcm -> wav
     *
     * @param pcmFile 待转换的pcm文件
     * @param outFile wav文件输出路径
     */
    public static void formatConversion(File pcmFile, File outFile, RxFFmpegSubscriber rxSubscriber) {
        // Raw PCM has no header, so the sample format, rate and channel count must come before -i:
        // signed 16-bit little-endian, 16 kHz, mono.
        try {
            String command = "ffmpeg " +
                "-f s16le " + //16 bit
                "-ar 16k " +
                "-ac 1 " + //单声道
                "-i " + pcmFile.getAbsolutePath() + " " + //输入文件
                outFile.getAbsolutePath();//输出文件
            // Splitting on single spaces turns the string into the argument array, one token per
            // flag, value and path.
            String[] commands = command.split(" ");
            // The outcome reaches rxSubscriber rather than being returned to the caller.
            RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands).subscribe(rxSubscriber);
        } catch (Exception e) {
            // An exception raised while building or starting the command is only printed.
            e.printStackTrace();
        }
    }

    /**
     * @param filePath    需要剪切的文件路径
     * @param startTime   开始时间，如00:00:20.000
     * @param timePeriods 时间段
     * @param outPutPath  输出路径
     */
    public static int clipping(String filePath, String startTime, long timePeriods,
                               String outPutPath, RxFFmpegInvoke.IFFmpegListener listener) {
        try {
            // A path with a space in its file name becomes a temp copy without spaces before it is
            // used as the -i value.
            filePath = checkInputLegal(filePath);
            // -ss before -i seeks in the input. timePeriods is passed to -t as a bare number,
            // which ffmpeg reads as seconds. Both codecs are stream-copied, so nothing is
            // re-encoded. As an argument list, an output path with a space stays one argument.
            String[] commands = {"ffmpeg",
                "-ss", startTime,
                "-i", filePath,
                "-t", String.valueOf(timePeriods),
                "-vcodec", "copy",
                "-acodec", "copy", outPutPath};
            // The listener is passed to runCommand unchanged, and its int result is returned as
            // is.
            return RxFFmpegInvoke.getInstance().runCommand(commands, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 is returned when building or running the command throws.
            return -1;
        }
    }

    /**
     * 将m4a, amr等转为wav格式
     */
    public static String convert2Wav(String prefix, String filePath) {
        // Empty or missing input gives null before any copy is made.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        // Input that is already wav is returned unchanged, so the caller may get its own path
        // back.
        if (filePath.endsWith(".wav")) {
            return filePath;
        }
        // Must run before the path goes into the command string, which is split on spaces.
        filePath = checkInputLegal(filePath);

        try {
            // Output name is AUDIO_DIR + prefix + input base name + the random part + .wav. For
            // example, prefix "temp", input talk.m4a and random part 1234 give AUDIO_DIR +
            // "temptalk1234.wav".
            String outputPath = Const.AUDIO_DIR
                +
                prefix
                + RDFileUtils.getFileNameNoExtension(filePath)
                + RDRandomUtils.getRandomNumbers(4)
                + ".wav";
            // Decodes to 16-bit little-endian PCM, mono, 16000 Hz; -y overwrites an existing
            // output instead of asking.
            String command = "ffmpeg -i " + filePath + " -acodec pcm_s16le -ac 1 -ar 16000 -y " + outputPath;

            // Only a result of 0 counts as success; any other value falls through to null.
            if (RxFFmpegInvoke.getInstance().runCommand(command.split(" "), null) == 0) {
                return outputPath;
            }
        } catch (Exception e) {
            // Exceptions are printed and also end in null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将其它格式的音频文件转为aac
     */
    public static String convert2Aac(String prefix, String filePath) {
        // Empty or missing input gives null; aac input is returned unchanged just below.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        if (filePath.endsWith(".aac")) {
            return filePath;
        }
        filePath = checkInputLegal(filePath);

        try {
            String outputPath = Const.AUDIO_DIR
                +
                prefix
                + RDFileUtils.getFileNameNoExtension(filePath)
                + RDRandomUtils.getRandomNumbers(4)
                + ".aac";
            // Re-encodes the audio with ffmpeg's aac encoder; -y replaces an existing output file.
            String command = "ffmpeg -i " + filePath + " -acodec aac -y " + outputPath;

            // A non-zero result leaves the null return below.
            if (RxFFmpegInvoke.getInstance().runCommand(command.split(" "), null) == 0) {
                return outputPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将其它格式的音频文件转为mp3
     */
    public static String convert2Mp3(String prefix, String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        if (filePath.endsWith(".mp3")) {
            return filePath;
        }
        filePath = checkInputLegal(filePath);

        try {
            // checkInputLegal keeps the extension, so this test still works on a substituted temp
            // path.
            if (filePath.endsWith(".m4a") || filePath.endsWith(".aac")) {
                //m4a/aac 先转为中间格式 wav, 再转为 mp3
                String wavPath = convert2Wav("temp", filePath);
                // convert2Wav returns null on failure, which skips straight to the null return.
                if (wavPath != null && new File(wavPath).exists()) {
                    // The mp3 name uses the original input's base name, not the intermediate
                    // wav's.
                    String outputPath = Const.AUDIO_DIR
                        +
                        prefix
                        + RDFileUtils.getFileNameNoExtension(filePath)
                        + RDRandomUtils.getRandomNumbers(4)
                        + ".mp3";
                    String command = "ffmpeg -i " + wavPath
                        + " -preset superfast"
                        + " -f mp3"
                        + " -acodec libmp3lame"
                        + " -y " + outputPath;

                    // The intermediate wav is deleted both on success here and on failure just
                    // below, so only the mp3 remains.
                    if (RxFFmpegInvoke.getInstance().runCommand(command.split(" "), null) == 0) {
                        RDFileUtils.deleteFile(new File(wavPath));
                        return outputPath;
                    }
                    RDFileUtils.deleteFile(new File(wavPath));
                }
            } else {
                // Other formats are encoded with libmp3lame in a single pass.
                String outputPath = Const.AUDIO_DIR
                    +
                    prefix
                    + RDFileUtils.getFileNameNoExtension(filePath)
                    + RDRandomUtils.getRandomNumbers(4)
                    + ".mp3";
                String command = "ffmpeg -i " + filePath + " -f mp3 -acodec libmp3lame -y " + outputPath;

                if (RxFFmpegInvoke.getInstance().runCommand(command.split(" "), null) == 0) {
                    return outputPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将多个音频文件（非mp3的先转为mp3）拼接为一个文件
     */
    public static int concat(List<FileCellBean> dataList, String outPutPath) {
        // A null or empty list returns -1 without running ffmpeg.
        if (dataList == null || dataList.isEmpty()) {
            return -1;
        }
        try {
            // Collects part paths separated by '|', the form the concat: protocol reads.
            StringBuilder inputs = new StringBuilder();
            for (FileCellBean fileCellBean : dataList) {
                String filePath = fileCellBean.entity.getPath();
                // Non-mp3 inputs are re-encoded first, so every part handed to the concat protocol
                // is mp3. An mp3 whose path has a space is taken from its space-free copy.
                if (!filePath.endsWith(".mp3")) {
                    filePath = convert2Mp3("", filePath);
                } else {
                    filePath = checkInputLegal(filePath);
                }
                // A failed conversion or copy leaves no part to join.
                if (TextUtils.isEmpty(filePath)) {
                    return -1;
                }
                // Each part is followed by '|', including the last.
                inputs.append(filePath).append("|");
            }
            String param = inputs.toString();
            // Drops the trailing '|'. The list is non-empty, so at least one part was appended;
            // for example, "a.mp3|b.mp3|" becomes "a.mp3|b.mp3".
            param = param.substring(0, param.length() - 1);

            // The concat: protocol reads the parts as one stream, and -acodec copy keeps the mp3
            // frames without re-encoding.
            String command = "ffmpeg -y -i concat:"
                + param
                + " -acodec copy "
                + outPutPath;
            // The caller receives runCommand's result unchanged.
            return RxFFmpegInvoke.getInstance().runCommand(command.split(" "), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 路径中含空格时, 复制到临时目录下去掉空格的文件名, 生成可处理的文件path
     */
    public static String checkInputLegal(String filePath) {
        // Returns null for empty input, "" when the copy fails, otherwise a path whose file name
        // has no spaces.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        if (filePath.contains(" ")) {
            String fileNameNoExtension = RDFileUtils.getFileNameNoExtension(filePath);
            // Only spaces in the base name are removed, and the directory becomes TEMP_DIR. For
            // example, "/sd/My Rec/a b.m4a" becomes TEMP_DIR + "ab.m4a".
            String newFileName = fileNameNoExtension.replaceAll(" ", "");
            String fileExtension = RDFileUtils.getFileExtension(filePath);
            String targetPath = Const.TEMP_DIR + newFileName + "." + fileExtension;
            // The file is copied, not renamed, so the original stays where it is.
            boolean copyFile = RDFileUtils.copyFile(filePath, targetPath, true);
            if (!copyFile) {
                // An empty string signals a failed copy; concat treats it like null, as a failure.
                return "";
            }

            return targetPath;
        }

        // Paths without a space are returned as given, with no copy.
        return filePath;
    }

}
