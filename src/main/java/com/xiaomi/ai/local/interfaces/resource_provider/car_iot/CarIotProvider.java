/*
 * Resource provider contract for car devices: list them, listen for changes, read and write
 * properties and run actions, with Parallel variants, fetch specs by did, and open, close or query
 * pages, which return an int. Batch calls take and return lists. The two default helpers wrap one
 * item into a single-element list in the shape these calls accept.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.car_iot;

import com.xiaomi.ai.local.interfaces.resource_provider.ResourceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONException;

public interface CarIotProvider extends ResourceProvider {
    List<CarIotDevice> getCarIotDevices();

    void registerDeviceChangeListener(DeviceChangeListener listener);

    /**
     * Copies every entry of paramsMap into one JSONObject, which becomes the only element of in;
     * for example, {a=1, b=2} gives in = [{"a":1,"b":2}]. A null or empty map leaves in as an
     * empty list, out is null, JSONException from put propagates, and the returned list cannot be
     * changed.
     */
    default List<Action> convert2Action(String did, int miid, int siid, int aiid, HashMap<String, Object> paramsMap) throws JSONException {
        JSONObject params = new JSONObject();
        List<Object> inValues = new ArrayList<>();
        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (String key : paramsMap.keySet()) {
                params.put(key, paramsMap.get(key));
            }
            inValues.add(params);
        }

        return Collections.singletonList(new Action(did, miid, siid, aiid, inValues, null));
    }

    /**
     * Wraps one Property in a list that cannot be changed, so callers must copy it before adding
     * more properties.
     */
    default List<Property> convert2Property(String did, int miid, int siid, int piid, Object value, int code) {
        return Collections.singletonList(new Property(did, miid, siid, piid, value, code));
    }

    List<Action> setDeviceAction(List<Action> actions);

    List<Action> setDeviceActionParallel(List<Action> actions);

    List<Property> getDeviceProp(List<Property> properties);

    List<Property> setDeviceProp(List<Property> properties);

    List<Property> getDevicePropParallel(List<Property> properties);

    List<Property> setDevicePropParallel(List<Property> properties);

    List<SpecResp> getDevicesSpec(List<String> dids);

    boolean isPrivacyAgreed();

    int openPage(String pageName);

    int closePage(String pageName);

    int queryPage(String pageName);

    void preSubscribe(List<Property> properties);
}
