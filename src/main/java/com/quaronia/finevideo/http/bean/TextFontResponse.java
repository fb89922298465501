/*
 * Available fonts as untyped objects; the list starts empty rather than null.
 */
package com.quaronia.finevideo.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用字体列表
 */
public class TextFontResponse {
    private List<Object> fontInfoList = new ArrayList<>();

    public List<Object> getFontInfoList() {
        return fontInfoList;
    }
}
