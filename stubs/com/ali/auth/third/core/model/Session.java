package com.ali.auth.third.core.model;

/** Stand-in for the Alibaba login session: the fields the module reads. */
public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
    public Long topExpireTime;
    public String userid;
}
