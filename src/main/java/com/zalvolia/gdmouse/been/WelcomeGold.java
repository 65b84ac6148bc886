package com.zalvolia.gdmouse.been;

/**
 * 财神任务，字段与 CountdownRedbag 相同。
 */
public class WelcomeGold extends CountdownRedbag {
}
