/*
 * Renders a news-style feed into a WebView. It fills the asset template template/news_detail.html
 * with the entity's title, time, source, an optional category mark, one block per topic item and
 * an optional outbound link. It then highlights the owner's name and company in the finished HTML.
 * The feed's entity is cast to NewsEntity without a check. loadNewsDetail throws IOException when
 * the template asset cannot be opened.
 */
package com.pellezo.mobile.feed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.NewsItem;
import com.pellezo.mobile.util.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import template.engine.core.Template;
import template.engine.core.TemplateSource;

public final class NewsHtmlLoader {

    private Context context;
    private Feed feed;

    public NewsHtmlLoader(Context c, Feed feed) {
        this.context = c;
        this.feed = feed;
    }

    public final void loadNewsDetail(WebView webView) throws IOException {
        boolean isIndustryNews = feed.getType() == 7;
        NewsEntity entity = (NewsEntity) feed.getEntity();
        List<NewsItem> items = entity.getTopics();

        TemplateSource source = new TemplateSource();
        source.inputStream = context.getAssets().open("template/news_detail.html");
        source.charset = Charset.forName("UTF-8");
        Template template = new Template(source);

        String title = entity.getNewsTitle();
        // A title made only of digits and longer than 29 characters gets a line break after the
        // 29th character, so 35 digits become 29, a newline, then 6. Other titles are unchanged.
        boolean esNumber = title.matches("^[0-9]*$");
        int titleLen = title.length();

        if (esNumber && titleLen > 29) {
            title = title.substring(0, 29)
                    + "\n"
                    + title.substring(29, title.length());
        }
        // Text taken from the entity is HTML-escaped before assignment, and so are the source,
        // item text, image and link values.
        template.assign("title", TextUtils.htmlEncode(title));
        // Types 5, 6, 7 and 20 use the news time and host. All other types use the creation time
        // and the source name, and may get a category mark.
        boolean isNews = feed.getType() == 6
                || feed.getType() == 5
                || feed.getType() == 20
                || feed.getType() == 7;
        if (isNews) {
            template.assign("time", FeedUtils.formatRelativeTime(entity.getNewsTime()));
        } else {
            template.assign("time", FeedUtils.formatRelativeTime(entity.getCreateTime()));
        }

        if (isNews) {
            template.assign("source", TextUtils.htmlEncode(context.getString(R.string.from) + entity.getNewsHost()));
        } else {
            int feedType = feed.getType();
            String categoryString = "";
            Context ctx = context;
            boolean isRepost = (feedType == 12
                    || feedType == 10
                    || feedType == 9
                    || feedType == 15
                    || feedType == 11);
            boolean isMomentOrArticle = (feedType == 3
                    || feedType == 4
                    || feedType == 2
                    || feedType == 14);
            // Repost types 12, 10, 9, 15 and 11 get R.string.repost, and types 3, 4, 2 and 14 get
            // R.string.original. Any other type leaves the label empty, so no mark is assigned.
            if (isRepost) {
                categoryString = ctx.getString(R.string.repost);
            } else if (isMomentOrArticle) {
                categoryString = ctx.getString(R.string.original);
            } else if (feedType == 7) {
                categoryString = ctx.getString(R.string.industry_headlines);
            }

            if (!TextUtils.isEmpty(categoryString)) {
                if (feed.getType() == 7 && entity.isFlagged()) {
                    template.assign("markClass", "r icon-tag");
                } else {
                    template.assign("markClass", "mark");
                }
                if (isIndustryNews || !categoryString.equals(context
                        .getString(R.string.industry_headlines))) {
                    template.assign("markLabel", categoryString);
                }

            }

            template.assign("source", TextUtils.htmlEncode(context.getString(R.string.from) + entity.getSourceName()));
        }


        for (NewsItem item : items) {
            if (item.type == NewsItem.TYPE_ONE) {
                template.assign("img", item.text == null ? "" : TextUtils.htmlEncode(item.text));
                // Item count and newsId act as the source width and height. Width is capped at 290
                // and height is scaled by the same ratio: 580 by 400 becomes 290 by 200, while 200
                // by 100 stays 200 by 100. A count of 0 gives width 0, and the NaN height casts to
                // 0.
                int newWidth = Math.min(290, item.count);
                int newHeight = (int) ((1.0 * newWidth / item.count) * item.newsId);
                Logger.debug("NewsHtml", item.count + "," + item.newsId);
                template.assign("width", newWidth);
                template.assign("height", newHeight);
                template.parse("image");
            } else if (item.type == NewsItem.TYPE_TWO) {
                template.assign("txt", item.text == null ? "" : TextUtils.htmlEncode(item.text));
                template.parse("text");
            }
            // content is parsed for every item, after the image or text block for the two known
            // item types.
            template.parse("content");
        }
        // The link block is added only for a non-empty URL whose scheme is http or https.
        if (!TextUtils.isEmpty(entity.getNewsUrl()) && isWebUrl(entity.getNewsUrl())) {
            template.assign("link", TextUtils.htmlEncode(entity.getNewsUrl()));
            template.parse("link");
        }

        // Highlighting runs on the finished HTML, so every occurrence of the encoded owner name or
        // company outside a tag is wrapped in a span.
        String html = template.out();
        // 关键词加亮
        if (!TextUtils.isEmpty(entity.getOwnerName())) {
            // Pattern.quote makes the encoded name match literally, and quoteReplacement keeps
            // characters such as $ and \ in it from being read as group references. A name inside
            // an attribute such as alt="Name" is left alone, because the text up to the next '>'
            // holds no '<'.
            String ownerName = TextUtils.htmlEncode(entity.getOwnerName());
            html = html.replaceAll(Pattern.quote(ownerName) + "(?![^<]*>)",
                    Matcher.quoteReplacement(String.format("<span class=\"important\">%s</span>",
                            ownerName)));
        }
        if (!TextUtils.isEmpty(entity.getOwnerCompany())) {
            String ownerCompany = TextUtils.htmlEncode(entity.getOwnerCompany());
            html = html.replaceAll(Pattern.quote(ownerCompany) + "(?![^<]*>)",
                    Matcher.quoteReplacement(String.format("<span class=\"important\">%s</span>",
                            ownerCompany)));
        }
        // The asset base URL lets relative paths in the template resolve under template/ in the
        // assets; the history URL is empty.
        webView.loadDataWithBaseURL("file:///android_asset/template/", html,
                "text/html", "utf-8", "");
    }

    /**
     * Trims the address, parses it and compares the scheme without regard to case. An address
     * starting HTTPS: passes; one with no scheme or an ftp scheme fails.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

}
