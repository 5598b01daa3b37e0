package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

import java.util.UUID;

/**
 * Stand-in for the Alibaba Baichuan login (a sign-in service): showLogin signs in at once with a
 * new session of fresh ids; logout ends it. getSession gives an empty session when signed out.
 */
public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();
    private Session session;

    public static AlibcLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session != null ? session : new Session();
    }

    public void showLogin(AlibcLoginCallback callback) {
        session = new Session();
        session.userid = UUID.randomUUID().toString();
        session.openId = UUID.randomUUID().toString();
        session.openSid = UUID.randomUUID().toString();
        session.topAccessToken = UUID.randomUUID().toString();
        session.topAuthCode = UUID.randomUUID().toString();
        callback.onSuccess(200, "登录成功", session.userid);
    }

    public void logout(AlibcLoginCallback callback) {
        if (session == null) {
            callback.onFailure(-1, "未登录");
            return;
        }
        session = null;
        callback.onSuccess(200, "登出成功", null);
    }
}
