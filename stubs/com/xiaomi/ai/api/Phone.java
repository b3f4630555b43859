// Stand-in for the vendor speech SDK's Phone messages: calling data sent as request context.
package com.xiaomi.ai.api;

import java.util.List;

public class Phone {
    public static class Contact {
        private final String name;
        private final String number;
        private final String tag;

        public Contact(String name, String number, String tag) {
            this.name = name;
            this.number = number;
            this.tag = tag;
        }
    }

    public static class LocalCallingData {
        private List<Contact> contacts;
        private String action;

        public LocalCallingData setContacts(List<Contact> contacts) {
            this.contacts = contacts;
            return this;
        }

        public LocalCallingData setAction(String action) {
            this.action = action;
            return this;
        }
    }
}
