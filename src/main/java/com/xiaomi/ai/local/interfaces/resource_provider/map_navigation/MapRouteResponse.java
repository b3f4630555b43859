package com.xiaomi.ai.local.interfaces.resource_provider.map_navigation;

import com.xiaomi.ai.local.interfaces.resource_provider.ProviderResponse;

/** A route result of MapNavigationResourceProvider. */
public class MapRouteResponse extends ProviderResponse<MapRouteResponse.MapRouteData> {
    /** The routes and their points. */
    public static class MapRouteData {
        /** A point of interest on or near a route. */
        public static class MapPOI {
        }
    }
}
