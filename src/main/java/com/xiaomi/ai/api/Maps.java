package com.xiaomi.ai.api;

/** Map types shared with the cloud. */
public class Maps {
    /** A route preference, such as avoiding tolls. */
    public static class RoutePreference {
    }

    /** The page mode of the map. */
    public static class MapPageMode {
    }
}
