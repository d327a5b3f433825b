/*
 * Holds one person or card entry (names, company, contact channels, social accounts, industry and
 * sync state) and carries it between Android components through Parcelable and Java serialization.
 * Many accessors near the end are aliases that map other names onto a few shared fields, so
 * targetId, followType, department, flags and similar fields each answer several getters. Social
 * accounts live in im as JSON keyed QQ, WEIBO and RENREN: parseSocialAccounts and toSocialJson
 * convert it to and from a PagedList, and buildImJson flattens it for fillUploadParams. Industry
 * is JSON too; getIndustryPath parses it and caches the two levels that getLevelOne, getLevelTwo
 * and getIndustryCode read afterwards.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pellezo.mobile.util.DigestUtil;
import com.pellezo.mobile.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * The two persistence paths carry different field sets: writeToParcel writes an explicit list in a
 * fixed order, while Java serialization takes every non-transient field, including the lists and
 * nested BaseUser entries.
 */
public class BaseUser implements Parcelable, Serializable {


    /**
     * Text fields from userId to avatar, and qq and renren, start as empty strings, so their
     * getters return "" until a setter stores something else; fields declared without an
     * initializer, such as sortKey, photoUrl or remark, start as null.
     */
    protected  String userId = "";
    protected  String targetId = "";
    protected  String cardId = "";
    protected  String displayName = "";
    protected  String nickname = "";
    protected  String lastName = "";
    protected  String firstName = "";
    protected  String middleName = "";
    protected  String prefix = "";
    protected  String suffix = "";
    protected  String pinyin = "";
    protected  String phoneticName = "";
    /**
     * Holds a JSON object with levelOneIndustry and levelTwoIndustry entries, which
     * getIndustryPath parses; the raw text is what gets uploaded and parceled.
     */
    protected  String industry = "";
    /**
     * Holds province and city separated by three spaces; fillUploadParams splits on exactly that
     * separator.
     */
    protected  String area = "";
    protected  String company = "";
    protected  String postalCode = "";
    protected  String country = "";
    protected  String title = "";
    protected  String position = "";
    protected  String subDepartment = "";
    protected  String department = "";
    protected  String address = "";
    protected  String mobile = "";
    protected  String fax = "";
    protected  String phone = "";
    protected  String email = "";
    protected  String website = "";
    protected  String wechat = "";
    protected  String skype = "";
    /**
     * Social accounts as a JSON object whose QQ, WEIBO and RENREN keys each hold an array of {p,
     * v} objects; parseSocialAccounts and buildImJson read this shape.
     */
    protected  String im = "";
    protected  String weixin = "";
    protected  String facebook = "";
    protected  String twitter = "";
    protected  String userType = "";
    protected  String level = "";
    protected  String avatar = "";
    protected String sortKey;

    protected  boolean favorite;

    protected  String photoUrl;/** 联系人头像的URL */
    protected  String sortName;
    protected  String sourceType;/** 用户来源类型 */
    protected  String updateTime;/** 资料更新时间 */
    protected  String avatarPath;/** 用户头像本地存储的URI */
    protected  int relationType;/** 联系人关系类型 */
    protected  String contactTag;/** 联系人标签 */
    protected  String syncKey;
    protected  String serverId;

    /**
     * version and followType start at -1 rather than 0; getFollowStatus and getChangeType both
     * read followType.
     */
    protected  int version = -1;
    /**
     * gender, status, priority and flags double as counters: getTrendsCount reads gender,
     * getNewsCount status, getConcernsCount priority and getFansCount flags, so writing one
     * meaning overwrites the other.
     */
    protected  int gender;/** 用户性别 */
    protected  int status;/** 用户状态 */
    protected  int priority;/** 联系人优先级 */
    protected  int flags;/** 标识位 */
    protected  int groupId;/** 联系人所属的Group */
    protected  int followType = -1;/** 关注类型 */

    protected String qq = "";
    protected  String remark;/** 备注 */
    protected  int accountType;
    protected  boolean verified;/** 是否已经验证 */
    /**
     * Also stores the verification status given to setVerified(int), which is separate from the
     * boolean verified.
     */
    protected  int sortWeight;
    /**
     * nickPinyin holds the bound email and phoneticCompany the bound mobile, through
     * getBoundEmail/setBoundEmail and getBoundMobile/setBoundMobile.
     */
    protected String nickPinyin;
    protected  String phoneticCompany;
    public  String vcard;/** 联系人的vcard */
    public  boolean primary;/** 是否是主联系人 */
    public  int rank;
    /**
     * Transient, so Java serialization drops it and a deserialized entry reads false, while
     * writeToParcel does carry it as 1 or 0.
     */
    public transient boolean dirty;

