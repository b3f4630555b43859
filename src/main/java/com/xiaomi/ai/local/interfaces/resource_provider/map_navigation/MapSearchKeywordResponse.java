package com.xiaomi.ai.local.interfaces.resource_provider.map_navigation;

import com.xiaomi.ai.local.interfaces.resource_provider.ProviderResponse;

/** A result of MapNavigationResourceProvider. */
public class MapSearchKeywordResponse extends ProviderResponse<Object> {
}
