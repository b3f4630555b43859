// Stand-in for the vendor speech SDK's Nlp messages: a dialogue request carrying the query text.
package com.xiaomi.ai.api;

public class Nlp {
    public static class Request {
        private final String query;

        public Request(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }

        @Override
        public String toString() {
            return "Request{" + query + "}";
        }
    }
}
