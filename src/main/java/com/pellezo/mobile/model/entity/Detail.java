/*
 * Mutable key/value holder with an extra string and an enabled flag; nothing is validated, so
 * every string stays null until it is set.
 */
package com.pellezo.mobile.model.entity;

public final class Detail {

    private String key;
    private String value;
    private String extra;
    /**
     * Defaults to false until setEnabled(true) is called.
     */
    private boolean enabled;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
