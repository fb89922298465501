/*
 * Holds a list page grouped by category name, with a flag for whether another page exists. Both
 * lists start as empty ArrayLists, so a freshly built object never returns null from getVideos or
 * getVideoTemplates.
 */
package com.quaronia.finevideo.http.bean;

import com.quaronia.finevideo.mvp.model.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表：按分类分组，每组带它的模板
 */
public class VideoListResponse {
    private List<Videos> videos = new ArrayList<>();
    private boolean hasNext;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<Videos> getVideos() {
        return videos;
    }

    public static class Videos {
        private String classifyName;
        private List<VideoItem> videoTemplates = new ArrayList<>();

        public String getClassifyName() {
            return classifyName;
        }

        public List<VideoItem> getVideoTemplates() {
            return videoTemplates;
        }
    }
}
