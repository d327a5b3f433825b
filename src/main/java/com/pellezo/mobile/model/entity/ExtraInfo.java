/*
 * Plain mutable holder of seven optional strings; nothing here derives one field from another, so
 * setting name does not update pinyin or head.
 */
package com.pellezo.mobile.model.entity;

public final class ExtraInfo {


    /**
     * Every field starts null and is only changed by its setter, so each getter can return null
     * until a value is stored.
     */
    private String name;
    private String pinyin;
    private String head;
    private String label;
    private String code;
    private String note;
    private String extra;

    /**
     * Getters and setters pass references straight through, without trimming or defaulting.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
