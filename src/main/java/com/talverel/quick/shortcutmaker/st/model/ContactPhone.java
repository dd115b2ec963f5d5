package com.talverel.quick.shortcutmaker.st.model;

/**
 * One phone number of a contact with its type label, e.g. "555 0100" and "Mobile".
 */
public class ContactPhone {

    public String number;
    public String type;

    public ContactPhone(String number, String type) {
        this.number = number;
        this.type = type;
    }
}
