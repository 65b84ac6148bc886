/*
 * Read-only holder of a running task's id, exposed only through getId.
 */
package com.zalvolia.gdmouse.been;

/**
 * 正在进行的打工任务，id 用于奖励翻倍。
 */
public class RunningTask {

    private String id;

    public String getId() {
        return id;
    }
}
