package com.almefen.translate.api.afsr.bean;

import java.util.List;

/**
 * Answer of the transcription service: the finished tasks, or an error code and message.
 */
public class AfsrTaskResultBean {
    public int error_code;
    public String error_msg;
    public List<TaskInfo> tasks_info;

    public static class TaskInfo {
        public String task_id;
        public String task_status;
        public TaskResult task_result;
    }

    public static class TaskResult {
        public List<DetailResult> detailed_result;
    }

    public static class DetailResult {
        public List<String> res;
    }
}
