// Stand-in for the (unserved) ShareSDK library: only the members this app calls.
// The WeChat sign-in platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
}
