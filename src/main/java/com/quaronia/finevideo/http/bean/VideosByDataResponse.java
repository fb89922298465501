/*
 * Holds one page of the user's works grouped by day, plus the total work count and visit count;
 * currPage and hasNext drive paging. Each day holds its works. Each work links a template id, a
 * video id and a cover, and carries a raw progressState code. allLikeUser and showAllUser are the
 * only fields with setters, so callers can fill in the like list and flip its expanded state after
 * parsing.
 */
package com.quaronia.finevideo.http.bean;

import java.util.List;

/**
 * 我的作品：按日期分组的一页作品，作品总数和访问次数
 */
public class VideosByDataResponse {
    private int videoCount;
    private int visitCount;
    private int currPage;
    private boolean hasNext;
    /**
     * Unlike the lists in VideoListResponse, this has no initial value, so it can be null when the
     * response leaves it out.
     */
    private List<VideoListBean> videoList;

    public int getVideoCount() {
        return videoCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getCurrPage() {
        return currPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    /** 一天的作品 */
    public static class VideoListBean {
        private String date;
        private List<VideosBean> videos;

        public String getDate() {
            return date;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        /** 一个作品：模板、点播视频 id、封面、制作进度，展开时带全部点赞用户 */
        public static class VideosBean {
            private String id;
            private String name;
            private String coverUrl;
            private String videoTemplateId;
            private String videoId;
            private int progressState;
            /**
             * Null until setAllLikeUser is called, unless the response already includes it.
             */
            private List<String> allLikeUser;
            /**
             * Starts false; it only changes through setShowAllUser.
             */
            private boolean showAllUser;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getVideoTemplateId() {
                return videoTemplateId;
            }

            public String getVideoId() {
                return videoId;
            }

            public int getProgressState() {
                return progressState;
            }

            public List<String> getAllLikeUser() {
                return allLikeUser;
            }

            /**
             * Replaces the list reference as given; it does not copy or merge.
             */
            public void setAllLikeUser(List<String> allLikeUser) {
                this.allLikeUser = allLikeUser;
            }

            public boolean isShowAllUser() {
                return showAllUser;
            }

            public void setShowAllUser(boolean showAllUser) {
                this.showAllUser = showAllUser;
            }
        }
    }
}
