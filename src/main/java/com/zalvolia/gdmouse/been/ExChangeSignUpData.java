package com.zalvolia.gdmouse.been;

/**
 * 兑换报名信息，接口结果暂未使用。
 */
public class ExChangeSignUpData {
}
