// Stand-in for the (unserved) ShareSDK library: only the members this app calls.
// The signed-in account of one Platform, kept for the life of the process.
package cn.sharesdk.framework;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class PlatformDb {

    private final HashMap<String, String> mValues = new HashMap<String, String>();

    PlatformDb() {
    }

    void putAccount(String openId, String unionId, String nickname, String avatar) {
        mValues.put("userID", openId);
        mValues.put("unionid", unionId);
        mValues.put("nickname", nickname);
        mValues.put("icon", avatar);
        mValues.put("token", UUID.nameUUIDFromBytes(("wechat:" + openId).getBytes(StandardCharsets.UTF_8)).toString());
    }

    void removeAccount() {
        mValues.clear();
    }

    boolean isValid() {
        return mValues.containsKey("userID");
    }

    public String get(String key) {
        return mValues.get(key);
    }

    public String getToken() {
        return mValues.get("token");
    }

    public String getUserId() {
        return mValues.get("userID");
    }

    public String getUserName() {
        return mValues.get("nickname");
    }

    public String getUserIcon() {
        return mValues.get("icon");
    }
}
