/*
 * Groups integer request codes with the contract between a presenter typed to ResultCallback and
 * that callback, which receives coded results.
 */
package unnamed

import com.quaronia.finevideo.http.bean.UpdateUserPoint
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult

interface RequestCodes {

    /**
     * Thirteen consecutive Int codes from 0 to 12.
     */
    companion object Codes {
        const val CODE_0: Int = 0
        const val CODE_1: Int = 1
        const val CODE_2: Int = 2
        const val CODE_3: Int = 3
        const val CODE_4: Int = 4
        const val CODE_5: Int = 5
        const val CODE_6: Int = 6
        const val CODE_7: Int = 7
        const val CODE_8: Int = 8
        const val CODE_9: Int = 9
        const val CODE_10: Int = 10
        const val CODE_11: Int = 11
        const val CODE_12: Int = 12
    }

    /**
     * Presenter typed to ResultCallback as its view. Each method takes only the parameters for its
     * call and returns nothing, so outcomes reach the view through the callback.
     */
    interface VideoPresenter2 : BasePresenter<ResultCallback> {
        fun requestCategories()
        fun updateUserPoint(userPoint: UpdateUserPoint)
        fun requestUserProfile(userId: String)
        fun requestVideoDetail(videoId: String)
        fun requestVideoList(request: VideoListRequest)
        fun requestComments(videoId: String, page: Int)
    }

    interface ResultCallback : BaseView {
        fun onFinish()
        /**
         * A single entry point for every result: the Int code tells results apart, and the
         * star-projected HttpResult accepts any payload type.
         */
        fun onResult(code: Int, result: HttpResult<*>)
    }
}
