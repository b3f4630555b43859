package com.xiaomi.ai.local.interfaces.resource_provider.map_navigation;

import com.xiaomi.ai.local.interfaces.resource_provider.ProviderResponse;

/** The navigation card of MapNavigationResourceProvider. */
public class MapNaviCardInfoResponse extends ProviderResponse<MapNaviCardInfoResponse.NaviCardData> {
    /** What the navigation card shows. */
    public static class NaviCardData {
        /** A point of interest along the route. */
        public static class ExtraPoi {
        }
    }
}
