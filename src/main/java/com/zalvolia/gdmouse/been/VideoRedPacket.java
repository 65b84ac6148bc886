/*
 * Read-only holder of the watch id tied to one video red packet.
 */
package com.zalvolia.gdmouse.been;

/**
 * 视频红包：watchId 为领取视频奖励时提交的编号。
 */
public class VideoRedPacket {

    private String watchId;

    public String getWatchId() {
        return watchId;
    }
}
