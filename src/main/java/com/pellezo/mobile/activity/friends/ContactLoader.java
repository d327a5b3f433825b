/*
 * Reads contacts from the Android contacts provider into CachedContact objects keyed by raw
 * contact id. getRawContactVersions returns the version of each raw contact that is not marked
 * deleted. loadContacts queries the Data table for six data kinds of the given raw contacts and
 * hands the cursor to readContacts. readContacts walks the rows once, creates a CachedContact the
 * first time it sees a raw id, and merges each later row into that contact, joining repeated
 * values with an "@@@" separator.
 */
package com.pellezo.mobile.activity.friends;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.pellezo.mobile.model.entity.CachedContact;
import com.pellezo.mobile.util.StringUtil;

import java.util.HashMap;

/**
 * 联系人加載器。
 * 
 */
public final class ContactLoader {

    /**
     * 获取所有未删除的Raw Contact id对应的版本号。
     */
    @SuppressWarnings("deprecation")
    public static HashMap<String, Integer> getRawContactVersions(Context ctx) {
        // Stays empty and is returned as is when the provider gives a null cursor.
        HashMap<String, Integer> result = new HashMap<String, Integer>();

        String[] projection = new String[] { RawContacts._ID, RawContacts.VERSION };
        // Keeps only rows whose deleted column is not 1.
        String selection = "deleted<>'1'";

        Cursor cursor = ctx.getContentResolver().query(RawContacts.CONTENT_URI, projection, selection, null, null);
        if (cursor != null) {
            int idIndex = cursor.getColumnIndex(RawContacts._ID);
            int versionIndex = cursor.getColumnIndex(RawContacts.VERSION);

            while (cursor.moveToNext()) {
                String id = cursor.getString(idIndex);
                int version = cursor.getInt(versionIndex);

                // Raw ids are kept as strings, mapped to the provider's version number for that
                // raw contact.
                result.put(id, version);
            }

            // A failure while closing is printed and ignored, and the versions collected so far
            // are still returned.
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 按raw contact id读取联系人信息。
     */
    @SuppressWarnings("deprecation")
    public static HashMap<String, CachedContact> loadContacts(Context ctx, String[] contactIds) {
        // The six mimetype placeholders are filled from selectionArgs, while the ids are quoted
        // and joined directly into an IN list; for example, ids {"4","9"} give raw_contact_id in
        // ('4','9').
        String selection = "mimetype in(?,?,?,?,?,?)" + " AND raw_contact_id in ('"
                + StringUtil.join("','", contactIds) + "')";
        String[] selectionArgs = new String[] { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE,
                Organization.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, Im.CONTENT_ITEM_TYPE,
                StructuredPostal.CONTENT_ITEM_TYPE, };

        ContentResolver resolver = ctx.getContentResolver();
        // Rows are sorted by raw contact id, but readContacts merges through a map and does not
        // depend on this order.
        String order = Data.RAW_CONTACT_ID + " ASC";
        Cursor cursor = resolver.query(Data.CONTENT_URI, null, selection, selectionArgs, order);

        return readContacts(cursor);
    }

    /**
     * 获取联系人，不存在则创建.
     * 
     * @param contacts 联系人缓存
     * @param rawContactId RAW联系人ID
     */
    private static final CachedContact getOrCreateContact(HashMap<String, CachedContact> contacts,
            String rawContactId) {
        // The first row for a raw id creates the contact, sets its id and stores it; later rows
        // get the same object back, so fields build up across rows.
        if (!contacts.containsKey(rawContactId)) {
            CachedContact contact = new CachedContact();
            contact.setRawContactId(rawContactId);

            contacts.put(rawContactId, contact);
        }

        return contacts.get(rawContactId);
    }

    /**
     * 读取联系人信息.
     * 
     * @param cursor 游标
     * @return 联系人集合
     */
    @SuppressWarnings("deprecation")
    private static HashMap<String, CachedContact> readContacts(Cursor cursor) {
        HashMap<String, CachedContact> contacts = new HashMap<String, CachedContact>();
        // A null or empty cursor yields an empty map; the cursor is still closed further down when
        // it is not null.
        if (cursor != null && cursor.getCount() > 0) {
            int mimetypeIndex = cursor.getColumnIndex(Data.MIMETYPE);
            int rawContactIdIndex = cursor.getColumnIndex(Data.RAW_CONTACT_ID);

            // 姓名
            int firstNameIndex = cursor.getColumnIndex(StructuredName.GIVEN_NAME);
            int middleNameIndex = cursor.getColumnIndex(StructuredName.MIDDLE_NAME);
            int lastNameIndex = cursor.getColumnIndex(StructuredName.FAMILY_NAME);
            // The display name is read by the literal column name display_name.
            int displayIndex = cursor.getColumnIndex("display_name");

            // 电话
            int phoneIndex = cursor.getColumnIndex(Phone.NUMBER);
            int phoneTypeIndex = cursor.getColumnIndex(Phone.TYPE);

            // 公司
            int companyIndex = cursor.getColumnIndex(Organization.COMPANY);
            int positionIndex = cursor.getColumnIndex(Organization.TITLE);
            int departmentIndex = cursor.getColumnIndex(Organization.DEPARTMENT);

            // 邮箱
            int emailIndex = cursor.getColumnIndex(Email.DATA);

            // 即时通讯
            int imIndex = cursor.getColumnIndex(Im.DATA);

            // 地址
            int addressIndex = cursor.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS);

            String rawContainerId = null;
            String mimetype = null;

            while (cursor.moveToNext()) {
                rawContainerId = cursor.getString(rawContactIdIndex);
                mimetype = cursor.getString(mimetypeIndex);

                // Several rows of different kinds can belong to the same raw id; each row goes
                // into the branch for its mimetype, and rows of any other kind are skipped.
                if (mimetype.equals(StructuredName.CONTENT_ITEM_TYPE)) {
                    String firstName = cursor.getString(firstNameIndex);
                    String middleName = cursor.getString(middleNameIndex);
                    String lastName = cursor.getString(lastNameIndex);
                    String displayName = cursor.getString(displayIndex);

                    CachedContact contact = getOrCreateContact(contacts, rawContainerId);

                    // A non-empty middle name is joined in front of the given name with an empty
                    // separator, so middle "Li" and given "Ming" become "LiMing"; an empty middle
                    // name is passed to setMiddleNameEn instead.
                    if (StringUtil.isNotEmpty(middleName)) {
                        firstName = StringUtil.join("", new String[] { middleName, firstName });
                    } else {
                        contact.setMiddleNameEn(middleName);
                    }
                    // A non-empty family name goes to lastName, and an empty one to lastNameEn.
                    if (StringUtil.isNotEmpty(lastName)) {
                        contact.setLastName(lastName);
                    } else {
                        contact.setLastNameEn(lastName);
                    }
                    if (StringUtil.isNotEmpty(firstName)) {
                        // With no family name, the given name, including any middle part, is
                        // stored as lastName; a contact named only "Ming" gets lastName "Ming" and
                        // no firstName.
                        if (TextUtils.isEmpty(lastName)) {
                            contact.setLastName(firstName);
                        } else {
                            contact.setFirstName(firstName);
                        }
                    } else {
                        contact.setFirstNameEn(firstName);
                    }

                    String nameStr = null;
                    // The provider's display name is dropped when the given, middle and family
                    // names are all empty.
                    if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(middleName) && TextUtils.isEmpty(lastName)) {
                        nameStr = null;
                    } else {
                        nameStr = displayName;
                    }
                    contact.setDisplayName(nameStr);
                    // Every name row resets the sort key to an empty string.
                    contact.setSortKey("");
                } else if (mimetype.equals(Phone.CONTENT_ITEM_TYPE)) {
                    CachedContact contact = getOrCreateContact(contacts, rawContainerId);

                    String phone = cursor.getString(phoneIndex);

                    int type = cursor.getInt(phoneTypeIndex);

                    // Work and home fax numbers go to fax; numbers of every other type are sorted
                    // by length.
                    switch (type) {
                    case Phone.TYPE_FAX_WORK:
                    case Phone.TYPE_FAX_HOME:
                        contact.setFax(StringUtil.join("@@@", new String[] { contact.getFax(), phone }));
                        break;
                    default:
                        // 不少于11位的号码视为手机号
                        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                            contact.setPhone(StringUtil.join("@@@", new String[] { contact.getPhone(), phone }));
                        } else {
                            contact.setMobile(StringUtil.join("@@@", new String[] { contact.getMobile(), phone }));
                        }

                        break;
                    }
                } else if (mimetype.equals(Organization.CONTENT_ITEM_TYPE)) {
                    CachedContact contact = getOrCreateContact(contacts, rawContainerId);

                    String company = cursor.getString(companyIndex);
                    String position = cursor.getString(positionIndex);
                    String department = cursor.getString(departmentIndex);

                    // Each organisation row adds its company, title and department to the existing
                    // values with the "@@@" separator, so a contact with two employers keeps both.
                    contact.setCompany(StringUtil.join("@@@", new String[] { contact.getCompany(), company }));
                    contact.setTitle(StringUtil.join("@@@", new String[] { contact.getTitle(), position }));
                    contact.setDep(StringUtil.join("@@@", new String[] { contact.getDep(), department }));
                } else if (mimetype.equals(Email.CONTENT_ITEM_TYPE)) {
                    // Email, IM and address rows follow the same pattern: one column is read per
                    // row and joined onto the contact's existing value.
                    CachedContact contact = getOrCreateContact(contacts, rawContainerId);

                    String email = cursor.getString(emailIndex);

                    contact.setEmail(StringUtil.join("@@@", new String[] { contact.getEmail(), email }));
                } else if (mimetype.equals(Im.CONTENT_ITEM_TYPE)) {
                    CachedContact contact = getOrCreateContact(contacts, rawContainerId);

                    String im = cursor.getString(imIndex);

                    contact.setIm(StringUtil.join("@@@", new String[] { contact.getIm(), im }));
                } else if (mimetype.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
                    CachedContact contact = getOrCreateContact(contacts, rawContainerId);

                    String address = cursor.getString(addressIndex);

                    contact.setAddress(StringUtil.join("@@@", new String[] { contact.getAddress(), address }));
                }
            }
        }

        // The cursor is closed whether or not it had rows; a failure while closing is printed, and
        // the map is returned anyway.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return contacts;
    }

}
