package unnamed

import android.content.Context

/**
 * 协议页服务：打开用户协议与隐私政策。
 */
interface AgreementPageService {

    fun openUserAgreement(context: Context)

    fun openPrivacyPolicy(context: Context)
}
