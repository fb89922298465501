/* Stand-in for the Aliyun VOD SDK's play-auth source: the video id and the play credential the app's server hands out. */
package com.aliyun.vodplayer.media

class AliyunPlayAuth private constructor(val vid: String, val playAuth: String) {

    class AliyunPlayAuthBuilder {
        private var vid = ""
        private var playAuth = ""

        fun setVid(vid: String) {
            this.vid = vid
        }

        fun setPlayAuth(playAuth: String) {
            this.playAuth = playAuth
        }

        fun build() = AliyunPlayAuth(vid, playAuth)
    }
}
