/*
 * Opens the user agreement or the privacy policy in CommonWebActivity. The page title comes from a
 * string resource and the address from StringDecoder.decode.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.CommonWebActivity

/**
 * 协议页服务：打开用户协议、隐私政策
 */
interface AgreementPageService {
    fun openUserAgreement(context: Context)

    fun openPrivacyPolicy(context: Context)
}

/** 协议页用网页页面打开 */
object AgreementPages : AgreementPageService {
    override fun openUserAgreement(context: Context) {
        (context as? Activity)?.let {
            CommonWebActivity.start(it, it.getString(R.string.text_login_phone_protocol), StringDecoder.decode("", ""))
        }
    }

    override fun openPrivacyPolicy(context: Context) {
        (context as? Activity)?.let {
            CommonWebActivity.start(it, it.getString(R.string.text_login_phone_privacy), StringDecoder.decode("", ""))
        }
    }
}
