/*
 * Reply to login and user-detail requests, holding the access token and user id, membership fields
 * and profile fields. Gson fills the private fields by reflection; there are no setters, so
 * callers only read them. Fields missing from the reply stay null, 0 or 0L.
 */
package com.quaronia.finevideo.http.bean;

/**
 * 登录与用户详情的返回：令牌、用户 id、会员信息
 */
public class LoginResponse {
    /**
     * Token and account fields returned right after login.
     */
    private String accessToken;
    private String userId;
    private int vip;
    private String vipExpireTime;
    private int registerType;
    private String phone;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public int getRegisterType() {
        return registerType;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Membership and profile display fields; vipExpireTime and vipExpireTimeStr are separate
     * strings from the server.
     */
    private String avatarUrl;
    private String nickname;
    private long vipExpireDay;
    private String vipExpireTimeStr;
    private int isAutoRenewal;
    private String vipContext;
    private int collectCount;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public long getVipExpireDay() {
        return vipExpireDay;
    }

    public String getVipExpireTimeStr() {
        return vipExpireTimeStr;
    }

    public int getIsAutoRenewal() {
        return isAutoRenewal;
    }

    public String getVipContext() {
        return vipContext;
    }

    public int getCollectCount() {
        return collectCount;
    }

    /**
     * Profile fields that the user can also edit.
     */
    private int gender;
    private String province;
    private String city;
    private String describe;

    public int getGender() {
        return gender;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDescribe() {
        return describe;
    }
}
