/*
 * Holds one address-book contact: its id, display name, a photo URI string, and a list of phone
 * numbers that starts empty and is filled through addNumber.
 */
package com.talverel.quick.shortcutmaker.st.model;

import java.util.ArrayList;

public class Contact {

    public String id;
    public String name;
    public ArrayList<ContactPhone> numbers;
    public String bitmap;

    public Contact(String id, String name, String bitmap) {
        this.id = id;
        this.name = name;
        this.numbers = new ArrayList<>();
        this.bitmap = bitmap;
    }

    /**
     * Shows only the first number, e.g. "Ann (555 - Mobile)"; with no numbers it is just the name.
     */
    public String toString() {
        String txt = name;
        if(numbers.size() > 0) {
            ContactPhone phone = numbers.get(0);
            txt += " (" + phone.number + " - " + phone.type + ")";
        }
        return txt;
    }

    public void addNumber(String num, String type) {
        numbers.add(new ContactPhone(num, type));
    }
}
