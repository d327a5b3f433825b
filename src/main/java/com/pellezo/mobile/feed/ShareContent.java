/*
 * Mutable holder that FeedShareHelper.buildShareContent fills and the share methods read. Going by
 * that code, url holds the image address from FeedUtils.getImageUrl, while imageUrl holds the feed
 * id or, for news, the news id.
 */
package com.pellezo.mobile.feed;

public final class ShareContent {
    private String title;
    private String content;
    private String url;
    private String imageUrl;// 分享图片或图文分享id

    /**
     * Starts false; clearPending resets it, as shareToWeibo does before handing the content on.
     */
    private boolean pending = false;
    // 分享类型 0:图文 1：新闻
    private int type = 0;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void clearPending() {
        this.pending = false;
    }

    public final boolean isPending() {
        return this.pending;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

}
