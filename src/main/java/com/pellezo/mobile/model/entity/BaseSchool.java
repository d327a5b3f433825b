/*
 * Shared school record; its final accessors cannot be overridden, and School reads the protected
 * fields directly.
 */
package com.pellezo.mobile.model.entity;

public class BaseSchool {
    /**
     * Starts at -1 until setSchoolId or setId stores a real id.
     */
    protected int schoolId = -1;
    protected String name = "";

    protected String nameHead = "";
    protected String namePinyin = "";

    public final int getSchoolId() {
        return schoolId;
    }

    public final void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public final void setId(int id) {
        setSchoolId(id);
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
