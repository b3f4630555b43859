// Stand-in for the vendor speech SDK's CustomDirective messages: a device skill directive from the cloud.
package com.xiaomi.ai.api;

import com.fasterxml.jackson.databind.JsonNode;

public class CustomDirective {
    public static class ExecuteDeviceSkill {
        private final JsonNode directive;

        public ExecuteDeviceSkill(JsonNode directive) {
            this.directive = directive;
        }

        public JsonNode getDirective() {
            return directive;
        }
    }
}
