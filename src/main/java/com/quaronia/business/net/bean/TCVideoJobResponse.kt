package com.quaronia.business.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 查询视频任务的返回：状态码（7 完成，5 失败），完成时 videoJobOutput 给出视频地址，失败时 error 有值
 */
class TCVideoJobResponse(
    @SerializedName("Response") val response: Result = Result(),
) {
    class Result(
        @SerializedName("JobStatusCode") val jobStatusCode: Int? = null,
        @SerializedName("VideoJobOutput") val videoJobOutput: Output? = null,
        @SerializedName("RequestId") val requestId: String? = null,
        @SerializedName("Error") val error: TCVisualError? = null,
    )

    class Output(
        @SerializedName("VideoUrl") val videoUrl: String = "",
    )
}
