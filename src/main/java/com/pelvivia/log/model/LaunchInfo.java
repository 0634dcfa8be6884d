package com.pelvivia.log.model;

/**
 * One launch as stored in TJLaunchInfoColumns: session id, start and end (ms), duration (ms) and
 * whether its start was already sent (1) or not (0).
 */
public class LaunchInfo {
    public String sessionId;
    public long startTime;
    public long endTime;
    public int duration;
    public int startSent;
}
