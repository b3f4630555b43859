package com.xiaomi.ai.local.interfaces.resource_provider.car_iot;

/** A device's spec, as getDevicesSpec returns it. */
public class SpecResp {
}
