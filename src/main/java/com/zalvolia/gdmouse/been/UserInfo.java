package com.zalvolia.gdmouse.been;

/**
 * 当前用户资料，字段与 InvitedFriend 相同。
 */
public class UserInfo extends InvitedFriend {
}
