/*
 * Maps rows of the user table behind JwProvider.USER_URI to and from BaseUser and User objects,
 * using the context's ContentResolver for every read and write. Writes build a ContentValues with
 * toContentValues, which also derives the head and pinyin columns from display name, company and
 * title. Reads walk a cursor and fill each entity through readUser. Rows are keyed by userid plus
 * targetid, and the account's own row is the one with usertype "1"; several helpers select on
 * userid plus usertype instead of targetid. Thin public wrappers expose some queries under other
 * names, and no state is kept between calls.
 */
package com.pellezo.mobile.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.DigestUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * All members are static and the class is final, so every call goes straight to the provider with
 * the given context.
 */
public final class UserDao {

    private static long insertRow(final Context context,
            final ContentValues values) {
        // -1 is the failure value returned when the insert does not complete.
        long rowId = -1;
        try {
            final ContentResolver cr = context.getContentResolver();
            // Any exception from the insert, or from parsing the returned row URI, is printed and
            // swallowed below, so callers see -1 instead of an exception.
            rowId = ContentUris.parseId(cr.insert(JwProvider.USER_URI, values));
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return rowId;
    }

    private static int updateRows(final Context context,
            final ContentValues values, final String where,
            final String[] selectionArgs) {
        final ContentResolver cr = context.getContentResolver();

        // Returns the row count the provider reports, which is 0 when the selection matches
        // nothing.
        return cr.update(JwProvider.USER_URI, values, where, selectionArgs);
    }

    public static int bulkInsertUsers(final Context context,
            final Collection<BaseUser> bizCards) {
        int rows = 0;

        // A null or empty collection returns 0 without calling the resolver.
        if (bizCards == null || bizCards.isEmpty()) {
            return rows;
        }

        // The array is sized from the collection and filled in iteration order, so count ends
        // equal to size().
        final ContentValues[] values = new ContentValues[bizCards.size()];
        int count = 0;
        for (final BaseUser card : bizCards) {
            // Each card is converted with createTime set, so its avatar path is written into the
            // createTime column.
            values[count++] = toContentValues(card, true);
        }
        final ContentResolver cr = context.getContentResolver();
        // The result is whatever count the provider's bulkInsert returns.
        rows = cr.bulkInsert(JwProvider.USER_URI, values);

        return rows;
    }

    public static long insertUser(final Context context, final BaseUser bizCard) {
        // The card's userId is overwritten from the "userID" preference before the insert, with
        // "0" when it is unset, so the passed object is changed as a side effect.
        if (bizCard != null)
            bizCard.setUserId(PreferenceUtil.getString("userID", "0"));

        return insertRow(context, toContentValues(bizCard, true));
    }

    public static int updateUser(final Context context,
            final BaseUser bizCard, final boolean updateTargetId) {
        // The row is found by the card's own userid and targetid, so those two fields must already
        // hold the stored row's keys.
        final String where = "userid = ? and targetid = ?";
        final String[] selectionArgs = {
                bizCard.getUserId(), bizCard.getTargetId()
        };
        final ContentValues nvl = new ContentValues();
        // updateTargetId is passed on as toContentValues' createTime flag, which decides whether
        // the createTime column is written.
        return updateRows(context,
                toContentValues(bizCard, updateTargetId), where, selectionArgs);
    }

    private static int deleteRows(final Context context, final String where,
            final String[] selectionArgs) {
        final ContentResolver cr = context.getContentResolver();

        return cr.delete(JwProvider.USER_URI, where, selectionArgs);
    }

    /**
     * Deletes the single relation between userid and targetid and returns how many rows went.
     */
    public static int deleteUser(final Context context, final String userid,
            final String targetid) {
        final String where = "userid = ? and targetid = ?";
        final String[] selectionArgs = {
                userid, targetid
        };

        return deleteRows(context, where, selectionArgs);
    }

    public static void deleteUserTargets(final Context context,
            final String userid, final String[] targets) {
        // A null or empty target list returns without touching the provider.
        if (targets == null || targets.length < 1) {
            return;
        }

        // The IN list gets one placeholder per target, and prepend puts userid first so the
        // arguments line up with the clause: userid "7" with targets {"a","b"} gives "userid = ?
        // and targetid in (?,?)" and {"7","a","b"}.
        final String where = "userid = ? and targetid in ("
                + placeholders(targets.length) + ")";

        deleteRows(context, where, prepend(userid, targets));
    }

    /**
     * Builds a comma-separated run of placeholders, for example 3 gives "?,?,?", and 0 gives an
     * empty string.
     */
    private static String placeholders(final int count) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * Returns a new array with first at index 0 followed by rest in order; a null or empty rest
     * gives a one-element array holding only first.
     */
    private static String[] prepend(final String first, final String[] rest) {
        final int length = rest == null ? 0 : rest.length;
        final String[] args = new String[length + 1];
        args[0] = first;
        if (length > 0) {
            System.arraycopy(rest, 0, args, 1, length);
        }
        return args;
    }

    private static Cursor queryRows(final Context context,
            final String[] projection, final String where,
            final String[] selectionArgs, final String sortOrder) {
        final ContentResolver cr = context.getContentResolver();

        return cr.query(JwProvider.USER_URI, projection, where, selectionArgs,
                sortOrder);
    }

    // The projection is ignored: all columns are needed to fill a User.
    private static List<BaseUser> queryUsers(final Context context,
            final String[] projection, final String where,
            final String[] selectionArgs, final String sortOrder) {
        // Passing a null projection to the resolver asks for every column, which readUser needs.
        final Cursor cursor = queryRows(context, null, where, selectionArgs, sortOrder);
        final List<BaseUser> users;
        if (cursor != null) {
            // The list is pre-sized to the cursor's row count.
            users = new ArrayList<BaseUser>(cursor.getCount());
            // On an empty cursor, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each row becomes a User, stored in the list under its BaseUser type.
                final User card = new User();
                readUser(cursor, card);
                users.add(card);
                cursor.moveToNext();
            }
            // The cursor is closed after the loop, so the returned list holds no reference to it.
            cursor.close();
        } else {
            // A null cursor yields Collections.emptyList(), which is immutable, so callers must
            // not add to the result in that case.
            users = Collections.emptyList();
        }

        return users;
    }

