/*
 * Runs an audio transcription job on a single shared worker thread. It reads the whole file into
 * memory, uploads it, passes the returned file_id to the transcription call and checks the answer.
 * Because the executor has one thread, jobs started together run one after another in call order.
 * Failures and the final result are posted to the main thread, while the upload notice is not.
 */
package com.almefen.translate.api.afsr;

import android.os.Handler;
import android.os.Looper;

import com.almefen.translate.api.afsr.bean.AfsrTaskResultBean;
import com.almefen.translate.api.afsr.listener.IAfsrResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.service.AudioTranscriptionService;

/**
 * Description : 音频文件转写: 上传文件, 转写, 取回结果
 */
public class AfsrApi {

    /**
     * Codes for failures found here rather than reported by the service; the service's own error
     * codes are passed through unchanged.
     */
    public static final int ERROR_LOCAL_FILE = -1;
    public static final int ERROR_RESULT = -2;

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Uploads the file, then runs the transcription task in the given language. The work runs on a
     * worker thread; onSuccess and onFail are posted to the main thread.
     */
    public static void startAfsr(String requestId, String filePath, int languageId, IAfsrResultCallback callback) {
        // Bound to the main Looper, so callbacks land on the main thread whatever thread called
        // startAfsr.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            byte[] audio;
            try {
                audio = Files.readAllBytes(new File(filePath).toPath());
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFail(ERROR_LOCAL_FILE, "can't read " + filePath, e));
                return;
            }

            Gson gson = new Gson();
            JsonObject upload = gson.fromJson(AudioTranscriptionService.upload(requestId, audio), JsonObject.class);
            // An upload answer without file_id is a failure, and its error_code and error_msg
            // become the callback arguments.
            if (!upload.has("file_id")) {
                mainHandler.post(() -> callback.onFail(upload.get("error_code").getAsInt(), upload.get("error_msg").getAsString(), null));
                return;
            }
            // Called directly on the worker thread, before transcription starts.
            callback.onUploadFinish();

            AfsrTaskResultBean result = gson.fromJson(
                    AudioTranscriptionService.transcribe(upload.get("file_id").getAsString(), languageId), AfsrTaskResultBean.class);
            if (result.error_code != 0) {
                mainHandler.post(() -> callback.onFail(result.error_code, result.error_msg, null));
            } else if (result.tasks_info == null || result.tasks_info.isEmpty()
                    || !"Success".equals(result.tasks_info.get(0).task_status)
                    || result.tasks_info.get(0).task_result == null
                    || result.tasks_info.get(0).task_result.detailed_result == null) {
                // Reached when the service reported no error but the first task lacks the exact
                // status Success or a detailed_result. Later tasks are not checked.
                mainHandler.post(() -> callback.onFail(ERROR_RESULT, "task not finished", null));
            } else {
                mainHandler.post(() -> callback.onSuccess(result));
            }
        });
    }
}
