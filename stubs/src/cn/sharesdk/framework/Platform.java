// Stand-in for the (unserved) ShareSDK library: only the members this app calls.
// Sign-in answers with the identity set on this machine as Java system properties, read when
// showUser is called: wechat.openid (required), wechat.unionid, wechat.nickname, wechat.avatar.
// The other three read as "" when unset. With no wechat.openid the listener gets onError.
// The listener is called on the calling thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    // There is no WeChat client on this machine, so the SSO choice changes nothing.
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return mDb.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        mDb.removeAccount();
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void showUser(String account) {
        String openId = System.getProperty("wechat.openid");
        if (openId == null || openId.isEmpty()) {
            mListener.onError(this, ACTION_USER_INFOR,
                    new IllegalStateException("no WeChat identity set (system property wechat.openid)"));
            return;
        }
        String unionId = System.getProperty("wechat.unionid", "");
        String nickname = System.getProperty("wechat.nickname", "");
        String avatar = System.getProperty("wechat.avatar", "");
        mDb.putAccount(openId, unionId, nickname, avatar);
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("openid", openId);
        res.put("unionid", unionId);
        res.put("nickname", nickname);
        res.put("headimgurl", avatar);
        mListener.onComplete(this, ACTION_USER_INFOR, res);
    }
}