    /**
     * Copies one cursor row into the card at the cursor's current position; each column index is
     * looked up by name on every call. Several columns feed setters with different names, for
     * example displayNameHead into nickname, createTime into avatarPath and weibo into wechat.
     * Code that writes those fields must use the same pairing.
     */
    private static void readUser(final Cursor cursor, final BaseUser card) {
        card.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
        card.setTargetId(cursor.getString(cursor.getColumnIndex("targetid")));
        card.setDisplayName(cursor.getString(cursor
                .getColumnIndex("display_name")));
        card.setNickname(cursor.getString(cursor
                .getColumnIndex("displayNameHead")));
        card.setLastName(cursor.getString(cursor
                .getColumnIndex("displaynamepinyin")));
        card.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
        card.setMiddleName(cursor.getString(cursor.getColumnIndex("lastname")));
        card.setPrefix(cursor.getString(cursor.getColumnIndex("enfirstname")));
        card.setSuffix(cursor.getString(cursor.getColumnIndex("enmiddlename")));
        card.setPinyin(cursor.getString(cursor.getColumnIndex("enlastname")));
        // isvip is stored as an integer, and any nonzero value counts as favorite.
        boolean vip = cursor.getInt(cursor.getColumnIndex("isvip")) != 0;
        card.setFavorite(vip);
        card.setCompany(cursor.getString(cursor.getColumnIndex("company")));
        card.setPostalCode(cursor.getString(cursor
                .getColumnIndex("companyHead")));
        card.setCountry(cursor
                .getString(cursor.getColumnIndex("companypinyin")));
        card.setIndustry(cursor.getString(cursor.getColumnIndex("industry")));
        card.setArea(cursor.getString(cursor.getColumnIndex("area")));
        card.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        card.setPosition(cursor.getString(cursor.getColumnIndex("titleHead")));
        card.setSubDepartment(cursor.getString(cursor
                .getColumnIndex("titlepinyin")));
        card.setDepartment(cursor.getString(cursor.getColumnIndex("dep")));
        card.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        card.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
        card.setFax(cursor.getString(cursor.getColumnIndex("fax")));
        card.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        card.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        card.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
        card.setSyncFlags(cursor.getInt(cursor.getColumnIndex("sync")));
        card.setWechat(cursor.getString(cursor.getColumnIndex("weibo")));
        card.setQq(cursor.getString(cursor.getColumnIndex("qq")));
        card.setIm(cursor.getString(cursor.getColumnIndex("im")));
        card.setBoundMobile(cursor.getString(cursor
                .getColumnIndex("boundmobile")));
        card.setBoundEmail(cursor.getString(cursor.getColumnIndex("boundemail")));
        card.setUserType(cursor.getString(cursor.getColumnIndex("usertype")));
        card.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        card.setLevel(cursor.getString(cursor.getColumnIndex("level")));
        card.setVersion(cursor.getInt(cursor.getColumnIndex("likednum")));
        // praised is an integer flag as well, and nonzero sets verified.
        final boolean praised = cursor.getInt(cursor.getColumnIndex("praised")) != 0;
        card.setVerified(praised);
        card.setGender(cursor.getInt(cursor.getColumnIndex("trendsnum")));
        card.setStatus(cursor.getInt(cursor.getColumnIndex("newsnum")));
        card.setPriority(cursor.getInt(cursor.getColumnIndex("follownum")));
        card.setFlags(cursor.getInt(cursor.getColumnIndex("followednum")));
        card.setGroupId(cursor.getInt(cursor.getColumnIndex("unreadcomernum")));
        card.setFollowType(cursor.getInt(cursor.getColumnIndex("followtype")));
        card.setSortWeight(cursor.getInt(cursor.getColumnIndex("veristatus")));
        // Matches toContentValues, which writes avatarPath into createTime when its flag is set,
        // so this pair round-trips.
        card.setAvatarPath(cursor.getString(cursor
                .getColumnIndex("createTime")));
    }

