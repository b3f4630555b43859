package com.xiaomi.ai.local.interfaces.resource_provider.map_navigation;

/** A parameter or result of MapNavigationResourceProvider. */
public class Criteria {
}
