package com.quaronia.business.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 提交人脸驱动视频任务的返回：任务 id 和预估处理秒数，失败时 error 有值
 */
class TCVideoFaceDrivenResponse(
    @SerializedName("Response") val response: Result = Result(),
) {
    class Result(
        @SerializedName("JobId") val jobId: String? = null,
        @SerializedName("EstimatedProcessTime") val estimatedProcessTime: Int? = null,
        @SerializedName("Error") val error: TCVisualError? = null,
    )
}
