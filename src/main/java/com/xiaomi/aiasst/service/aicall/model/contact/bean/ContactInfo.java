/*
 * Pairs the fixed identity of one contact number with a mutable unread counter. getDisplayName and
 * getLookupKey both return name, and getNumber returns phoneNumber, so these aliases always agree.
 * getNameT9 turns the name into keypad digits for matching against typed input.
 */
package com.xiaomi.aiasst.service.aicall.model.contact.bean;

/**
 * One phone number of a contact, with the count of unread AI calls from it.
 */
public class ContactInfo {
    /**
     * Indexed by letter minus 'a': 26 entries, one keypad digit for each letter.
     */
    private static final String T9_KEYS = "22233344455566677778889999";
    private final String contactId;
    private final String name;
    private final String phoneNumber;
    private int unreadCount;

    public ContactInfo(String contactId, String name, String phoneNumber) {
        this.contactId = contactId;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNumber() {
        return phoneNumber;
    }

    /**
     * The key the dial pad's smart-dial rows are matched by (CallLogDialogs.matchContacts): the name shown, which is
     * the number itself for a number that is not in the contacts.
     */
    public String getLookupKey() {
        return name;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * The name as typed on a phone keypad: letters become their key digit, digits stay, the rest is dropped.
     */
    public String getNameT9() {
        // A null name gives null, while a name with no letters or digits gives an empty string.
        if (name == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Lowercasing lets uppercase letters use the same table. Letters outside a to z, such as
        // accented ones, are dropped.
        for (char c : name.toLowerCase().toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                // Example: "Ann 2" maps a to 2 and n to 6, drops the space and keeps the 2, giving
                // "2662".
                builder.append(T9_KEYS.charAt(c - 'a'));
            } else if (c >= '0' && c <= '9') {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
