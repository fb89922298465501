/*
 * Avatar addresses of users who liked a work; Gson fills the list, which can be null.
 */
package com.quaronia.finevideo.http.bean;

import java.util.List;

/**
 * 作品的点赞用户（头像）
 */
public class LikeInfoResponse {
    private List<String> likeUser;

    public List<String> getLikeUser() {
        return likeUser;
    }
}
