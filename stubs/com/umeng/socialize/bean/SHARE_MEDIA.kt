// Stand-in for the umeng social SDK's platform enum: only the platform the callers name.
package com.umeng.socialize.bean

enum class SHARE_MEDIA {
    WEIXIN
}
