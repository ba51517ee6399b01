/*
 * Stand-in for the Firebase Realtime Database client: the value of a node inside a transaction.
 */
package com.google.firebase.database;

public class MutableData {
    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** A leaf's value, a map of the children, or null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
