/*
 * Category page of templates, with public fields filled by Gson. Each category has a name, header
 * image, theme colour, count, description and its templates; hasNext tells whether another page
 * exists. The videos list is null if the reply omits it.
 */
package com.quaronia.finevideo.http.bean;

import com.quaronia.finevideo.mvp.model.bean.VideoItem;

import java.util.List;

/**
 * 分类（专题）模板列表：分类信息和本页模板，hasNext 表示还有下一页
 */
public class VideoCategoryResponse {
    public List<Videos> videos;
    public boolean hasNext;

    public boolean isHasNext() {
        return hasNext;
    }

    /** 一个分类：名称、头图、主题色、制作次数、描述和模板 */
    public static class Videos {
        public String classifyName;
        public String topicUrl;
        public String name;
        public String topicColor;
        /**
         * The count arrives as a string, not a number.
         */
        public String count;
        public String describe;
        public List<VideoItem> videoTemplates;
    }
}
