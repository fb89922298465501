// Stand-in for the umeng social SDK's platform enum: only the platforms the callers name.
package com.umeng.socialize.bean

enum class SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
