/*
 * Bottom tab configuration: a list of tab entries. Each entry has a type, sort value, name, two
 * icon URLs, a hidden flag and a compose name. Unlike the other response beans here, every entry
 * field has a setter, so entries can be changed after parsing.
 */
package com.quaronia.finevideo.mvp.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部 tab 配置
 */
public class TagIconResponse {
    /**
     * Starts as an empty list, so getList is non-null unless deserialization writes null into the
     * field.
     */
    private List<TabItemBean> list = new ArrayList<>();

    public List<TabItemBean> getList() {
        return list;
    }

    public static class TabItemBean {
        private int tabType;
        /**
         * Stored as given; nothing here orders the list by it.
         */
        private int sort;
        private String tabName;
        private String beforeTabIcon;
        private String afterTabIcon;
        /**
         * An int flag, not a boolean; its values are not interpreted here.
         */
        private int isHidden;
        private String composeName;

        public int getTabType() {
            return tabType;
        }

        /**
         * Setters write straight through with no checks, so any int is accepted.
         */
        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        /**
         * Defaults to 0 when not set, like the other int fields.
         */
        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getBeforeTabIcon() {
            return beforeTabIcon;
        }

        public void setBeforeTabIcon(String beforeTabIcon) {
            this.beforeTabIcon = beforeTabIcon;
        }

        public String getAfterTabIcon() {
            return afterTabIcon;
        }

        public void setAfterTabIcon(String afterTabIcon) {
            this.afterTabIcon = afterTabIcon;
        }

        public int getIsHidden() {
            return isHidden;
        }

        public void setIsHidden(int isHidden) {
            this.isHidden = isHidden;
        }

        /**
         * Null when not set; no default text is supplied.
         */
        public String getComposeName() {
            return composeName;
        }

        public void setComposeName(String composeName) {
            this.composeName = composeName;
        }
    }
}
