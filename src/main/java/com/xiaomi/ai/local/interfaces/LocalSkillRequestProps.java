package com.xiaomi.ai.local.interfaces;

/** Properties of a local skill request. */
public class LocalSkillRequestProps {
    /** The device the request comes from. */
    public static class DeviceInfo {
    }
}