    /** 权重 **/
    public  int weight;
    /**备注*/
    public  String note;
    protected  String groupName;
    protected  List<Industry> industries;
    protected  String remoteId;
    protected List<BaseUser> relatedUsers;
    protected  String[] tags;
    protected  String[] aliases;
    protected List<BaseUser> teamMembers;
    protected List<BaseUser> subordinates;
    protected  Industry mainIndustry;
    /**
     * Bit set used by the helpers below: 1 pending, 2 dirty, 8 local (also read as avatar-local by
     * isAvatarLocal); the mark and clear helpers leave every other bit as it is.
     */
    protected  int syncFlags;/** 联系人的同步标识 */
    protected  List<Profession> professions;
    protected  List<Education> educations;
    protected  List<Feed> feeds;
    protected  List<BaseUser> contacts;
    /**
     * levelOne and levelTwo are a cache filled only by getIndustryPath; they are not parceled, and
     * each keeps its last parsed value when a later parse finds no entry for that level.
     */
    private Industry levelOne;        // 一级行业
    private Industry levelTwo;        // 二级行业


    public final String getAvatarPath() {
        return avatarPath;
    }

    public final void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public final int getSortWeight() {
        return sortWeight;
    }

    public final void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    /**
     * Sets the pending bit and keeps any dirty or local bit. For example, 10 (dirty | local)
     * becomes 11.
     */
    public final void markSyncPending() {
        syncFlags |= 1;
    }

    public final void markSyncDirty() {
        syncFlags |= 2;
    }

    public final void markSyncLocal() {
        syncFlags |= 8;
    }

    /**
     * Mask ~3 clears pending and dirty together but keeps the local bit and any others: 11 becomes
     * 8.
     */
    public final void clearSyncFlags() {
        syncFlags &= ~3;
    }

    public final void clearSyncDirty() {
        syncFlags &= ~2;
    }

    public final void clearSyncLocal() {
        syncFlags &= ~8;
    }

    /**
     * The mask leaves either 0 or the bit's value, so the > 0 test holds even when other bits,
     * including the sign bit, are set.
     */
    public final boolean isSyncPending() {
        return (syncFlags & 1) > 0;
    }

    public final boolean isSyncDirty() {
        return (syncFlags & 2) > 0;
    }

    public final boolean isSyncLocal() {
        return (syncFlags & 8) > 0;
    }

    public final int getSyncFlags() {
        return syncFlags;
    }

    /**
     * Replaces every bit at once, the local bit included; the mark and clear helpers change single
     * bits instead.
     */
    public final void setSyncFlags(int syncFlags) {
        this.syncFlags = syncFlags;
    }

    public final String getSyncKey() {
        return syncKey;
    }

    public final void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    public final String getServerId() {
        return serverId;
    }

