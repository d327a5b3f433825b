package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a feed: its owner, counters, like state, time and source. Subclasses add the
 * content of each feed type and parcel it after these fields.
 */
@SuppressWarnings("serial")
public class FeedEntity implements Parcelable, Serializable {

    public static final Parcelable.Creator<FeedEntity> CREATOR = new FeedEntityCreator();

    private String ownerId;
    private String ownerName;
    private String ownerAvatar;
    private String ownerTitle;
    private String ownerCompany;
    private String ownerDepartment;
    private String ownerIndustry;
    private boolean vip;
    private boolean liked;
    private boolean unliked;
    private int likeCount;
    private int unlikeCount;
    private int transCount;
    private int commentCount;
    private long createTime;
    private String source;
    private String redirect;
    private String fromUid;
    private int category;
    private String socialJson;

    public FeedEntity() {
    }

    public FeedEntity(Parcel in) {
        readFromParcel(in);
    }

    public final String getOwnerId() {
        return ownerId;
    }

    public final void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public final String getOwnerName() {
        return ownerName;
    }

    public final void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public final String getOwnerAvatar() {
        return ownerAvatar;
    }

    public final void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public final String getOwnerTitle() {
        return ownerTitle;
    }

    public final void setOwnerTitle(String ownerTitle) {
        this.ownerTitle = ownerTitle;
    }

    public final String getOwnerCompany() {
        return ownerCompany;
    }

    public final void setOwnerCompany(String ownerCompany) {
        this.ownerCompany = ownerCompany;
    }

    public final String getOwnerDepartment() {
        return ownerDepartment;
    }

    public final void setOwnerDepartment(String ownerDepartment) {
        this.ownerDepartment = ownerDepartment;
    }

    public final String getOwnerIndustry() {
        return ownerIndustry;
    }

    public final void setOwnerIndustry(String ownerIndustry) {
        this.ownerIndustry = ownerIndustry;
    }

    public final boolean isVip() {
        return vip;
    }

    public final void setVip(boolean vip) {
        this.vip = vip;
    }

    public final boolean isLiked() {
        return liked;
    }

    public final void setLiked(boolean liked) {
        this.liked = liked;
    }

    public final boolean isUnliked() {
        return unliked;
    }

    public final void setUnliked(boolean unliked) {
        this.unliked = unliked;
    }

    public final int getLikeCount() {
        return likeCount;
    }

    public final void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public final int getUnlikeCount() {
        return unlikeCount;
    }

    public final void setUnlikeCount(int unlikeCount) {
        this.unlikeCount = unlikeCount;
    }

    public final int getTransCount() {
        return transCount;
    }

    public final void setTransCount(int transCount) {
        this.transCount = transCount;
    }

    public final int getCommentCount() {
        return commentCount;
    }