    /**
     * The self row is the one whose targetid equals userid and whose usertype is "1". Only the
     * first matching row is read.
     */
    // Calls under the names the screens use.

    public static User queryUser(final Context context, final String userid) {
        // Same as getSelfUser, so it returns null when no self row exists.
        return getSelfUser(context, userid);
    }

    /**
     * Same as getUser, so the result is a plain BaseUser, not a User, or null.
     */
    public static BaseUser findUser(final Context context, final String userid,
            final String targetid) {
        return getUser(context, userid, targetid);
    }

    /** The followed users a feed can be shared with. */
    public static List<BaseUser> getUsersForShare(final Context context, final String userId) {
        // Same filter as getFollowing, including the exclusion of targetids that start with '-'.
        return getFollowing(context, userId);
    }

    /** The followed users a chat can start with, latest first. */
    public static List<BaseUser> getUsersForChat(final Context context, final String userId) {
        // Same as getFollowingByTime, so it is ordered by createTime descending and does not
        // exclude targetids starting with '-'.
        return getFollowingByTime(context, userId);
    }

    public static List<BaseUser> getUsersByType(final Context context, final String userId,
            final String userType) {
        // Matches every row of the given usertype for this userid, whatever its targetid.
        final String where = "userid=? and usertype=?";
        final String[] selectionArgs = {
                userId, userType
        };
        return queryUsers(context, null, where, selectionArgs, null);
    }

    public static int updateSyncFlags(final Context context, final String userid, final int sync) {
        // Delegates to updateSync, which only touches the row with usertype "1" for this userid.
        return updateSync(context, userid, sync);
    }

    /** The social accounts JSON is kept in the im column. */
    public static int updateExtras(final Context context, final String userid, final String extras) {
        // Delegates to updateIm, which replaces the whole im value on the self row.
        return updateIm(context, userid, extras);
    }

    public static User getSelfUser(final Context context, final String userid) {
        // userid is bound twice so that targetid must equal userid, plus usertype "1".
        final String[] selectionArgs = {
                userid, userid, "1"
        };
        final Cursor cursor = context.getContentResolver().query(
                JwProvider.USER_URI,
                null, "userid=? and targetid=? and usertype=?", selectionArgs,
                null);
        User card = null;
        if (cursor != null) {
            // Only the first matching row is read; with no row, or a null cursor, the method
            // returns null.
            if (cursor.moveToFirst()) {
                card = new User();
                readUser(cursor, card);
            }
            cursor.close();
        }

        return card;
    }

