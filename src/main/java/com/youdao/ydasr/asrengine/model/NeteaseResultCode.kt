/*
 * Maps Netease result code strings to descriptions; getMsg returns fixed fallback text for null or
 * unknown codes.
 */
package com.youdao.ydasr.asrengine.model

/**
网易结果码。10000代表成功，其它值都失败。网易的错误信息通过该错误码反查
 */
enum class NeteaseResultCode(val code: String, val des: String) {
    SUCCESS("10000", "成功"),

    /*identity 接口专属*/
    IDENTITY_MISSING("10101", "缺少认证参数"),
    /**
     * Has the same description as IDENTITY_MISSING, so getMsg returns the same text for 10101 and
     * 10102.
     */
    IDENTITY_CHECK_FAILED("10102", "缺少认证参数"),
    OVER_MAX_CONNECT_LIMIT("10103", "超过连接授权的连接数"),
    NO_AUTHENTICATION("10104", "未认证"),

    /*apply_session 接口专属*/
    APPLY_SESSION_FAILED_INTERNAL_ERROR("10201", "识别进程启动失败"),
    APPLY_SESSION_FAILED_OVERLOAD("10202", "服务端过载"),
    APPLY_SESSION_FAILED_UUID_CONFLICT("10203", "Session id 冲突"),

    /*websocket 接口专属*/
    RECOGNITION_TIMEOUT("10301", "超时"),
    RECOGNITION_SESSION_CLOSED("10302", "识别进程已停止"),
    RECOGNITION_FAILED("10303", "服务端错误");

    companion object {
        /**
         * Never returns null. A null code gives 错误码缺失 and an unmatched code gives 未知错误; for
         * example, "10202" gives 服务端过载.
         */
        fun getMsg(code: String?): String {
            if (code == null) {
                return "错误码缺失"
            }
            return try {
                NeteaseResultCode.values().first { it.code == code }.des
            } catch (e: Exception) {
                "未知错误"
            }
        }
    }
}
