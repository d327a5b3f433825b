package com.pellezo.mobile.activity.profile;

public final class MyProfileEntryHolder
{
    final EditMyProfileActivity owner;
    public boolean flag;
    public String text;

    /**
     * flag1 has no effect; flag is always true once constructed.
     */
    public MyProfileEntryHolder(EditMyProfileActivity editmyprofileactivity, String s, boolean flag1)
    {
        owner = editmyprofileactivity;
        text = "";
        flag = false;
        text = s;
        flag = true;
    }
}
