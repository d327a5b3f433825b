package com.pellezo.mobile.activity.profile;

public final class MyProfileEntryHolder
{
    final EditMyProfileActivity owner;
    public boolean enabled;
    public String text;

    /**
     * flag1 has no effect; enabled is always true once constructed.
     */
    public MyProfileEntryHolder(EditMyProfileActivity editmyprofileactivity, String s, boolean flag1)
    {
        owner = editmyprofileactivity;
        text = "";
        enabled = false;
        text = s;
        enabled = true;
    }
}
