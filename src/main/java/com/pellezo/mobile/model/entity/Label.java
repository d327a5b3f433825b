/*
 * Name/value pair; value starts as an empty string while name starts null.
 */
package com.pellezo.mobile.model.entity;

public final class Label {

    private String name;
    private String value = "";

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }

}
