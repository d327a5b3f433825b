package com.pellezo.mobile.activity.profile;

public final class ContactEntryHolder {
    final EditContactInfoActivity owner;
    public boolean addable;
    public String name;

    /**
     * flag1 has no effect; addable is always true once constructed.
     */
    public ContactEntryHolder(EditContactInfoActivity editcontactinfoactivity, String s, boolean flag1) {
        owner = editcontactinfoactivity;
        name = "";
        addable = false;
        name = s;
        addable = true;
    }
}
