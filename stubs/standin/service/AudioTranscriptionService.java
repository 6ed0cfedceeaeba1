// Stand-in for the online audio-file transcription service (upload a recording, run a transcription
// task, query its result), which has no served equivalent here. It keeps uploads in a temporary
// store, finds the stretches of sound in the audio with Debian's ffmpeg (silencedetect) and answers
// in the service's JSON shape: tasks_info[0].task_result.detailed_result[] with one entry per
// stretch of sound, its text telling the stretch's number and times.
package standin.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * upload writes the bytes to a temporary folder under requestId plus a random UUID and returns
 * that name as file_id. transcribe checks the language id and the file, scans the file once, and
 * deletes it in a finally block whether or not the scan succeeds, so a second call with the same
 * id gets ERROR_FILE. findSound reads ffmpeg's merged output line by line. Each silence_start
 * closes a stretch that began at the last silence_end (0 at first), and after exit the tail up to
 * the last time= (else the Duration) is added unless the audio ends in silence; stretches under
 * 0.1 s are dropped. For example, silence_end 2.0 then silence_start 5.34 gives begin_time 2000,
 * end_time 5340 and the times 00:02.0 - 00:05.3. Failures answer {error_code, error_msg}.
 */
public final class AudioTranscriptionService {

    public static final int ERROR_PARAM = 3300;
    public static final int ERROR_FILE = 3301;
    public static final int ERROR_DECODE = 3302;

    /** English recognition; every other language id is answered in Chinese. */
    public static final int LANGUAGE_ENGLISH = 1737;

    private static final Pattern SILENCE_START = Pattern.compile("silence_start: (-?[0-9.]+)");
    private static final Pattern SILENCE_END = Pattern.compile("silence_end: (-?[0-9.]+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):([0-9.]+)");
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):([0-9.]+)");

    private static final File STORE = new File(System.getProperty("java.io.tmpdir"), "afsr-uploads");

    private AudioTranscriptionService() {
    }

    /** Keeps the uploaded audio; answers {"file_id": ...} or an error. */
    public static String upload(String requestId, byte[] audio) {
        if (audio == null || audio.length == 0) {
            return error(ERROR_FILE, "empty audio");
        }
        try {
            STORE.mkdirs();
            String fileId = requestId + "-" + UUID.randomUUID();
            Files.write(new File(STORE, fileId).toPath(), audio);
            JsonObject answer = new JsonObject();
            answer.addProperty("file_id", fileId);
            return answer.toString();
        } catch (IOException e) {
            return error(ERROR_FILE, "upload failed: " + e.getMessage());
        }
    }

    /** Transcribes an uploaded file and answers with the finished task. */
    public static String transcribe(String fileId, int languageId) {
        if (languageId <= 0) {
            return error(ERROR_PARAM, "invalid language id " + languageId);
        }
        File audio = fileId == null ? null : new File(STORE, fileId);
        if (audio == null || !audio.isFile()) {
            return error(ERROR_FILE, "no uploaded file " + fileId);
        }
        List<double[]> stretches;
        try {
            stretches = findSound(audio);
        } catch (IOException e) {
            return error(ERROR_DECODE, e.getMessage());
        } finally {
            audio.delete();
        }

        JsonArray detailed = new JsonArray();
        for (int i = 0; i < stretches.size(); i++) {
            double[] stretch = stretches.get(i);
            String text = languageId == LANGUAGE_ENGLISH
                    ? String.format(Locale.US, "Sound %d: %s - %s", i + 1, clock(stretch[0]), clock(stretch[1]))
                    : String.format(Locale.US, "第%d段声音：%s - %s", i + 1, clock(stretch[0]), clock(stretch[1]));
            JsonArray res = new JsonArray();
            res.add(text);
            JsonObject item = new JsonObject();
            item.add("res", res);
            item.addProperty("begin_time", Math.round(stretch[0] * 1000));
            item.addProperty("end_time", Math.round(stretch[1] * 1000));
            detailed.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("detailed_result", detailed);
        JsonObject task = new JsonObject();
        task.addProperty("task_id", fileId);
        task.addProperty("task_status", "Success");
        task.add("task_result", result);
        JsonArray tasks = new JsonArray();
        tasks.add(task);
        JsonObject answer = new JsonObject();
        answer.add("tasks_info", tasks);
        return answer.toString();
    }

    /** Runs ffmpeg's silence detection and returns the [start, end] seconds between silences. */
    private static List<double[]> findSound(File audio) throws IOException {
        Process process = new ProcessBuilder("ffmpeg", "-hide_banner", "-nostdin", "-i", audio.getAbsolutePath(),
                "-af", "silencedetect=noise=-35dB:d=0.4", "-f", "null", "-")
                .redirectErrorStream(true).start();
        List<double[]> stretches = new ArrayList<>();
        double cursor = 0;
        double total = -1;
        boolean inSilence = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = SILENCE_START.matcher(line);
                if (m.find()) {
                    double start = Math.max(0, Double.parseDouble(m.group(1)));
                    if (start - cursor >= 0.1) {
                        stretches.add(new double[]{cursor, start});
                    }
                    inSilence = true;
                    continue;
                }
                m = SILENCE_END.matcher(line);
                if (m.find()) {
                    cursor = Double.parseDouble(m.group(1));
                    inSilence = false;
                    continue;
                }
                m = TIME.matcher(line);
                if (m.find()) {
                    total = seconds(m);
                    continue;
                }
                m = DURATION.matcher(line);
                if (m.find() && total < 0) {
                    total = seconds(m);
                }
            }
        }
        int exit;
        try {
            exit = process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted", e);
        }
        if (exit != 0 || total < 0) {
            throw new IOException("not decodable audio (ffmpeg exit " + exit + ")");
        }
        if (!inSilence && total - cursor >= 0.1) {
            stretches.add(new double[]{cursor, total});
        }
        return stretches;
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    private static String clock(double seconds) {
        int tenths = (int) Math.round(seconds * 10);
        return String.format(Locale.US, "%02d:%02d.%d", tenths / 600, (tenths / 10) % 60, tenths % 10);
    }

    private static String error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", code);
        answer.addProperty("error_msg", message);
        return answer.toString();
    }
}
