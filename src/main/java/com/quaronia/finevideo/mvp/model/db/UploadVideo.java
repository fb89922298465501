/*
 * LitePal table row for an uploaded creation. It holds template data, share data, an original id,
 * a try type, a video type, a user work id, and the Qiniu upload time and URL. Each field is
 * reached through a plain getter and setter with no checks.
 */
package com.quaronia.finevideo.mvp.model.db;

import java.util.Date;
import org.litepal.crud.LitePalSupport;

/**
 * 已上传的视频（LitePal 表）：用户的作品，带它的模板信息和上传到七牛的地址
 */
public class UploadVideo extends LitePalSupport {
    // 作品类型
    private int creationType;
    private String title;
    private String coverUrl;
    private String fileName;
    private String filePath;
    private String templateId;
    /**
     * Null until setCreateDate is called.
     */
    private Date createDate;
    /**
     * Spelled as it stands; its getter is getNeedPonit rather than an is-prefixed name.
     */
    private boolean needPonit;
    private int templateLockType;
    private String categoryName;
    private int templateIndex;
    private String sharePath;
    private String sharePicUrl;
    private String originalId;
    /**
     * Starts at -1, unlike the other int fields, which start at 0, so a row that never set it
     * reads -1.
     */
    private int tryType = -1;
    private int videoType;
    private String userWorkId;
    /**
     * A long that starts at 0; its unit is not fixed here.
     */
    private long uploadQiniuTime;
    private String qiniuUrl;

    public int getCreationType() {
        return creationType;
    }

    public void setCreationType(int creationType) {
        this.creationType = creationType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns false for a row that never set the flag.
     */
    public boolean getNeedPonit() {
        return needPonit;
    }

    public void setNeedPonit(boolean needPonit) {
        this.needPonit = needPonit;
    }

    public int getTemplateLockType() {
        return templateLockType;
    }

    public void setTemplateLockType(int templateLockType) {
        this.templateLockType = templateLockType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    /**
     * Returns -1 until setTryType is called.
     */
    public int getTryType() {
        return tryType;
    }

    /**
     * Accepts any int, including overwriting the -1 start value.
     */
    public void setTryType(int tryType) {
        this.tryType = tryType;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getUserWorkId() {
        return userWorkId;
    }

    public void setUserWorkId(String userWorkId) {
        this.userWorkId = userWorkId;
    }

    /**
     * Returns 0 until setUploadQiniuTime is called.
     */
    public long getUploadQiniuTime() {
        return uploadQiniuTime;
    }

    public void setUploadQiniuTime(long uploadQiniuTime) {
        this.uploadQiniuTime = uploadQiniuTime;
    }

    /**
     * Null until setQiniuUrl is called.
     */
    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public void setQiniuUrl(String qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
    }
}
