package com.xiaomi.ai.local.interfaces.resource_provider.car_iot;

/** Told when the car's IoT devices change. */
public interface DeviceChangeListener {
}