    public final void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final String getSource() {
        return source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getRedirect() {
        return redirect;
    }

    public final void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public final String getFromUid() {
        return fromUid;
    }

    public final void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    // The names below are the same fields under the names the list, detail and database code use.

    public final String getTargetId() {
        return ownerId;
    }

    public final void setTargetId(String id) {
        ownerId = id;
    }

    public final String getUserId() {
        return ownerId;
    }

    public final void setUserId(String id) {
        ownerId = id;
    }

    public String getName() {
        return ownerName;
    }

    public void setName(String name) {
        ownerName = name;
    }

    public final String getDisplayName() {
        return ownerName;
    }

    public final String getUserName() {
        return ownerName;
    }

    public final String getAuthorName() {
        return ownerName;
    }

    public final String getNickname() {
        return ownerName;
    }

    public final String getAvatar() {
        return ownerAvatar;
    }

    public final String getAvatarUrl() {
        return ownerAvatar;
    }

    public final void setAvatar(String avatar) {
        ownerAvatar = avatar;
    }

    public String getTitle() {
        return ownerTitle;
    }

    public void setTitle(String title) {
        ownerTitle = title;
    }

    public final String getJobTitle() {
        return ownerTitle;
    }

    public final String getCompany() {
        return ownerCompany;
    }

    public final void setCompany(String company) {
        ownerCompany = company;
    }

    public final String getDepartment() {
        return ownerDepartment;
    }

    public final void setDepartment(String department) {
        ownerDepartment = department;
    }

    /** Company and department as shown under the owner's name. */
    public final String getCompanyInfo() {
        return join(ownerCompany, ownerDepartment);
    }

    /** Company, department and title of the owner. */
    public final String getPositionText() {
        return join(getCompanyInfo(), ownerTitle);
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }

    public final String getIndustry() {
        return ownerIndustry;
    }

    public final void setIndustry(String industry) {
        ownerIndustry = industry;
    }

    public final String getIndustryName() {
        return ownerIndustry;
    }

    public final void setIndustryName(String industry) {
        ownerIndustry = industry;
    }

    public final long getTime() {
        return createTime;
    }

    public final void setTime(long time) {
        createTime = time;
    }

    public final boolean isLike() {
        return liked;
    }

    public final void setLike(boolean like) {
        liked = like;
    }

    public final boolean isUnlike() {
        return unliked;
    }

    public final void setUnlike(boolean unlike) {
        unliked = unlike;
    }

    public final int getLikeNum() {
        return likeCount;
    }

    public final void setLikeNum(int count) {
        likeCount = count;
    }

    public final int getUnlikeNum() {
        return unlikeCount;
    }

    public final void setUnlikeNum(int count) {
        unlikeCount = count;
    }

    public final int getCommentNum() {
        return commentCount;
    }

    public final void setCommentNum(int count) {
        commentCount = count;
    }

    public final int getCommentTotal() {
        return commentCount;
    }

    public final void setCommentTotal(int count) {
        commentCount = count;
    }

    public final int getFwNum() {
        return transCount;
    }

    public final void setFwNum(int count) {
        transCount = count;
    }

    public final int getForwardCount() {
        return transCount;
    }

    public final void setForwardCount(int count) {
        transCount = count;
    }

    public final int getForwardNum() {
        return transCount;
    }

    public final void setForwardNum(int count) {
        transCount = count;
    }

    public final int getForwardTotal() {
        return transCount;
    }

    public final void setForwardTotal(int count) {
        transCount = count;
    }

    /** The id the feed's actions refer to: the owner. */
    public final String getEntityId() {
        return ownerId;
    }

    /** Above 0 for feeds opened in the detail screen instead of the comment screen. */
    public final int getCategory() {
        return category;
    }

    /** Feed text as shown: its HTML markup (links, mentions) turned into spans. */
    public CharSequence formatContent(String text) {
        return text == null ? "" : Html.fromHtml(text);
    }

    /** Feed text as plain text for sharing and messages. */
    public final String formatText(String text) {
        return text == null ? "" : text;
    }

    /** The owner's social accounts JSON kept with a mention. */
    public final String getSocialJson() {
        return socialJson;
    }

    public void readFromParcel(Parcel in) {
        ownerId = in.readString();
        ownerName = in.readString();
        ownerAvatar = in.readString();
        ownerTitle = in.readString();
        ownerCompany = in.readString();
        ownerDepartment = in.readString();
        ownerIndustry = in.readString();
        vip = in.readInt() == 1;
        liked = in.readInt() == 1;
        unliked = in.readInt() == 1;
        likeCount = in.readInt();
        unlikeCount = in.readInt();
        transCount = in.readInt();
        commentCount = in.readInt();
        createTime = in.readLong();
        source = in.readString();
        redirect = in.readString();
        fromUid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ownerId);
        dest.writeString(ownerName);
        dest.writeString(ownerAvatar);
        dest.writeString(ownerTitle);
        dest.writeString(ownerCompany);
        dest.writeString(ownerDepartment);
        dest.writeString(ownerIndustry);
        dest.writeInt(vip ? 1 : 0);
        dest.writeInt(liked ? 1 : 0);
        dest.writeInt(unliked ? 1 : 0);
        dest.writeInt(likeCount);
        dest.writeInt(unlikeCount);
        dest.writeInt(transCount);
        dest.writeInt(commentCount);
        dest.writeLong(createTime);
        dest.writeString(source);
        dest.writeString(redirect);
        dest.writeString(fromUid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A place attached to a feed: coordinates as text, address and place name. Stored in the
     * database as the same JSON the server sends.
     */
    public static class FeedGeo implements Parcelable, Serializable {

        public static final Parcelable.Creator<FeedGeo> CREATOR = new FeedGeoCreator();

        private String lat = "";
        private String lon = "";
        private String address = "";
        private String name = "";

        public FeedGeo() {
        }

        /** Reads the geo JSON object ({@code lat}, {@code lon}, {@code address}, {@code name}). */
        public FeedGeo(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    lat = obj.optString("lat");
                    lon = obj.optString("lon");
                    address = obj.optString("address");
                    name = obj.optString("name");
                } catch (JSONException e) {
                    // an unreadable geo stays empty
                }
            }
        }

        FeedGeo(Parcel in) {
            lat = in.readString();
            lon = in.readString();
            address = in.readString();
            name = in.readString();
        }

        public final String getLatitude() {
            return lat;
        }

        public final String getLongitude() {
            return lon;
        }

        public final String getLat() {
            return lat;
        }

        public final String getLon() {
            return lon;
        }

        public final String getAddress() {
            return address;
        }

        /** The place name, or the address when the place has none. */
        public final String getName() {
            return TextUtils.isEmpty(name) ? address : name;
        }

        public final boolean isEmpty() {
            return TextUtils.isEmpty(name) && TextUtils.isEmpty(address);
        }

        public final String getGeoString() {
            return toDbString();
        }

        public final String toDbString() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("lat", lat);
                obj.put("lon", lon);
                obj.put("address", address);
                obj.put("name", name);
            } catch (JSONException e) {
                return "";
            }
            return obj.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lat);
            dest.writeString(lon);
            dest.writeString(address);
            dest.writeString(name);
        }
    }

    /**
     * The image of a feed in three sizes: small (thumb), middle (large) and original, with the
     * small image's size.
     */
    public static class FeedImage implements Parcelable, Serializable {

        public static final Parcelable.Creator<FeedImage> CREATOR = new FeedImageCreator();

        private String url;
        private String thumbUrl;
        private String largeUrl;
        private int width;
        private int height;

        public final String getUrl() {
            return url;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public final String getThumbUrl() {
            return thumbUrl;
        }

        public final void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public final String getLargeUrl() {
            return largeUrl;
        }

        public final void setLargeUrl(String largeUrl) {
            this.largeUrl = largeUrl;
        }

        public final int getWidth() {
            return width;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        public final int getHeight() {
            return height;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final String getImageUrl() {
            return url;
        }

        public final void setImageUrl(String url) {
            this.url = url;
        }

        public final String getPic() {
            return url;
        }

        public final void setPic(String url) {
            this.url = url;
        }

        public final String getSmallUrl() {
            return thumbUrl;
        }

        public final void setSmallUrl(String url) {
            this.thumbUrl = url;
        }

        public final String getSimageUrl() {
            return thumbUrl;
        }

        public final void setSimageUrl(String url) {
            this.thumbUrl = url;
        }

        public final String getMiddleUrl() {
            return largeUrl;
        }

        public final void setMiddleUrl(String url) {
            this.largeUrl = url;
        }

        public final String getMimageUrl() {
            return largeUrl;
        }

        public final void setMimageUrl(String url) {
            this.largeUrl = url;
        }

        public final int getSimgWidth() {
            return width;
        }

        public final void setSimgWidth(int width) {
            this.width = width;
        }

        public final int getSimgHeight() {
            return height;
        }

        public final void setSimgHeight(int height) {
            this.height = height;
        }

        /**
         * The URL for a display size (0 small, 1 middle, 2 original), falling back to the other
         * sizes when that one is empty.
         */
        public final String getBestUrl(int size) {
            String[] order = size <= 0 ? new String[] { thumbUrl, largeUrl, url }
                    : size == 1 ? new String[] { largeUrl, url, thumbUrl }
                    : new String[] { url, largeUrl, thumbUrl };
            for (String candidate : order) {
                if (!TextUtils.isEmpty(candidate)) {
                    return candidate;
                }
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(thumbUrl);
            dest.writeString(largeUrl);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        public final String getUrl(int size) {
            return getBestUrl(size);
        }

        /** True when no size of the image has a URL. */
        public final boolean isEmpty() {
            return getBestUrl(2) == null;
        }

        public final boolean isInvalid() {
            return isEmpty();
        }

        @Override
        public String toString() {
            return "FeedImage [url=" + url + ", thumbUrl=" + thumbUrl + ", largeUrl=" + largeUrl
                    + ", width=" + width + ", height=" + height + "]";
        }
    }
}
