/*
 * Pairs each string status code the service can return with a Chinese description, and turns a
 * code string back into its constant, with a generic failure constant as the fallback.
 */
package com.youdao.ydasr.asrengine.model

enum class AsrResultCode(val code: String, val des: String) {
    INTERNAL_PERMISSION_ERROR("-5", "权限检查失败"),
    INTERNAL_RECORD_ERROR("-4", "录音失败"),
    INTERNAL_OTHER_FAILED("-3", "其他错误"),
    INTERNAL_CONNECT_FAILED("-2", "网络连接错误"),
    INTERNAL_CONTEXT_LOST("-1", "context引用错误"),
    SUCCESS("0", "成功"),
    PARAM_MISSING("101", "缺少必填的参数"),
    UNSUPPORTED_LANG("102", "不支持的语言类型"),
    UNSUPPORTED_VERSION("104", "不支持的接口版本"),
    UNSUPPORTED_SIGNATURE_TYPE("105", "不支持的签名类型"),
    UNSUPPORTED_RESPOND_TYPE("106", "不支持的返回格式"),
    UNSUPPORTED_ENCRYPT_TYPE("107", "不支持的传输加密类型"),
    INVALID_APP_KEY("108", "appKey无效"),
    SERVICE_NOT_FOUND("110", "无相关服务的有效实例"),
    INVALID_DEV_ID("111", "devId无效"),
    INVALID_PRODUCT_ID("112", "productId无效"),
    /**
     * ENCRYPT_ERROR and ENCRYPT_ERROR_2 share one description, so only the code tells them apart.
     */
    ENCRYPT_ERROR("201", "解密失败，可能为DES,BASE64,URLDecode的错误"),
    ENCRYPT_ERROR_2("202", "解密失败，可能为DES,BASE64,URLDecode的错误"),
    IP_ERROR("203", "访问IP地址不在可访问IP列表"),
    PLATFORM_MISMATCHES("205", "请求的接口与应用的平台类型不一致"),
    TIMESTAMP_ERROR("206", "时间戳无效导致签名校验失败"),
    REPEAT_REQUEST("207", "重复请求"),
    SERVER_ERROR("303", "服务端的其它异常"),
    END_MSG_MISSING("304", "服务器要断开socket连接的信号"),
    ACCOUNT_ARREARAGE("401", "账户已经欠费停止"),
    UNSUPPORTED_AUDIO_FORMAT("9001", "不支持的语音格式"),
    UNSUPPORTED_AUDIO_SIMPLE_RATE("9002", "不支持的语音采样率"),
    UNSUPPORTED_AUDIO_CHANNEL("9003", "不支持的语音声道"),
    UNSUPPORTED_AUDIO_TYPE("9004", "不支持的语音上传类型"),
    UNSUPPORTED_LANG_2("9005", "不支持的语音识别 Language类型"),
    ASR_ERROR("9301", "ASR识别失败"),
    SERVER_INTERNAL_ERROR("9303", "服务器内部错误"),
    CONNECTION_RATE_LIMIT("9411", "访问频率受限（超过最大调用次数）"),
    AUDIO_LENGTH_OVER("9412", "超过最大处理语音长度");

    companion object {
        /**
         * Scans every constant in turn and never returns null. A null code, or one that matches no
         * constant, yields INTERNAL_OTHER_FAILED. For example, "9412" gives AUDIO_LENGTH_OVER and
         * "999" gives INTERNAL_OTHER_FAILED.
         */
        fun getEnumByCode(code: String?): AsrResultCode {
            if (code == null) {
                return AsrResultCode.INTERNAL_OTHER_FAILED
            }
            return try {
                // first throws NoSuchElementException when nothing matches, and the catch below
                // turns that into the fallback. Codes must match exactly, so " 0" with a space
                // does not give SUCCESS.
                AsrResultCode.values().first { it.code == code }
            } catch (e: Exception) {
                AsrResultCode.INTERNAL_OTHER_FAILED
            }
        }
    }
}
