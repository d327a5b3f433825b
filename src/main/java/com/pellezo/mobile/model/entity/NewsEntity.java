/*
 * Holds a news item in the feed: ids, title, description, URL, host, time, image, topics and lists
 * of referred users, companies and news feeds. Several getters are aliases for the same fields.
 * getExtras flattens referUsers into one delimited string. After the base fields, only newsId,
 * newsTitle, newsDesc, newsUrl, newsHost, newsTime, flagged and newsImage go through the parcel.
 * The other fields keep their defaults on the reading side.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class NewsEntity extends FeedEntity implements Serializable {

    public static final Parcelable.Creator<NewsEntity> CREATOR = new NewsEntityCreator();

    private String newsId;
    private String newsTitle;
    private String newsDesc;
    private String newsTextContent;
    private String newsUrl;
    private String newsHost;
    /**
     * Feed.timestamp uses this value in place of the entity's create time, and a value of 0 makes
     * that text empty.
     */
    private long newsTime;
    private boolean isRead;
    private boolean flagged;
    private FeedImage newsImage;
    private List<NewsItem> topics;
    private List<User> referUsers;
    private List<User> referCompanies;
    private List<Feed> referNews;
    private long futureTime;
    private long infoTime;

    public NewsEntity() {
    }

    public NewsEntity(Parcel in) {
        super(in);
    }

    public final String getNewsId() {
        return newsId;
    }

    public final void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public final String getNewsTitle() {
        return newsTitle;
    }

    public final void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public final String getNewsDesc() {
        return newsDesc;
    }

    public final void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public final String getNewsTextContent() {
        return newsTextContent;
    }

    public final void setNewsTextContent(String newsTextContent) {
        this.newsTextContent = newsTextContent;
    }

    public final String getNewsHost() {
        return newsHost;
    }

    public final void setNewsHost(String newsHost) {
        this.newsHost = newsHost;
    }

    public final long getNewsTime() {
        return newsTime;
    }

    public final void setNewsTime(long newsTime) {
        this.newsTime = newsTime;
    }

    public final boolean isRead() {
        return isRead;
    }

    public final void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public final List<User> getReferUsers() {
        return referUsers;
    }

    public final void setReferUsers(List<User> referUsers) {
        this.referUsers = referUsers;
    }

    public final List<User> getReferCompanies() {
        return referCompanies;
    }

    public final void setReferCompanies(List<User> referCompanies) {
        this.referCompanies = referCompanies;
    }

    public final List<Feed> getReferNews() {
        return referNews;
    }

    public final void setReferNews(List<Feed> referNews) {
        this.referNews = referNews;
    }

    /**
     * Returns the description, not newsTextContent.
     */
    public final String getContent() {
        return newsDesc;
    }

    /**
     * Returns newsUrl, the same value as getNewsUrl.
     */
    public final String getLink() {
        return newsUrl;
    }

    public final String getNewsHosts() {
        return newsHost;
    }

    /**
     * Returns the same value as getNewsHost and getNewsHosts.
     */
    public final String getSourceName() {
        return newsHost;
    }

    public final String getIndustryId() {
        return getIndustry();
    }

    /**
     * The refer users as stored in the refer_users column: users separated by "@@@", each as
     * "id##name##avatar".
     */
    public final String getExtras() {
        // A null or empty list gives null, not an empty string.
        if (referUsers == null || referUsers.isEmpty()) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (User user : referUsers) {
            // The separator goes only between entries, never before the first. Example: users
            // 1/A/a.png and 2/B/b.png give "1##A##a.png@@@2##B##b.png".
            if (out.length() > 0) {
                out.append("@@@");
            }
            out.append(user.getUserId()).append("##").append(user.getDisplayName())
                    .append("##").append(user.getAvatar());
        }
        return out.toString();
    }

    public final long getFutureTime() {
        return futureTime;
    }

    public final long getInfoTime() {
        return infoTime;
    }

    public final FeedImage getNewsImage() {
        return newsImage;
    }

    public final void setNewsImage(FeedImage newsImage) {
        this.newsImage = newsImage;
    }

    public final String getNewsUrl() {
        return newsUrl;
    }

    public final void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public final List<NewsItem> getTopics() {
        return topics;
    }

    public final void setTopics(List<NewsItem> topics) {
        this.topics = topics;
    }
    
    public final boolean isFlagged() {
		return flagged;
	}

	@Override
    public void readFromParcel(Parcel in) {
        // Base fields come first, then this class's fields in the order writeToParcel writes them.
        super.readFromParcel(in);

        newsId = in.readString();
        newsTitle = in.readString();
        newsDesc = in.readString();
        newsUrl = in.readString();
        newsHost = in.readString();
        newsTime = in.readLong();
        // flagged travels as an int: 1 reads back as true, and any other value reads back as
        // false.
        flagged = in.readInt() == 1;
        newsImage = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(newsId);
        dest.writeString(newsTitle);
        dest.writeString(newsDesc);
        dest.writeString(newsUrl);
        dest.writeString(newsHost);
        dest.writeLong(newsTime);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeParcelable(newsImage, flags);
    }

    @Override
    public String toString() {
        return "NewsEntity [newsId=" + newsId + ", newsUrl=" + newsUrl
                + ", newsTitle=" + newsTitle + ", newsDesc=" + newsDesc
                + ", newsTextContent=" + newsTextContent + ", newsHost="
                + newsHost + ", newsTime=" + newsTime + ", isRead=" + isRead
                + ", newsImage=" + newsImage + ", referUsers=" + referUsers
                + ", referCompanies=" + referCompanies + ", referNews="
                + referNews + "]";
    }
}
