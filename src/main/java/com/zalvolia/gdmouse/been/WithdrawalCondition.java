package com.zalvolia.gdmouse.been;

/**
 * 提现条件（邀请人数、登录天数、提现视频数），字段与 InvitedFriend 相同。
 */
public class WithdrawalCondition extends InvitedFriend {
}
