package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

/** A result of SystemControlResourceProvider. */
public class GetSignalWithUnitResponse {
}