    public static BaseUser getUser(final Context context, final String userid,
            final String targetid) {
        // Selects one relation by both keys; only the first row is read even if more match.
        final String where = "userid=? and targetid=?";
        final String[] selectionArgs = {
                userid, targetid
        };
        BaseUser user = null;
        final Cursor cursor = queryRows(context, null, where, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // A BaseUser is built here, unlike queryUsers and getSelfUser, which build User
                // objects.
                user = new BaseUser();
                readUser(cursor, user);
            }
            cursor.close();
        }
        return user;
    }

    public static List<BaseUser> getUsersByTargets(final Context context,
            final String userId, final String[] targets) {
        // A null targets array counts as zero targets in both the placeholder count and prepend.
        final String where = "userid=? and targetid in ("
                + placeholders(targets == null ? 0 : targets.length) + ")";

        return queryUsers(context, null, where, prepend(userId, targets), null);
    }

    public static List<BaseUser> getSyncedUsers(final Context context,
            final String userid) {
        // sync is compared with the text '0', so rows whose sync flag is 0 are left out.
        final String where = "sync!='0' and userid =?";
        final String[] selectionArgs = {
                userid
        };

        return queryUsers(context, null, where, selectionArgs, null);
    }

    /**
     * Writes only the listed contact fields plus isvip and veristatus; the head and pinyin columns
     * are not recomputed here.
     */
    public static int updateUserInfo(final Context context, final User card) {
        final int rows;
        if (card != null) {
            // Selects on userid and usertype "1" without targetid, so every usertype "1" row for
            // that userid is updated.
            final String where = "userid=? and usertype=?";
            final String[] selectionArgs = {
                    card.getUserId(), "1"
            };
            final ContentValues values = new ContentValues();
            values.put("display_name", card.getDisplayName());
            values.put("company", card.getCompany());
            values.put("title", card.getTitle());
            values.put("dep", card.getDepartment());
            values.put("phone", card.getPhone());
            values.put("address", card.getAddress());
            values.put("website", card.getWebsite());
            values.put("mobile", card.getMobile());
            values.put("email", card.getEmail());
            values.put("isvip", card.isFavorite() ? 1 : 0);
            values.put("veristatus", card.getSortWeight());

            rows = updateRows(context, values, where, selectionArgs);
        } else {
            // -1 marks a null card, which keeps it apart from 0, meaning no row matched.
            rows = -1;
        }
        return rows;
    }

    public static void saveUser(final Context context, final User user) {
        if (user != null) {
            // The existence check looks for the self row (targetid equal to userid), while
            // updateUser then matches on the user's own userid and targetid.
            if (getSelfUser(context, user.getUserId()) != null) {
                updateUser(context, user, true);
            } else {
                // insertUser replaces the user's userId with the stored preference value before
                // inserting.
                insertUser(context, user);
            }
        }
    }

    public static List<BaseUser> getFollowing(final Context context,
            final String userId) {
        // followtype 1 or 3 selects the followed rows, and the LIKE pattern drops every targetid
        // starting with '-'.
        final String where = "userid = ?"
                + " and followtype in (1, 3) and targetid not like '-%'";
        final String[] selectionArgs = {
                userId
        };

        return queryUsers(context, null, where, selectionArgs, null);
    }

    public static List<BaseUser> getFollowingByTime(final Context context,
            final String userId) {
        final String where = "userid = ?"
                + " and followtype in (1, 3)";
        final String[] selectionArgs = {
                userId
        };

        // Sorts on createTime, which toContentValues fills from the avatar path field.
        return queryUsers(context, null, where, selectionArgs, "createTime DESC");
    }

    public static List<BaseUser> searchFollowing(final Context context,
            final String userId, final String displayName) {
        final String where = "userid = ? and followtype in (1, 3) and display_name like ?";
        // String.valueOf turns a null userId into the text "null". The trailing % makes this a
        // prefix match, and any % or _ inside displayName also acts as a LIKE wildcard.
        final String[] selectionArgs = {
                String.valueOf(userId), displayName + "%"
        };

        return queryUsers(context, null, where, selectionArgs, "createTime DESC");
    }

    public static int updateSelfProfile(final Context context, final User user) {
        // Matches the self rows of this userid by usertype alone, not by targetid.
        final String selectionClause = "userid=? and usertype='1'";
        final String[] selectionArgs = {
                user.getUserId()
        };
        // user must be non-null, since its userId is read above and it is converted here.
        final ContentValues values = toContentValues(user, true);
        // avatar is removed so that saving the profile keeps the stored avatar; updateAvatar is
        // the call that changes it.
        values.remove("avatar");

        return context.getContentResolver().update(JwProvider.USER_URI,
                values, selectionClause, selectionArgs);
    }

    /**
     * Fills the passed user in place from the first self row and returns true only when such a row
     * was found; with no row or a null cursor the user is left as it was.
     */
    public static boolean loadSelf(final Context context, final User user) {
        final boolean ok;
        final String selectionClause = "userid=? and usertype='1'";
        final String[] selectionArgs = {
                user.getUserId()
        };
        final Cursor cursor = context.getContentResolver().query(
                JwProvider.USER_URI, null,
                selectionClause, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                readUser(cursor, user);
                ok = true;
            } else {
                ok = false;
            }
            cursor.close();
        } else {
            ok = false;
        }
        return ok;
    }

    public static int updateFollowType(final Context context,
            final String userid, final String targetid, final int targetType) {
        final String where = "userid = ? and targetid = ?";
        final String[] selectionArgs = {
                userid, targetid
        };
        final ContentValues values = new ContentValues();
        // Only followtype changes; the method returns the number of rows updated, 0 when the pair
        // is not stored.
        values.put("followtype", targetType);

        return updateRows(context, values, where, selectionArgs);
    }

    public static void updateFollowTypeIfExists(final Context context,
            final String userid, final String targetid, final int targetType) {
        // The full row is read first, and the update runs only when getUser finds it.
        if (getUser(context, userid, targetid) != null) {
            updateFollowType(context, userid, targetid, targetType);
        }
    }

    public static int updateAvatar(final Context context, final String userid,
            final String avatar) {
        final String where = "usertype ='1' and userid =?";
        final String[] selectionArgs = {
                userid
        };
        final ContentValues values = new ContentValues();
        // userid is written back with the same value used in the selection, so the row keeps its
        // key.
        values.put("userid", userid);
        values.put("avatar", avatar);

        // Updates every usertype "1" row of this userid.
        return updateRows(context, values, where, selectionArgs);
    }

    public static int updateIm(final Context context, final String userid,
            final String im) {
        final String where = "usertype ='1' and userid =?";
        final String[] selectionArgs = {
                userid
        };
        final ContentValues values = new ContentValues();
        // The whole im value is replaced, not merged with what is stored.
        values.put("im", im);

        return updateRows(context, values, where, selectionArgs);
    }

    public static String getIm(final Context context, final String userid) {
        String im = null;
        // Only the im column is fetched.
        final String[] projection = {
                "im"
        };
        final String where = "usertype =? and userid =?";
        final String[] selectionArgs = {
                "1", userid
        };
        final Cursor cursor = context.getContentResolver().query(
                JwProvider.USER_URI,
                projection, where, selectionArgs, null);
        // im stays null when the cursor is null or has no row.
        if (cursor != null && cursor.moveToFirst()) {
            im = cursor.getString(cursor.getColumnIndex("im"));
        }
        // The cursor is closed only when it exists and is still open.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return im;
    }

    public static int updateSync(final Context context, final String userid,
            final int sync) {
        final String where = "usertype ='1' and userid =?";
        final String[] selectionArgs = {
                userid
        };
        final ContentValues values = new ContentValues();
        // sync is written as the given integer on the usertype "1" rows of this userid.
        values.put("sync", sync);

        return updateRows(context, values, where, selectionArgs);
    }

    public static int getVeriStatus(final Context context, final String userid) {
        // 0 is returned when there is no self row or the cursor is null.
        int veriStatus = 0;
        final String where = "usertype='1' and userid=?";
        final String[] selectionArgs = {
                userid
        };
        final Cursor cursor = queryRows(context, null, where, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first matching row's veristatus is read.
                veriStatus = cursor
                        .getInt(cursor.getColumnIndex("veristatus"));
            }
            cursor.close();
        }

        return veriStatus;
    }

    public static int updateVeriStatus(final Context context,
            final String userid, final int veriStatus) {
        final String where = "usertype='1' and userid=?";
        final String[] selectionArgs = {
                userid
        };
        final ContentValues values = new ContentValues();
        values.put("veristatus", veriStatus);

        return updateRows(context, values, where, selectionArgs);
    }

    public static int resetVerification(final Context context,
            final String userid, final int veriRank,
            final boolean needResetFavorite) {
        final String where = "usertype='1' and userid=?";
        final String[] selectionArgs = {
                userid
        };
        // Whatever the arguments, the update sets veristatus to 0 and isvip to false on the self
        // rows of this userid.
        final ContentValues values = new ContentValues();
        values.put("veristatus", 0);
        values.put("isvip", false);

        return updateRows(context, values, where, selectionArgs);
    }

    /**
     * The card must be non-null. Columns such as firstname, lastname and weibo are not set here,
     * so an update leaves them untouched.
     */
    private static ContentValues toContentValues(final BaseUser bizcard,
            final boolean createTime) {
        final ContentValues values = new ContentValues();

        // userid and targetid are always included, so an update through these values also rewrites
        // the key columns.
        values.put("userid", bizcard.getUserId());
        values.put("targetid", bizcard.getTargetId());
        values.put("display_name", bizcard.getDisplayName());
        values.put("company", bizcard.getCompany());
        values.put("title", bizcard.getTitle());
        values.put("dep", bizcard.getDepartment());
        // Booleans go in as 1 or 0, matching readUser's nonzero test.
        values.put("isvip", bizcard.isFavorite() ? 1 : 0);
        values.put("industry", bizcard.getIndustry());
        values.put("area", bizcard.getArea());
        values.put("address", bizcard.getAddress());
        values.put("mobile", bizcard.getMobile());
        values.put("fax", bizcard.getFax());
        values.put("phone", bizcard.getPhone());
        values.put("email", bizcard.getEmail());
        values.put("website", bizcard.getWebsite());
        values.put("avatar", bizcard.getAvatar());
        values.put("sync", bizcard.getSyncFlags());
        values.put("usertype", bizcard.getUserType());
        values.put("likednum", bizcard.getVersion());
        values.put("praised", bizcard.isVerified() ? 1 : 0);
        values.put("trendsnum", bizcard.getGender());
        values.put("newsnum", bizcard.getStatus());
        values.put("follownum", bizcard.getPriority());
        values.put("followednum", bizcard.getFlags());
        values.put("unreadcomernum", bizcard.getGroupId());
        values.put("followtype", bizcard.getFollowType());
        values.put("qq", bizcard.getQq());
        values.put("im", bizcard.getIm());
        values.put("boundmobile", bizcard.getBoundMobile());
        values.put("boundemail", bizcard.getBoundEmail());
        // veristatus is filled from sortWeight, the same field readUser fills from that column.
        values.put("veristatus", bizcard.getSortWeight());
        // The head and pinyin columns are recomputed from the current display name, company and
        // title, so they follow any change to those three fields.
        values.put("displayNameHead",
                DigestUtil.getHead(bizcard.getDisplayName()));
        values.put("companyHead", DigestUtil.getHead(bizcard.getCompany()));
        values.put("titleHead", DigestUtil.getHead(bizcard.getTitle()));
        values.put("displaynamepinyin",
                DigestUtil.getPinyin(bizcard.getDisplayName()));
        values.put("companypinyin", DigestUtil.getPinyin(bizcard.getCompany()));
        values.put("titlepinyin", DigestUtil.getPinyin(bizcard.getTitle()));
        // When the flag is false, createTime is left out, so an update keeps the stored value.
        if (createTime) {
            values.put("createTime", bizcard.getAvatarPath());
        }

        return values;
    }

    public static String getAvatar(final Context context, final String userid) {
        // An empty string, not null, is returned when no row or cursor is found.
        String avatar = "";
        final String[] projection = {
                "avatar"
        };
        final String where = "userid = ? and targetid = ?";
        // userid is bound to both keys, so this reads the row whose targetid equals userid, with
        // no usertype filter.
        final String[] selectionArgs = {
                userid, userid
        };
        final Cursor cursor = queryRows(context, projection, where,
                selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                avatar = cursor.getString(0);
            cursor.close();
        }
        return avatar;
    }
}
