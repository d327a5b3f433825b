/*
 * Connects the news page in a WebView with native code. setupJsInject registers this object as
 * window.android, and the other public methods inject JavaScript that calls back into openImage,
 * setNewsContentHtml and setContentHeight. The callbacks use the feed and WebView last passed to
 * readNewsContentHtml and adjustHeight, so those calls must come first. The activity is held
 * weakly, so the bridge does not keep it alive.
 */
package com.pellezo.mobile.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pellezo.mobile.activity.chat.ChatImageActivity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.NewsEntity;

import java.lang.ref.WeakReference;

/**
 * 资讯WebView交互桥梁式,JS注入对象 用于对外部传入WebView内部数据作处理
 */
public final class NewsWebBridge {
    Feed feed;
    WebView webView;
    WeakReference<Activity> activityRef;

    public NewsWebBridge(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public final boolean isUsable() {
        return activityRef.get() != null;
    }

    /**
     * 准备JS注入
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupJsInject(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new NewsWebChromeClient(this));
    }

    /**
     * Each img present when this runs gets an onclick that calls openImage with its src; images
     * added later get none.
     */
    public final void addImageListener(WebView webView) {
        String javascript = "javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    " + "objs[i].onclick=function()      {          "
                + "window.android.openImage(this.src);      }  }})()";
        webView.loadUrl(javascript);
    }

    public final void readNewsContentHtml(WebView webView, Feed feed) {
        this.feed = feed;
        // Only a news entity with no stored text content asks the page for it. The script reads
        // the innerHTML of the element with id newsContent; if that element is missing, the script
        // fails and nothing is stored.
        if (this.feed != null && this.feed.getEntity() != null
                && this.feed.getEntity() instanceof NewsEntity
                && TextUtils.isEmpty(((NewsEntity) this.feed.getEntity()).getNewsTextContent())) {
            webView.loadUrl("javascript:(function(){var obj = document.getElementById(\""
                    + "newsContent" + "\");" + "    window.android.setNewsContentHtml(obj.innerHTML);  })()");
        }
    }

    public final void adjustHeight(WebView webView) {
        this.webView = webView;
        // Only the first article element is measured.
        webView.loadUrl("javascript:(function(){   " + "window.android.setContentHeight(document.getElementsByTagName(\""
                + "article" + "\")[0].scrollHeight);" + "  })()");
    }

    /**
     * 打开新闻详细内容的图片
     * 
     * @param imageUrl
     *            url
     */
    @JavascriptInterface
    public final void openImage(String imageUrl) {
        // Taps that arrive after the activity is gone are ignored.
        if (isUsable()) {
            ChatImageActivity.start(activityRef.get(), "receive", imageUrl);
        }
    }

    @JavascriptInterface
    public final void setNewsContentHtml(String html) {
        if (feed != null && feed.getEntity() instanceof NewsEntity) {
            ((NewsEntity) feed.getEntity()).setNewsTextContent(html);
        }
    }

    @JavascriptInterface
    public final void setContentHeight(int height) {
        // JavaScript interface calls arrive off the UI thread, so the resize is posted to the
        // view. Heights reported before adjustHeight has set webView are dropped.
        if (webView != null) {
            webView.post(new ContentHeightUpdater(this, height));
        }
    }

}
