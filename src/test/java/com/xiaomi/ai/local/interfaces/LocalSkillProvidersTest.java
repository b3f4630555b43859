/*
 * Calls the default methods of three provider interfaces with no implementation class, through a
 * dynamic proxy that runs each interface's own default body. It checks three things: the action
 * converter turns a parameter map into one action whose input is that map as JSON, the route query
 * returns its default response, and a long property request has the expected JSON shape.
 */
package com.xiaomi.ai.local.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ai.local.interfaces.resource_provider.car_iot.Action;
import com.xiaomi.ai.local.interfaces.resource_provider.car_iot.CarIotProvider;
import com.xiaomi.ai.local.interfaces.resource_provider.map_navigation.MapNavigationResourceProvider;
import com.xiaomi.ai.local.interfaces.resource_provider.map_navigation.MapRouteResponse;
import com.xiaomi.ai.local.interfaces.resource_provider.system_control.SystemControlResourceProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The default methods of the local-skill provider interfaces, as a host's provider inherits them. */
@RunWith(RobolectricTestRunner.class)
public class LocalSkillProvidersTest {
    /**
     * InvocationHandler.invokeDefault runs the interface's default method. An abstract method
     * called through this proxy throws, so only default methods can be tested this way.
     */
    private static <T> T provider(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> InvocationHandler.invokeDefault(proxy, method, args)));
    }

    @Test
    public void defaultConverters() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", 1);
        List<Action> actions = provider(CarIotProvider.class).convert2Action("d", 1, 2, 3, params);
        assertEquals(1, actions.size());
        assertEquals("{\"a\":1}", ((JSONObject) actions.get(0).getIn().get(0)).toString());
        // An empty map still gives one action, with an empty input list, rather than no action.
        assertTrue(provider(CarIotProvider.class).convert2Action("d", 1, 2, 3, new HashMap<>()).get(0).getIn().isEmpty());

        MapRouteResponse routes = provider(MapNavigationResourceProvider.class).getCurrentRoutes("r", Duration.ZERO);
        // The default route answer carries status 200 and null data.
        assertEquals(200, routes.getStdStatus());
        assertNull(routes.getData());

        assertEquals("{\"misProperty\":{\"iid\":\"volume\",\"value\":5,\"misPropertyType\":\"LONG\"}}",
                provider(SystemControlResourceProvider.class).createLongMisPropertyReq("volume", 5).toString());
    }
}