    public final void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public final boolean isVerified() {
        return verified;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getPostalCode() {
        return postalCode;
    }

    public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public final String getPosition() {
        return position;
    }

    public final void setPosition(String position) {
        this.position = position;
    }

    public final String getLastName() {
        return lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final String getSubDepartment() {
        return subDepartment;
    }

    public final void setSubDepartment(String subDepartment) {
        this.subDepartment = subDepartment;
    }

    public final Industry getMainIndustry() {
        return mainIndustry;
    }

    public final void setMainIndustry(Industry mainIndustry) {
        this.mainIndustry = mainIndustry;
    }

    public final String getQq() {
        return qq;
    }

    public final void setQq(String qq) {
        this.qq = qq;
    }

    public final List<Profession> getProfessions() {
        return professions;
    }

    public final void setProfessions(List<Profession> professions) {
        this.professions = professions;
    }

    public final List<Education> getEducations() {
        return educations;
    }

    public final void setEducations(List<Education> educations) {
        this.educations = educations;
    }

    public final List<Feed> getFeeds() {
        return feeds;
    }

    public final void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    public final List<BaseUser> getContacts() {
        return contacts;
    }

    public final void setContacts(List<BaseUser> contacts) {
        this.contacts = contacts;
    }

    /**
     * Sent as updateTime by fillUploadParams and written to the parcel.
     */
    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final String getSortName() {
        return sortName;
    }

    public final void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public final int getFollowType() {
        return followType;
    }

    public final void setFollowType(int followType) {
        this.followType = followType;
    }

    public final String getArea() {
        return area;
    }

    public final void setArea(String area) {
        this.area = area;
    }

    public final int getVersion() {
        return version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final int getGender() {
        return gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final String getSourceType() {
        return sourceType;
    }

    public final void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public final String getUserId() {
        return userId;
    }

    /**
     * userId is read back by getOwnerId and by getItemType, where list letter rows keep their
     * marker; it is a separate field from targetId.
     */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Writes the pinyin field, which is parceled; getPinyin returns lastName, not this field.
     */
    public final void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getIndustry() {
        return industry;
    }

    public final void setIndustry(String industry) {
        this.industry = industry;
    }

    public final String getCompany() {
        return company;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getDepartment() {
        return department;
    }

    public final void setDepartment(String department) {
        this.department = department;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getFax() {
        return fax;
    }


    public final void setFax(String fax) {
        this.fax = fax;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getWebsite() {
        return website;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final String getWechat() {
        return wechat;
    }

    public final void setSkype(String skype) {
        this.skype = skype;
    }

    public final String getSkype() {
        return skype;
    }

    public final void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public final String getIm() {
        return im;
    }

    public final void setIm(String im) {
        this.im = im;
    }

    public final String getUserType() {
        return userType;
    }

    public final void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Read back through getJobLevel and uploaded under the key level.
     */
    public final void setLevel(String level) {
        this.level = level;
    }

    public final String getTargetId() {
        return targetId;
    }

    /**
     * targetId is the field that setOwnerId, setTargetUserId, setId, setUserName, setReceiverId
     * and setFavorite(String) all write.
     */
    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public final String getCardId() {
        return cardId;
    }

    public final void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getSortKey() {
        return sortKey;
    }

    public final void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getBoundEmail() {
        return nickPinyin;
    }

    public final void setBoundEmail(String boundEmail) {
        this.nickPinyin = boundEmail;
    }

    public final String getBoundMobile() {
        return phoneticCompany;
    }

    public final void setBoundMobile(String boundMobile) {
        this.phoneticCompany = boundMobile;
    }

    public final int getAccountType() {
        return accountType;
    }

    public final void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }


    public final String getGroupName() {
        return groupName;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final List<Industry> getIndustries() {
        return industries;
    }

    public final void setIndustries(List<Industry> industries) {
        this.industries = industries;
    }

    public final String getRemoteId() {
        return remoteId;
    }

    public final void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public final List<BaseUser> getRelatedUsers() {
        return relatedUsers;
    }

    public final String[] getTags() {
        return tags;
    }

    public final void setTags(String[] tags) {
        this.tags = tags;
    }

    public final String[] getAliases() {
        return aliases;
    }

    public final void setAliases(String[] aliases) {
        this.aliases = aliases;
    }

    public final List<BaseUser> getTeamMembers() {
        return teamMembers;
    }

    public final void setTeamMembers(List<BaseUser> teamMembers) {
        this.teamMembers = teamMembers;
    }

    public final List<BaseUser> getSubordinates() {
        return subordinates;
    }

    public final void setSubordinates(List<BaseUser> subordinates) {
        this.subordinates = subordinates;
    }

    /**
     * Empties the same six basic fields as clearBasicInfo, then every channel that
     * clearContactDetails empties; names, ids, avatar, sync state and weixin, facebook, twitter
     * and renren are kept.
     */
    public final void clearContactInfo() {
        displayName = "";
        company = "";
        department = "";
        title = "";
        industry = "";
        area = "";
        clearContactDetails();
    }

    public final void clearBasicInfo() {
        displayName = "";
        company = "";
        department = "";
        title = "";
        industry = "";
        area = "";
    }

    /**
     * Resets to "" rather than null, so later getters and upload parameters see empty strings;
     * weixin, facebook, twitter and renren are not touched.
     */
    public final void clearContactDetails() {
        mobile = "";
        phone = "";
        address = "";
        fax = "";
        email = "";
        website = "";
        im = "";
        qq = "";
        wechat = "";
        skype = "";
    }

    @Override
    public String toString() {
        // Debug text of the card fields, sync bits and ids; null fields print as "null".
        return "displayName=" + displayName + ", company=" + company + ", dep=" + department + ", title =" + title + ", industry=" + industry +
                ", area =" + area + ", mobile=" + mobile + ", phone=" + phone + ", address=" + address + ", fax=" + fax + ", email =" + email + ", website=" + website + ", qq=" + qq
                + ", avatar =" + avatar + ", sync = " + syncFlags + ", userType =" + userType + ", userId =" + userId + ", targetId =" + targetId +
                ", followType = " + followType + "im=" + im;
    }


    /**
     * Writes the card into the upload request one key per field; the address, mobile, phone, email
     * and website texts are sent as stored under their Json keys, while imJson is reshaped by
     * buildImJson.
     */
    public final void fillUploadParams(RequestParams params) {
        params.put("cardId", this.cardId);
        params.put("name", this.displayName);
        params.put("company", this.company);
        params.put("title", this.title);
        params.put("department", this.department);
        // Province is the part before the first three-space separator: "Guangdong   Shenzhen"
        // gives "Guangdong", "Beijing" gives "Beijing", and an area starting with the separator
        // gives "".
        String prov = "";
        if (!TextUtils.isEmpty(this.area)) {
            String[] areaArray = this.area.split("   ");
            if (!TextUtils.isEmpty(areaArray[0])) {
                prov = areaArray[0];
            }
        }
        params.put("province", prov);

        // City is taken only when the split yields exactly two parts: "Guangdong   Shenzhen" gives
        // "Shenzhen", while one part or three parts give "". String.split drops trailing empty
        // parts, so "Beijing   " also gives "".
        String city = "";
        if (!TextUtils.isEmpty(this.area)) {
            String[] areaArray = this.area.split("   ");
            if (areaArray.length == 2 && !TextUtils.isEmpty(areaArray[1])) {
                city = areaArray[1];
            }
        }
        params.put("city", city);
        params.put("level", this.level);
        params.put("sortkey", this.sortKey);
        params.put("title", this.title);
        params.put("usertype", this.userType);
        params.put("websiteJson", this.website);
        params.put("updateTime", this.updateTime);
        params.put("industry", this.industry);
        params.put("addressJson", this.address);
        params.put("mobileJson", this.mobile);
        params.put("mobile", this.mobile);
        params.put("phoneJson", this.phone);
        params.put("emailJson", this.email);
        params.put("websiteJson", this.website);
        // buildImJson returns either "" or array text, never null, so imJson always has a value.
        params.put("imJson", buildImJson());
        Logger.verbose("test", "imJson:" + buildImJson());
    }

    /**
     * Flattens the im object into one array of {p, t, v} entries where t names the network. Every
     * QQ entry is kept, but only the first WEIBO and first RENREN entry. Example:
     * {"QQ":[{"p":1,"v":"123"}],"WEIBO":[{"p":0,"v":"w"}]} yields
     * [{"p":1,"t":"qq","v":"123"},{"p":0,"t":"weibo","v":"w"}].
     */
    private String buildImJson() {
        if (!TextUtils.isEmpty(this.im)) {
            try {
                JSONArray imArray = new JSONArray();
                JSONObject imObject = new JSONObject(this.im);
                if (imObject.has("QQ")) {
                    // optJSONArray gives null when QQ is not an array and optJSONObject gives null
                    // for non-object items, so such entries are skipped rather than failing.
                    JSONArray qqArray = imObject.optJSONArray("QQ");
                    if (qqArray != null) {
                        for (int i = 0; i < qqArray.length(); i++) {
                            JSONObject qq = qqArray.optJSONObject(i);
                            if (qq != null) {
                                // A missing p becomes 0 and a missing v becomes "" through the opt
                                // getters.
                                int p = qq.optInt("p");
                                String v = qq.optString("v");
                                JSONObject obj = new JSONObject();
                                obj.put("p", p);
                                obj.put("t", "qq");
                                obj.put("v", v);
                                imArray.put(obj);
                            }
                        }
                    }

                }
                if (imObject.has("WEIBO")) {
                    JSONArray weiArray = imObject.optJSONArray("WEIBO");
                    if (weiArray != null) {
                        JSONObject wei = weiArray.optJSONObject(0);
                        if (wei != null) {
                            int p = wei.optInt("p");
                            String v = wei.optString("v");
                            JSONObject obj = new JSONObject();
                            obj.put("p", p);
                            obj.put("t", "weibo");
                            obj.put("v", v);
                            imArray.put(obj);
                        }
                    }
                }

                if (imObject.has("RENREN")) {
                    JSONArray renArray = imObject.optJSONArray("RENREN");
                    if (renArray != null) {
                        JSONObject ren = renArray.optJSONObject(0);
                        if (ren != null) {
                            // Here p is read with getInt, so a RENREN entry without a numeric p
                            // throws, and the catch below drops the whole result and returns "".
                            int p = ren.getInt("p");
                            String v = ren.optString("v");
                            JSONObject obj = new JSONObject();
                            obj.put("p", p);
                            obj.put("t", "renren");
                            obj.put("v", v);
                            imArray.put(obj);
                        }
                    }
                }
                // isNull is true for an index past the end, so an empty array returns "" instead
                // of "[]".
                if (imArray.isNull(0)) {
                    return "";
                }
                Logger.verbose("test", "imMapStr = " + imArray.toString());
                return imArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";

    }

    /**
     * Maps the im JSON onto a PagedList by reusing its fields: items holds the QQ accounts as
     * ListItem (name from v, limit from p), title and pageSize the first WEIBO account, cursor and
     * limit the first RENREN account. Returns null for null or empty input; if parsing fails
     * partway, it returns the PagedList filled so far.
     */
    public static PagedList parseSocialAccounts(String imJson) {
        PagedList result = null;
        if (!TextUtils.isEmpty(imJson)) {

            result = new PagedList();

            try {
                JSONObject userIMs = new JSONObject(imJson);
                JSONArray userQqs = userIMs.optJSONArray("QQ");
                if (userQqs != null) {
                    ArrayList<ListItem> qqList = new ArrayList<ListItem>();
                    for (int position = 0; position < userQqs.length(); position++) {
                        JSONObject qq = userQqs.optJSONObject(position);
                        if (qq != null) {
                            ListItem listItem = new ListItem();
                            listItem.name = qq.optString("v");
                            listItem.limit = qq.optInt("p");
                            qqList.add(listItem);
                        }
                    }
                    // Set whenever QQ is an array, even when no item was an object, so items can
                    // be an empty list rather than null.
                    result.items = qqList;
                }
                // Only index 0 of WEIBO and RENREN is read; any later entries are ignored.
                JSONArray userWeibos = userIMs.optJSONArray("WEIBO");
                JSONArray userRenrens = userIMs.optJSONArray("RENREN");
                if (userWeibos != null) {
                    JSONObject weibo = userWeibos.optJSONObject(0);
                    if (weibo != null) {
                        result.title = weibo.optString("v");
                        result.pageSize = weibo.optInt("p");
                    }
                }
                if (userRenrens != null) {
                    JSONObject renren = userRenrens.optJSONObject(0);
                    if (renren != null) {
                        result.cursor = renren.optString("v");
                        result.limit = renren.optInt("p");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Inverse of parseSocialAccounts: builds {"QQ":[...],"WEIBO":[...],"RENREN":[...]} from the
     * same PagedList fields, adding a key only when its source has content. A null list or one
     * with nothing set gives ""; null comes back only if a JSONException is thrown. Example: items
     * [name "123", limit 1] plus title "w" with pageSize 0 give
     * {"QQ":[{"p":1,"v":"123"}],"WEIBO":[{"p":0,"v":"w"}]}.
     */
    public static String toSocialJson(PagedList socialAccounts) {
        String socialJson = null;

        try {
            JSONArray qqList = null;
            JSONArray weiboList = null;
            JSONArray renrenList = null;
            if (socialAccounts != null) {
                // An empty items list adds no QQ key, the same as a null list.
                if (socialAccounts.items != null && !socialAccounts.items.isEmpty()) {
                    qqList = new JSONArray();
                    for (int i = 0; i < socialAccounts.items.size(); i++) {
                        JSONObject jsonObjectqq = new JSONObject();
                        jsonObjectqq.put("p", socialAccounts.items.get(i).limit);
                        jsonObjectqq.put("v", socialAccounts.items.get(i).name);
                        qqList.put(jsonObjectqq);
                    }

                }
                // Weibo is keyed on title and renren on cursor, so a pageSize or limit value
                // without its text is not written.
                if (!TextUtils.isEmpty(socialAccounts.title)) {
                    weiboList = new JSONArray();
                    JSONObject jsonObjectweibo = new JSONObject();
                    jsonObjectweibo.put("p", socialAccounts.pageSize);
                    jsonObjectweibo.put("v", socialAccounts.title);
                    weiboList.put(jsonObjectweibo);
                }
                if (!TextUtils.isEmpty(socialAccounts.cursor)) {
                    renrenList = new JSONArray();
                    JSONObject jsonObjectrenren = new JSONObject();
                    jsonObjectrenren.put("p", socialAccounts.limit);
                    jsonObjectrenren.put("v", socialAccounts.cursor);
                    renrenList.put(jsonObjectrenren);
                }
            }


            JSONObject socialObject = new JSONObject();
            if (qqList != null) {
                // Each array is copied by reparsing its own text before being put into the result;
                // the copy has the same content as the array built above.
                JSONArray qqjson = new JSONArray(qqList.toString());
                socialObject.put("QQ", qqjson);
            }
            if (weiboList != null) {
                JSONArray weibojson = new JSONArray(weiboList.toString());
                socialObject.put("WEIBO", weibojson);
            }
            if (renrenList != null) {
                JSONArray renrenjson = new JSONArray(renrenList.toString());
                socialObject.put("RENREN", renrenjson);
            }
            if (socialObject.length() > 0) {
                socialJson = socialObject.toString();
            } else {
                socialJson = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return socialJson;
    }

    /**
     * Parses the industry JSON and joins the two level names with three spaces, the separator area
     * also uses, then trims. As a side effect it rebuilds levelOne and levelTwo from each level's
     * id, name and parentId. Example: level one "IT" and level two "Software" give "IT
     * Software"; only level one gives "IT"; an empty or unparseable industry gives "".
     */
    public final String getIndustryPath() {
        String result = "";
        String leveloneIndustry = "";
        String leveltwoIndustry = "";
        try {
            if (!TextUtils.isEmpty(industry)) {
                JSONObject industryObject = new JSONObject(industry);
                JSONObject levelOneIndustry = industryObject.optJSONObject("levelOneIndustry");
                if (levelOneIndustry != null) {
                    levelOne = new Industry();
                    levelOne.setIndustryId(levelOneIndustry.optString("id"));
                    levelOne.setIndustryName(levelOneIndustry.optString("name"));
                    levelOne.setParentId(levelOneIndustry.optString("parentId"));
                    leveloneIndustry = levelOneIndustry.optString("name");
                }

                JSONObject levelTwoIndustry = industryObject.optJSONObject("levelTwoIndustry");
                if (levelTwoIndustry != null) {
                    leveltwoIndustry = levelTwoIndustry.optString("name");
                    levelTwo = new Industry();
                    levelTwo.setIndustryId(levelTwoIndustry.optString("id"));
                    levelTwo.setIndustryName(levelTwoIndustry.optString("name"));
                    levelTwo.setParentId(levelTwoIndustry.optString("parentId"));
                }

                result = leveloneIndustry + "   " + leveltwoIndustry;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // trim also drops the separator when one side is missing, so only level two "Software"
        // gives "Software".
        return result.trim();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(targetId);
        dest.writeString(cardId);
        dest.writeString(displayName);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(prefix);
        dest.writeString(suffix);
        dest.writeString(pinyin);
        dest.writeString(phoneticName);
        dest.writeString(industry);
        dest.writeString(area);
        dest.writeString(company);
        dest.writeString(title);
        dest.writeString(department);
        dest.writeString(address);
        dest.writeString(mobile);
        dest.writeString(fax);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(website);
        dest.writeString(wechat);
        dest.writeString(im);
        dest.writeString(weixin);
        dest.writeString(facebook);
        dest.writeString(twitter);
        dest.writeString(userType);
        dest.writeString(level);
        dest.writeString(avatar);
        dest.writeString(sortKey);
        dest.writeInt(favorite ? 1 : 0);
        dest.writeString(photoUrl);
        dest.writeString(sortName);
        dest.writeString(sourceType);
        dest.writeString(updateTime);
        dest.writeString(avatarPath);
        dest.writeInt(relationType);
        dest.writeString(contactTag);
        dest.writeString(syncKey);
        dest.writeString(serverId);
        dest.writeInt(version);
        dest.writeInt(gender);
        dest.writeInt(status);
        dest.writeInt(priority);
        // this.flags is needed because the parameter named flags shadows the field.
        dest.writeInt(this.flags);
        dest.writeInt(groupId);
        dest.writeInt(followType);
        dest.writeString(qq);
        dest.writeString(remark);
        dest.writeInt(accountType);
        dest.writeInt(verified ? 1 : 0);
        dest.writeInt(sortWeight);
        dest.writeString(nickPinyin);
        dest.writeString(phoneticCompany);
        dest.writeString(vcard);
        dest.writeInt(dirty ? 1 : 0);
        dest.writeInt(weight);
        dest.writeString(note);
        dest.writeInt(syncFlags);
        dest.writeString(groupName);
        // mainIndustry is written with Java serialization inside the parcel; the call compiles
        // only because Industry is Serializable.
        dest.writeSerializable(mainIndustry);
    }

    /**
     * Filled only as a side effect of getIndustryPath, getIndustryName or getIndustryCode; null
     * until a parse has found a level-one entry.
     */
    public final Industry getLevelOne() {
        return levelOne;
    }

    public final Industry getLevelTwo() {
        return levelTwo;
    }

    /** Marks an entry that came from a company search hit. */
    public boolean search;

    /** Not followed yet while a follow request runs. */
    protected transient boolean followPending;
    /**
     * Separate from the RENREN entry inside im: setRenren and getThirdImAccount use only this
     * field, which is not parceled but is included in Java serialization.
     */
    protected String renren = "";

    public final String getName() {
        return displayName;
    }

    public final void setName(String name) {
        setDisplayName(name);
    }


    /**
     * The avatar URL lives in avatar, while getCardImageUrl returns photoUrl, a separate field.
     */
    public final String getAvatarUrl() {
        return avatar;
    }

    public final void setHeadUrl(String url) {
        setAvatar(url);
    }

    public final String getCardImageUrl() {
        return photoUrl;
    }

    /** The owner of the entry: the logged-in user it was stored for. */
    public final String getOwnerId() {
        return userId;
    }

    /**
     * Its callers build the owner's own entry after setUserId: that entry's target is the owner
     * (targetid = userid, UserDao.getSelfUser).
     */
    public final void setOwnerId(String ownerId) {
        setTargetId(ownerId);
    }

    /** The listed person's own id (the target id). */
    public final void setTargetUserId(String id) {
        setTargetId(id);
    }

    /**
     * Like the other id setters around it, this only stores targetId, so the last call wins;
     * getUid, getAccountId, getPageId and getFollowKey all read that same field back.
     */
    public final void setUserIdText(String id) {
        setTargetId(id);
    }

    public final void setId(String id) {
        setTargetId(id);
    }

    /** The connection's target user (see ConnectionEntry.toBaseUser). */
    public final void setUserName(String id) {
        setTargetId(id);
    }

    public final void setReceiverId(String id) {
        setTargetId(id);
    }

    /**
     * Overload of setFavorite(boolean): a String argument selects this one, which sets targetId
     * and leaves favorite unchanged.
     */
    public final void setFavorite(String id) {
        setTargetId(id);
    }

    public final String getUid() {
        return targetId;
    }

    public final String getAccountId() {
        return targetId;
    }

    public final String getPageId() {
        return targetId;
    }

    public final String getFollowKey() {
        return targetId;
    }

    /** The verification status, kept with the veristatus column in sortWeight. */
    public final void setVerified(int status) {
        setSortWeight(status);
    }

    /**
     * vip is stored in favorite, so isFavorite reports it and the parcel carries it.
     */
    public final void setVip(boolean vip) {
        setFavorite(vip);
    }

    /** Follow change of a synced entry: 1 followed, -1 no longer followed. */
    public final int getFollowStatus() {
        return followType;
    }

    public final int getChangeType() {
        return followType;
    }

    /**
     * followPending is transient and not parceled, so it lives only in this instance.
     */
    public final void setFollowPending(boolean pending) {
        followPending = pending;
    }

    /** "1" for the logged-in user's own entry, "-100" for list section rows. */
    public final String getSelfFlag() {
        return userType;
    }

    /** "-100" for the letter rows of a contact list, which are marked by their user id. */
    public final String getItemType() {
        return userId;
    }

    /** The pinyin of the name: kept as lastName (column displaynamepinyin; ContactLoadTask fills it). */
    public final String getPinyin() {
        return lastName;
    }

    public final String getJobLevel() {
        return level;
    }

    /** The department shown before the title. */
    public final String getPreTitle() {
        return department;
    }

    /**
     * Returns department, the same as getPreTitle.
     */
    public final String getCustomTitle() {
        return department;
    }

    public final String getTelephone() {
        return phone;
    }

    public final void setTelephone(String telephone) {
        setPhone(telephone);
    }

    public final String getMobiles() {
        return mobile;
    }

    public final String getEmails() {
        return email;
    }

    /**
     * Reads wechat, which setWeibo also writes.
     */
    public final String getSecondImAccount() {
        return wechat;
    }

    /**
     * Stores the weibo account in wechat, so getWechat and getSecondImAccount return it.
     */
    public final void setWeibo(String weibo) {
        setWechat(weibo);
    }

    public final String getThirdImAccount() {
        return renren;
    }

    public final void setRenren(String renren) {
        this.renren = renren;
    }

    /** The social accounts (QQ, weibo, renren) as JSON, see {@link #parseSocialAccounts}. */
    public final String getExtras() {
        return im;
    }

    public final void setExtras(String extras) {
        setIm(extras);
    }

    /**
     * parseExtraInfo and parseIm are plain aliases of parseSocialAccounts, and toExtraInfo and
     * serializeIm below alias toSocialJson.
     */
    public static PagedList parseExtraInfo(String json) {
        return parseSocialAccounts(json);
    }

    public static PagedList parseIm(String json) {
        return parseSocialAccounts(json);
    }

    public static String toExtraInfo(PagedList accounts) {
        return toSocialJson(accounts);
    }

    public static String serializeIm(PagedList accounts) {
        return toSocialJson(accounts);
    }

    /**
     * Same as clearContactDetails; the basic fields stay.
     */
    public final void clearContacts() {
        clearContactDetails();
    }

    public final void setSource(String source) {
        setSourceType(source);
    }

    public final Industry getFirstIndustry() {
        return getLevelOne();
    }

    public final Industry getSecondIndustry() {
        return getLevelTwo();
    }

    /** The stored industry as shown ("IT   Software"); parsing also caches the two levels. */
    public final String getIndustryName() {
        return getIndustryPath();
    }

    /** The level-one id of the stored industry, "" when none is chosen. */
    public final String getIndustryCode() {
        // getIndustryPath runs first to refresh the cached levels; an empty path gives "". When
        // the parse found no level one, getLevelOne returns whatever an earlier parse left, and
        // null there also gives "".
        return !TextUtils.isEmpty(getIndustryPath()) && getLevelOne() != null ? getLevelOne().getIndustryId() : "";
    }

    public final int getSyncState() {
        return syncFlags;
    }

    /**
     * Reuses the local sync bit 8: markAvatarLocal sets it, clearSyncLocal clears it, and
     * clearSyncFlags keeps it.
     */
    public final boolean isAvatarLocal() {
        return isSyncLocal();
    }

    public final void markAvatarLocal() {
        markSyncLocal();
    }

    public final int getFansCount() {
        return flags;
    }

    public final void setFansCount(int count) {
        // Writes flags, the same field getFlags and setFlags use.
        setFlags(count);
    }

    public final int getConcernsCount() {
        return priority;
    }

    public final int getTrendsCount() {
        return gender;
    }

    public final int getNewsCount() {
        return status;
    }

    public final String getNamePinyin() {
        // Computed from displayName on every call through DigestUtil; nothing is cached, and the
        // stored pinyin field is not used.
        return DigestUtil.getPinyin(displayName);
    }

    public final String getNameInitials() {
        // Initials come from DigestUtil.getHead on the same source field; the company and title
        // pairs below follow the same pattern.
        return DigestUtil.getHead(displayName);
    }

    public final String getCompanyPinyin() {
        return DigestUtil.getPinyin(company);
    }

    public final String getCompanyInitials() {
        return DigestUtil.getHead(company);
    }

    public final String getTitlePinyin() {
        return DigestUtil.getPinyin(title);
    }

    public final String getTitleInitials() {
        return DigestUtil.getHead(title);
    }

    /**
     * Android looks up this static field by name when reading a BaseUser from a parcel, and it has
     * to consume values in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<BaseUser> CREATOR = new UserCreator();

}
