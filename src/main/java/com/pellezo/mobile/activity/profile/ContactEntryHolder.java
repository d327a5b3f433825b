package com.pellezo.mobile.activity.profile;

public final class ContactEntryHolder {
    final EditContactInfoActivity owner;
    public boolean flag;
    public String text;

    /**
     * flag1 has no effect; flag is always true once constructed.
     */
    public ContactEntryHolder(EditContactInfoActivity editcontactinfoactivity, String s, boolean flag1) {
        owner = editcontactinfoactivity;
        text = "";
        flag = false;
        text = s;
        flag = true;
    }
}
