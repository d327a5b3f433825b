/*
 * Shows a news feed item as a detail page: the article body rendered in a WebView, followed by
 * blocks of related users, related companies and related news. bindViews must run before bind,
 * because bind fills the WebView, grid and containers that bindViews creates. bind loads content
 * only on its first call, guarded by dataLoaded, so a later bind updates newsFeed but not the page
 * or the related blocks. adjustHeight, documented as the page-finished hook, sets contentRead, and
 * only after that does loadContentIfReady let the bridge read the page HTML. Text size and theme
 * changes are pushed into the WebView, and a size change is followed by a height refit.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionHandler;
import com.pellezo.mobile.feed.NewsHtmlLoader;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DetailNewsView extends BaseDetailView implements AdapterView.OnItemClickListener{

    /**
     * Set in bindViews and used later by showReferCompanies and showReferNews to inflate one row
     * per related item.
     */
    private LayoutInflater inflater;
    WebView webView;
    com.pellezo.mobile.feed.NewsWebBridge newsHelper;
    /**
     * Becomes true at the end of the first bind. It is needed because the related rows are only
     * ever appended to their containers, never cleared, so a second fill would duplicate them.
     */
    private boolean dataLoaded;
    /**
     * Set by adjustHeight. While it is false, loadContentIfReady skips the HTML read and returns
     * false.
     */
    boolean contentRead = false;
    Context context;
    Feed newsFeed;
    
    private View refuserBlock; 
    
    private View companyBlock;
    private LinearLayout companyContainer;

    private View newsBlock; 
    private LinearLayout newsContainer;
    
    private GridView relatedUserGrid;
    
    public DetailNewsView(Activity context, Feed feed, FeedActionHandler listener) {
        super(context, feed, listener);
        this.context = context;
        this.newsFeed = feed;
    }

    @Override
    public final void bindViews(View parent)
    {
        super.bindViews(parent);
        
        inflater = LayoutInflater.from(parent.getContext());
        
        // The WebView is built in code with the activity context rather than inflated, and it is
        // placed in the content area by addToContent.
        webView = new WebView(context);
        blueLine.setVisibility(View.VISIBLE);
        addToContent(webView);
        
        // Reading the layout params relies on addToContent having given the WebView params, since
        // a view that was never added or given params returns null here. The starting height is
        // the full screen height, and the bridge's adjustHeight refits it later.
        ViewGroup.LayoutParams param = webView.getLayoutParams();
        param.height = JwApplication.getInstance().getScreenHeight();
        webView.setLayoutParams(param);
        
        // Each block is inflated with no parent, so it gets its layout params only when addToRefer
        // or addView attaches it.
        refuserBlock = inflater.inflate(R.layout.news_detail_block_refuser, null);
        companyBlock = inflater.inflate(R.layout.news_detail_block_refcompany, null);
        relatedUserGrid = (GridView) refuserBlock.findViewById(R.id.news_detail_related_user);
        companyContainer = (LinearLayout)companyBlock.findViewById(R.id.refer_container);
        
        addToRefer(refuserBlock);
        addToRefer(companyBlock);
        
        // The company block layout is inflated a second time for related news. Its title is
        // replaced with related_news, and it goes into the footer rather than the refer area.
        newsBlock = inflater.inflate(R.layout.news_detail_block_refcompany, null);
        newsContainer = (LinearLayout)newsBlock.findViewById(R.id.refer_container);
        ((TextView) newsBlock.findViewById(R.id.refer_title)).setText(R.string.related_news);
        footerContainer.addView(newsBlock);
        
        // The bridge injects its JavaScript and the client is set here, before bind loads any
        // page, so both are in place for the first load.
        newsHelper = new com.pellezo.mobile.feed.NewsWebBridge((Activity)context);
        newsHelper.setupJsInject(webView);
        webView.setWebViewClient(new DetailNewsWebViewClient(this));
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }
    
    @Override
    public final void bind(Feed feed)
    {
        super.bind(feed);
        this.newsFeed = feed;
        if(!dataLoaded){
            final NewsEntity newsEntity = (NewsEntity) newsFeed.getEntity();
            NewsHtmlLoader newsLoader = new NewsHtmlLoader(context, newsFeed);
            
            try {
                newsLoader.loadNewsDetail(webView);
                ViewUtils.showView(webView, true);
                newsHelper.addImageListener(webView);
                // The height is fitted 150 ms after loading starts, as a first pass before the
                // page-finished hook runs.
                webView.postDelayed(new AdjustHeightTask(this), 150);
            } catch (IOException e) {
                e.printStackTrace();
                webView.setVisibility(View.GONE);
            } 

            // fixed reference 3 companies and 3 news, and 6 persons
            List<User> referUsers = newsEntity.getReferUsers();

            if(referUsers == null){
                referUsers = new ArrayList<User>();
            }else {
                // Keeps at most the first six users as a subList view; for example, 10 users give
                // 6 and 4 users give 4. A null list becomes empty, which hides the block.
                referUsers = referUsers.subList(0, Math.min(6, referUsers.size()));
            }

            Logger.debug("referUsers="+referUsers.toString());
            if (referUsers.isEmpty()){
                refuserBlock.setVisibility(View.GONE);
            }else {
                refuserBlock.setVisibility(View.VISIBLE);
                relatedUserGrid.setAdapter(new ReferUserAdapter(context, referUsers));
                relatedUserGrid.setOnItemClickListener(this);
            }

            //refer company
            List<User> referCompanies = newsEntity.getReferCompanies();
            showReferCompanies(referCompanies);

            //refer news
            List<Feed> referNews = newsEntity.getReferNews();
            showReferNews(referNews);
            dataLoaded = true;
        }
    }
    

    /**
     * Caps the list at three companies, for example 5 become 3, and hides the block when the list
     * is null or empty. Each row shows a middle dot before the display name and carries the User
     * as its tag for onClick.
     */
    private void showReferCompanies(List<User> referCompanies) {
        if(referCompanies == null){
            referCompanies = new ArrayList<User>();
        }else {
            referCompanies = referCompanies.subList(0, Math.min(3, referCompanies.size()));
        }
        Logger.debug("referCompanies="+referCompanies.toString());
        if (referCompanies.isEmpty()){
            companyBlock.setVisibility(View.GONE);
        }else {
            companyBlock.setVisibility(View.VISIBLE);
            
            for(final User user : referCompanies){
                View newsRefer = inflater.inflate(R.layout.news_refer_company_item, null);
                TextView name = (TextView) newsRefer.findViewById(R.id.news_refer_user_company);
                name.setText("·"+user.getDisplayName());
                name.setTag(user);
                name.setOnClickListener(this);
                companyContainer.addView(newsRefer);
            }
        }
    }
    
    /**
     * Works like showReferCompanies but for feeds: up to three rows, each showing the NewsEntity
     * title and tagged with its Feed, and every item's entity must be a NewsEntity.
     */
    private void showReferNews(List<Feed> referNews) {
        if(referNews == null){
            referNews = new ArrayList<Feed>();
        }else {
            referNews = referNews.subList(0, Math.min(3, referNews.size()));
        }
        Logger.debug("referNews="+referNews.toString());
        if (referNews.isEmpty()){
            newsBlock.setVisibility(View.GONE);
        }else {
            newsBlock.setVisibility(View.VISIBLE);
            
            for(final Feed item : referNews){
               NewsEntity newsEntity =  (NewsEntity) item.getEntity();
               
               View newsRefer = inflater.inflate(R.layout.news_refer_news_item, null);
               TextView name = (TextView) newsRefer.findViewById(R.id.news_refer_user_news);
                name.setText("·"+newsEntity.getNewsTitle());
                name.setTag(item);
                name.setOnClickListener(this);
                newsContainer.addView(newsRefer);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped item straight from the grid's adapter and casts it to User, so the
        // adapter must hold User items.
        User data = (User) parent.getAdapter().getItem(position);
        if(data != null && listener != null){
            listener.openUserProfile(data);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch(v.getId()){
        // Company rows carry the User tag set in showReferCompanies, which is passed on as a
        // BaseUser.
        case R.id.news_refer_user_company:{
            if(listener != null){
                listener.openAuthorProfile((BaseUser) v.getTag());
            }
        }
        default:
            super.onClick(v);
            break;
        // News rows carry the Feed tag set in showReferNews, which opens that feed's own detail
        // page.
        case R.id.news_refer_user_news:{
            if(listener != null){
                listener.openFeedDetail((Feed) v.getTag());
            }
            break;
        }    
        }
    }
    
    /**
     * Called when the page has finished loading: its content may be read from then on, and the
     * height is fitted to it.
     */
    final void adjustHeight(boolean contentRead) {
        // The flag is stored before the refit, so loadContentIfReady can read the content from
        // this point on.
        this.contentRead = contentRead;
        newsHelper.adjustHeight(webView);
    }

    public final boolean loadContentIfReady()
    {
        // Returns whether the read was requested; false means the page has not finished, and the
        // caller can try again later.
        if(contentRead){
            newsHelper.readNewsContentHtml(webView, newsFeed);
        }
        return contentRead;
    }

    @Override
    public final void refresh()
    {
        try{
            // The WebView is detached and destroyed before the base refresh. Any exception is
            // printed and swallowed, so super.refresh always runs.
            contentContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }catch(Exception e){
            e.printStackTrace();
        }
        super.refresh();
    }

    @Override
    public final void setTextSize(int textSize)
    {
        // Maps -1, 0 and 1 to smaller, normal and larger. Any other value leaves the size as it is
        // but still refits the height.
        switch (textSize) {
        case -1:
            webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
            break;
        case 0:
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            break;
        case 1:
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            break;

        default:
            break;
        }
        newsHelper.adjustHeight(webView);
    }
    
    @Override
    public final void setThemeMode(ThemeMode theme)
    {
        // Calls switchDayMode or switchNightMode, JavaScript functions the loaded page must
        // define; any other theme value sends nothing.
        if(theme == ThemeMode.MODE_DAY){
            webView.loadUrl("javascript:switchDayMode()");
        }else if(theme == ThemeMode.MODE_NIGHT){
            webView.loadUrl("javascript:switchNightMode()");
        }
    }
}
