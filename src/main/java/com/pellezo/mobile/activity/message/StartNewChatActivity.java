/*
 * Lets the user choose a contact, either to open a chat (intent type 0) or to receive a shared
 * feed (type 1). The list starts with users of type "3" from the database, followed by follow
 * users from UserDao, and a follow sync with the server is requested at once. A search first
 * matches the local follow users by substring, then pages through the server search; its handler
 * appends each page to searchResults and calls showSearchResult. displayedUsers is the adapter's
 * backing list, so every view change rewrites it in place, while allUsers keeps the database users
 * without the cached ones.
 */
package com.pellezo.mobile.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.adapter.ContactAdapter;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.db.DbHelper;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.feed.FeedUtils;
import com.pellezo.mobile.feed.FeedShareInfo;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.ImageEntity;
import com.pellezo.mobile.model.entity.LinkEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.share.ShareReporter;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.model.response.MessageItem;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.pellezo.mobile.view.JwSearchBar;
import com.pellezo.mobile.view.SearchBarAnimView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartNewChatActivity extends BaseActivity implements TextWatcher, OnClickListener, OnScrollListener,
        OnItemClickListener {

    public static boolean isSearching = false;
    /**
     * Number of cached users; updateCachedUsers uses it as its stop count.
     */
    public static int cachedCount = 0;
    /**
     * Number of local matches for the current keyword; loadSearchPage compares it with the size of
     * searchResults to tell whether server pages were already added.
     */
    public static int matchCount = 0;
    public final int initialValue = 0;

    Context context;
    Feed shareFeed;
    TextView titleView;
    TextView searchText;
    TextView searchBarBackground;
    RelativeLayout searchInputLayout;
    ListView contactList;
    JwSearchBar searchBar;
    SearchBarAnimView searchAnimView;
    AutoCompleteTextView searchInput;
    Button actionButton;
    TextView loadMoreView;
    TextView emptyFollowsView;
    TextView noResultView;
    ContactAdapter contactAdapter;
    View footerView;
    View loadingView;
    /**
     * Index just past the last visible row, footer row included, set in onScroll.
     */
    int lastVisibleItem;
    /**
     * First visible position and its top offset, saved before a page load and reapplied by
     * SearchResponseHandler after the list is rebuilt.
     */
    int savedPosition = 0;
    int savedOffset = 0;

    /**
     * Last server result code: 10 shows the no-result view and 5 opens the level dialog in
     * showSearchResult, while 0 and 5 allow further pages in hasMorePages.
     */
    int resultCode;
    /**
     * Last server page applied; it is 0 before the first page, so loadSearchPage asks for
     * pageIndex + 1.
     */
    int pageIndex;
    int pageCount;
    String limitTitle;
    String limitDetail;
    /**
     * Set from the intent in onCreate: 1 when sharing a feed, 0 for a new chat.
     */
    static int sourceType;
    String myUserId;
    /**
     * Follow sync marker, stored per user and sent with getMyFollows.
     */
    private String followTimestamp;
    private String searchKeyword;
    /**
     * Users loaded from UserDao, without the cached users; this is the source for local search and
     * for restoring the list on cancel.
     */
    List<BaseUser> allUsers;
    /**
     * Local matches followed by the kept server results for the current keyword.
     */
    List<BaseUser> searchResults;
    /**
     * Backing list of contactAdapter; it is cleared and refilled in place, because assigning a new
     * list to this field would leave the adapter on the old one.
     */
    List<BaseUser> displayedUsers;
    List<BaseUser> cachedUsers;
    /**
     * Cached users by target id, so updateCachedUsers can patch them in place; the same objects
     * also sit in displayedUsers.
     */
    HashMap<String, BaseUser> cachedUserMap;

    /**
     * The UpdateUserCallback gets both the activity and the user. A failure to start the request is
     * only printed.
     */
    static void loadContactInfo(StartNewChatActivity activity, BaseUser user) {
        try {
            ProfileApi.getOtherProfile(activity.myUserId, user.getTargetId(), "", "",
                    new UpdateUserCallback(activity, user));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds chat messages (text, image, location) from the shared feed and opens the chat with the user.
    static void sendFeedToUser(StartNewChatActivity activity, BaseUser user, Feed feed) {
        String userId = user.getTargetId();
        String name = user.getDisplayName();
        String avatar = user.getAvatar();
        String company = user.getCompany();
        String title = user.getTitle();
        ArrayList list = new ArrayList<>();
        FeedEntity entity = feed.getEntity();
        FeedShareInfo shareInfo = new FeedShareInfo();
        // Defaults to type 0 with the feed id. The news branch switches to type 1 with the news
        // id, and ShareReporter reports whichever values are set.
        shareInfo.setType(0);
        shareInfo.setFeedId(feed.getFeedId());
        FeedEntity.FeedImage image;
        String content;
        FeedEntity.FeedGeo geo;
        // News uses its title and a third-party URL built from the feed, and carries no image or
        // location.
        if (entity instanceof NewsEntity) {
            content = ((NewsEntity) entity).getTitle() + " " + FeedUtils.buildThirdPartyUrl(feed, "sixin");
            shareInfo.setType(1);
            shareInfo.setFeedId(((NewsEntity) entity).getNewsId());
            image = null;
            geo = null;
        } else if (entity instanceof VideoEntity) {
            String text = ((VideoEntity) entity).getText();
            String videoText = (TextUtils.isEmpty(text) ? "" : text) + " " + ((VideoEntity) entity).getVideoUrl();
            content = String.format("%s : %s", entity.getAuthorName(), Html.fromHtml(videoText).toString());
            image = ((VideoEntity) entity).getImage();
            geo = ((ImageEntity) entity).getGeo();
        } else if (entity instanceof ImageEntity) {
            content = String.format("%s : %s", entity.getAuthorName(),
                    Html.fromHtml(((TextEntity) entity).getText()).toString());
            image = ((ImageEntity) entity).getImage();
            geo = ((ImageEntity) entity).getGeo();
        } else if (entity instanceof LinkEntity) {
            content = StringUtil.join(" ",
                    new String[] { String.format("%s : %s", entity.getAuthorName(),
                            Html.fromHtml(((TextEntity) entity).getText()).toString()),
                            ((LinkEntity) entity).getLinkUrl() });
            image = null;
            geo = null;
        } else if (entity instanceof TextEntity) {
            content = String.format("%s : %s", entity.getAuthorName(),
                    Html.fromHtml(((TextEntity) entity).getText()).toString());
            geo = ((TextEntity) entity).getGeo();
            image = null;
        } else if (entity instanceof ForwardEntity) {
            String forwardText = String.format("%s : %s", entity.getAuthorName(),
                    entity.formatText(Html.fromHtml(((ForwardEntity) entity).getForwardText()).toString()));
            FeedEntity sourceEntity = ((ForwardEntity) entity).getSourceFeed().getEntity();
            if (sourceEntity instanceof NewsEntity) {
                // A forwarded news item drops the forward text and uses the news title with a URL
                // built from the outer feed.
                content = ((NewsEntity) sourceEntity).getTitle() + " " + FeedUtils.buildThirdPartyUrl(feed, "sixin");
                image = null;
                geo = null;
            } else if (sourceEntity instanceof LinkEntity) {
                content = StringUtil.join(" ",
                        new String[] { String.format("%s//%s : %s", forwardText,
                                Html.fromHtml(sourceEntity.getAuthorName()).toString(),
                                Html.fromHtml(((TextEntity) sourceEntity).getText()).toString()),
                                ((LinkEntity) sourceEntity).getLinkUrl() });
                image = null;
                geo = null;
            } else if (sourceEntity instanceof VideoEntity) {
                String text = ((VideoEntity) sourceEntity).getText();
                String videoText = (TextUtils.isEmpty(text) ? "" : text) + " "
                        + ((VideoEntity) sourceEntity).getVideoUrl();
                content = String.format("%s//%s : %s", forwardText,
                        Html.fromHtml(sourceEntity.getAuthorName()).toString(),
                        Html.fromHtml(videoText).toString());
                image = ((ImageEntity) sourceEntity).getImage();
                geo = ((TextEntity) sourceEntity).getGeo();
            } else if (sourceEntity instanceof ImageEntity) {
                content = String.format("%s//%s : %s", forwardText,
                        Html.fromHtml(sourceEntity.getAuthorName()).toString(),
                        Html.fromHtml(((ImageEntity) sourceEntity).getText()).toString());
                image = ((ImageEntity) sourceEntity).getImage();
                geo = ((TextEntity) sourceEntity).getGeo();
            } else if (sourceEntity instanceof TextEntity) {
                content = String.format("%s//%s : %s", forwardText,
                        Html.fromHtml(sourceEntity.getAuthorName()).toString(),
                        Html.fromHtml(((TextEntity) sourceEntity).getText()).toString());
                geo = ((TextEntity) sourceEntity).getGeo();
                image = null;
            } else {
                // Unknown source types leave all three values null, so no message is added but the
                // chat still opens.
                geo = null;
                image = null;
                content = null;
            }
        } else {
            geo = null;
            image = null;
            content = null;
        }
        // Messages are added in the order text, image, location; each one is skipped when empty,
        // so the list passed to the chat can be empty.
        if (!TextUtils.isEmpty(content)) {
            list.add(new MessageItem("message_type_text", content));
        }
        if (image != null && !image.isEmpty()) {
            // Only the first image URL is sent.
            list.add(new MessageItem("message_type_img", image.getUrl(0)));
        }
        if (geo != null && !geo.isEmpty()) {
            // The location is sent as one string, "longitude,latitude,address".
            list.add(new MessageItem("message_type_locate",
                    StringUtil.join(",", new String[] { geo.getLongitude(), geo.getLatitude(), geo.getAddress() })));
        }
        ChatActivity.startWithMessages(activity, userId, name, avatar, company, title, list, -1);
        ShareReporter.report(1, 1, shareInfo.getType(), shareInfo.getFeedId());
        activity.finish();
    }

    // Copies fresh user data into the cached users, stopping once every cached user was updated.
    static void updateCachedUsers(StartNewChatActivity activity, List list) {
        // The map is null when no cached users were loaded, and then nothing is patched.
        if (activity.cachedUserMap != null) {
            int updated = 0;
            for (int i = 0; i < list.size(); i++) {
                BaseUser user = (BaseUser) list.get(i);
                String id = user.getTargetId();
                BaseUser cached = activity.cachedUserMap.get(id);
                // The cached object is changed in place; displayedUsers holds the same objects, so
                // the list shows the new data on its next redraw.
                if (cached != null) {
                    cached.setUserId(user.getUserId());
                    cached.setDisplayName(user.getDisplayName());
                    cached.setCompany(user.getCompany());
                    cached.setTitle(user.getTitle());
                    cached.setAvatar(user.getAvatar());
                    cached.setFollowType(user.getFollowType());
                    updated++;
                }
                // The check runs after every element, including non-matches. With cachedCount 0
                // the loop ends after the first element; with cachedCount 2 and matches at indexes
                // 1 and 4, it ends at index 4.
                if (updated >= cachedCount) {
                    return;
                }
            }
        }
    }

    // Applies follow list changes to the database: 1 inserts or updates, -1 deletes.
    static void syncFollowUsers(StartNewChatActivity activity, List list) {
        if (!list.isEmpty()) {
            for (BaseUser user : (List<BaseUser>) list) {
                // Change type 1 updates the row found by owner id and target id, or inserts the
                // user when no row is found.
                if (user.getChangeType() == 1) {
                    Context applicationContext = activity.getApplicationContext();
                    if (user != null) {
                        if (UserDao.findUser(applicationContext, user.getOwnerId(), user.getTargetId()) != null) {
                            UserDao.updateUser(applicationContext, user, true);
                            continue;
                        }
                        UserDao.insertUser(applicationContext, user);
                    }
                    continue;
                }
                // Change type -1 deletes by the current user id and target id; any other change
                // type is ignored.
                if (user.getChangeType() == -1) {
                    UserDao.deleteUser(activity.getApplicationContext(), activity.getCurrentUserId(), user.getTargetId());
                    Logger.debug("test del", "delete user: " + user.getUserId());
                }
            }
        }
    }

    /**
     * Called after each search response: it hides the footer spinner, shows the list and acts on
     * resultCode. Any code other than 10 or 5 only changes visibility.
     */
    static void showSearchResult(StartNewChatActivity activity) {
        activity.contactList.setVisibility(View.VISIBLE);
        activity.loadMoreView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        // Code 10 also clears the local matches shown earlier, removes the footer and shows the
        // no-result view.
        if (activity.resultCode == 10) {
            activity.displayedUsers.clear();
            activity.contactList.setAdapter(activity.contactAdapter);
            if (activity.contactList.getFooterViewsCount() > 0) {
                activity.contactList.removeFooterView(activity.footerView);
            }
            activity.noResultView.setVisibility(View.VISIBLE);
            ToastUtil.showMessageRes(activity.context, R.string.search_no_result, Toast.LENGTH_SHORT);
        } else if (activity.resultCode == 5) {
            // Dialog 0 is built in onCreateDialog from the limitTitle and limitDetail set by
            // SearchResponseHandler.
            activity.showDialog(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_chat);
        context = this;
        // Falls back to "0" when no user id is stored.
        myUserId = PreferenceUtil.getString("userID", "0");
        // The follow sync marker is stored under a key built from the user id.
        followTimestamp = PreferenceUtil.getString(myUserId + "_follow_timestamp", "");
        titleView = (TextView) findViewById(R.id.tv_title);
        // Any type other than 0 or 1 closes the activity; finish only schedules the close, so the
        // rest of onCreate still runs.
        sourceType = getIntent().getIntExtra("type", -1);
        if (sourceType == 1) {
            shareFeed = (Feed) getIntent().getParcelableExtra("share_feed");
            titleView.setText(R.string.select);
        } else if (sourceType == 0) {
            titleView.setText(R.string.new_chat);
        } else {
            finish();
        }
        // These static fields keep their values across activity instances, so each start resets
        // them.
        isSearching = false;
        cachedCount = 0;
        matchCount = 0;
        allUsers = new ArrayList<BaseUser>();
        searchResults = new ArrayList<BaseUser>();
        searchText = (TextView) findViewById(R.id.search_text);
        searchText.setOnClickListener(this);
        searchBarBackground = (TextView) findViewById(R.id.search_bar_bg);
        searchInputLayout = (RelativeLayout) findViewById(R.id.search_input);
        findViewById(R.id.back).setOnClickListener(this);
        emptyFollowsView = (TextView) findViewById(R.id.follows_no_data);
        noResultView = (TextView) findViewById(R.id.search_nobody);
        contactList = (ListView) findViewById(R.id.contact_list);
        contactList.setOnItemClickListener(this);
        contactList.setOnScrollListener(this);
        actionButton = (Button) findViewById(R.id.btn_1);
        actionButton.setOnClickListener(this);
        searchBar = (JwSearchBar) findViewById(R.id.search_bar_new);
        searchBar.setHintText(R.string.friends_search_hint);
        searchBar.setTextWatcher(this);
        searchAnimView = (SearchBarAnimView) findViewById(R.id.search_bar_anim);
        searchInput = searchBar.inputView;
        // The footer holds the load-more text and the spinner. It is attached when a search starts
        // and removed on cancel, on the last page or on code 10.
        footerView = getLayoutInflater().inflate(R.layout.footer_load_more, null);
        loadMoreView = ((TextView) footerView.findViewById(R.id.load_more));
        loadMoreView.setOnClickListener(this);
        loadingView = footerView.findViewById(R.id.loading);
        // Cached users are loaded first so they can be put at the top of the list below.
        loadCachedUsers();
        if (StartNewChatActivity.sourceType == 1) {
            displayedUsers = UserDao.getUsersForShare(context, myUserId);
        } else {
            displayedUsers = UserDao.getUsersForChat(context, myUserId);
        }
        // allUsers is copied before the cached users are inserted, so it holds only the UserDao
        // users.
        allUsers.addAll(displayedUsers);
        if (cachedUsers != null) {
            displayedUsers.addAll(0, cachedUsers);
        }
        // The adapter keeps displayedUsers as its data, so later changes to that list appear after
        // notifyDataSetChanged or setAdapter.
        contactAdapter = new ContactAdapter(context, displayedUsers);
        contactList.setAdapter(contactAdapter);
        if (displayedUsers.size() > 0) {
            emptyFollowsView.setVisibility(View.GONE);
        } else {
            emptyFollowsView.setVisibility(View.VISIBLE);
        }
        // Starts the follow sync with the server once the local list is on screen.
        loadContacts();
    }

    /**
     * Reads users of type "3" and indexes them by target id; if the query gives null, cachedCount
     * stays 0 and the map stays null.
     */
    private void loadCachedUsers() {
        cachedUsers = DbHelper.getUsersByType(context, myUserId, "3");
        if (cachedUsers != null) {
            cachedCount = cachedUsers.size();
            cachedUserMap = new HashMap<String, BaseUser>(cachedCount);
            for (int i = 0; i < cachedCount; i++) {
                BaseUser v = cachedUsers.get(i);
                cachedUserMap.put(v.getTargetId(), v);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        JwAlertDialog dialog = null;
        // Only id 0 is built: the upgrade prompt, whose message uses limitTitle and limitDetail
        // and whose two items go to StartCommodityDetailListener. Any other id returns null.
        switch (id) {
        case 0:
            String[] texts = new String[] { getString(R.string.upgrade_vip), getString(R.string.next_time) };
            dialog = new AlertDialogBuilder(this).setMessage(
                    getString(R.string.friends_search_level_lack_msg, limitTitle, limitDetail))
                    .setItems(texts, new StartCommodityDetailListener(this)).create();
            break;

        default:
            break;
        }
        return dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button label also sets the mode, because onClick compares it with the search string:
        // an empty input turns the button into cancel, and any text turns it into search.
        if (TextUtils.isEmpty(s.toString())) {
            actionButton.setText(R.string.cancel);
        } else {
            actionButton.setText(R.string.search);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void loadSearchPage() {
        loadMoreView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        String userId = myUserId;
        String key = searchKeyword;
        // Requests the page after the last applied one, so a new search, which sets pageIndex to
        // 0, asks for page "1".
        String page = String.valueOf(pageIndex + 1);
        // The type is "0" when sharing a feed and "-1" for a new chat.
        String t = StartNewChatActivity.sourceType == 1 ? "0" : "-1";
        SearchResponseHandler handler = new SearchResponseHandler(this,
                searchResults.size() > 0 && searchResults.size() != matchCount ? null : this, true);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("key", key);
        params.put("page", page);
        params.put("type", t);
        ApiClient.getAsync("http://api.contacts.example/search/keywordSearch", params, handler);
    }

    private void loadContacts() {
        try {
            // Sends the follow sync with the stored marker; the activity goes to the callback only
            // when no users were loaded locally. A failure to start the request is only printed.
            FollowApi.getMyFollows(myUserId, myUserId, "0", "-1", followTimestamp,
                    new StartNewChatCallback(this, allUsers.size() <= 0 ? this : null, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onBackPressed() {
        closeActivity();
    }
    
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            hideKeyboard(searchBar);
            closeActivity();
            break;

        case R.id.search_text: {
            searchBarBackground.setVisibility(View.INVISIBLE);
            // The action button is drawn into a bitmap for the animation, and the search text gets
            // a right margin of that width so it clears the button; SearchCloseListener shows the
            // real input when the animation ends.
            actionButton.buildDrawingCache();
            Bitmap bitmap = actionButton.getDrawingCache();
            int height = bitmap.getHeight();
            LayoutParams params = (LayoutParams) searchText.getLayoutParams();
            params.rightMargin = bitmap.getWidth();
            searchText.setLayoutParams(params);
            searchAnimView.setVisibility(View.VISIBLE);
            searchAnimView.startAnimation(actionButton.getWidth(), bitmap, height, new SearchCloseListener(this));
            break;
        }

        case R.id.btn_1:
            if (getString(R.string.search).equals(actionButton.getText())) {
                searchKeyword = searchBar.getInputText().trim();
                // A blank or all-space keyword shows a toast and starts no search.
                if (TextUtils.isEmpty(searchKeyword)) {
                    ToastUtil.showMessageRes(this, R.string.search_text_empty, Toast.LENGTH_SHORT);
                    break;
                }
                // Counters and the saved scroll position are reset so the new search starts at
                // page 1 and at the top of the list.
                matchCount = initialValue;
                pageIndex = initialValue;
                savedPosition = initialValue;
                savedOffset = initialValue;
                // The list stays hidden until local matches exist or the server answers, at which
                // point showSearchResult shows it.
                contactList.setVisibility(View.INVISIBLE);
                emptyFollowsView.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                // The footer is added only if it is missing, so repeated searches do not stack
                // footers.
                if (contactList.getFooterViewsCount() == 0) {
                    contactList.addFooterView(footerView);
                }
                searchResults.clear();
                searchInputLayout.setVisibility(View.GONE);
                searchBarBackground.setVisibility(View.VISIBLE);
                searchText.setText(searchKeyword);
                LayoutParams params = (LayoutParams) searchText.getLayoutParams();
                params.rightMargin = 0;
                searchText.setLayoutParams(params);
                hideKeyboard(searchBar);
                isSearching = true;

                String key = searchKeyword;
                searchResults.clear();
                // Local matching is a case-sensitive substring test on name, company and title
                // over allUsers, so cached users are never matched locally.
                for (BaseUser user : allUsers) {
                    if (user.getDisplayName().contains(key) || user.getCompany().contains(key)
                            || user.getTitle().contains(key)) {
                        searchResults.add(user);
                        matchCount++;
                    }
                }
                // With no local match the list is left as it was and stays hidden until the server
                // response arrives.
                if (matchCount > 0) {
                    displayedUsers.clear();
                    displayedUsers.addAll(searchResults);
                    contactAdapter.notifyDataSetChanged();
                    contactList.setSelection(initialValue);
                    contactList.setVisibility(View.VISIBLE);
                }
                // The server search always runs, even when local matches were found, and its
                // results are appended after them.
                loadSearchPage();
            } else {
                // Cancel rebuilds the list in the same order as onCreate: cached users first, then
                // allUsers.
                isSearching = false;
                if (contactList.getFooterViewsCount() > 0) {
                    contactList.removeFooterView(footerView);
                }
                displayedUsers.clear();
                displayedUsers.addAll(allUsers);
                if (cachedUsers != null) {
                    displayedUsers.addAll(0, cachedUsers);
                }
                contactAdapter.notifyDataSetChanged();
                if (displayedUsers.size() > 0) {
                    emptyFollowsView.setVisibility(View.GONE);
                } else {
                    emptyFollowsView.setVisibility(View.VISIBLE);
                }
                noResultView.setVisibility(View.GONE);
                contactList.setSelection(initialValue);
                searchText.setText(R.string.friends_search_hint);
                searchInputLayout.setVisibility(View.INVISIBLE);
                searchBarBackground.setVisibility(View.VISIBLE);
                LayoutParams params = (LayoutParams) searchText.getLayoutParams();
                params.rightMargin = 0;
                searchText.setLayoutParams(params);
                hideKeyboard(searchBar);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size belong to the footer and are ignored.
        if (position >= displayedUsers.size()) {
            return;
        }
        BaseUser user = displayedUsers.get(position);
        // Tapping your own entry does nothing.
        if (user.getTargetId().equals(myUserId)) {
            return;
        }
        if (StartNewChatActivity.sourceType == 0) {
            Intent intent;
            // Target ids starting with "-" open LeaveMessageActivity with only the id; others open
            // ChatActivity with the profile extras.
            if (user.getTargetId().startsWith("-")) {
                intent = new Intent(context, LeaveMessageActivity.class);
                intent.putExtra("targetId", user.getTargetId());
                startActivity(intent);
            } else {
                intent = new Intent(context, ChatActivity.class);
                intent.putExtra("name", user.getDisplayName());
                intent.putExtra("targetId", user.getTargetId());
                intent.putExtra("avatar", user.getAvatar());
                intent.putExtra("company", user.getCompany());
                intent.putExtra("title", user.getTitle());
                startActivity(intent);
            }
            finish();
        } else if (StartNewChatActivity.sourceType == 1) {
            // In share mode a confirmation is shown first, and its positive button hands the user
            // to UserRemoveClickListener.
            new AlertDialogBuilder(this).setTitle(getString(R.string.confirm_to_send, user.getDisplayName()))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.btn_confirm), new UserRemoveClickListener(this, user))
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        // SearchResponseHandler checks displayedUsers and searchResults for null, so a success
        // that arrives after this point skips the list update.
        allUsers.clear();
        allUsers = null;
        searchResults.clear();
        searchResults = null;
        displayedUsers.clear();
        displayedUsers = null;
        super.onDestroy();
    }

    /**
     * True while the last code was 0 or 5 and pages remain; pageIndex 2 with pageCount 2 gives
     * false.
     */
    protected final boolean hasMorePages() {
        return (resultCode == 0 || resultCode == 5) && pageIndex < pageCount;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The sum counts the footer row, so it exceeds the adapter count only when the footer is
        // on screen: with 20 users, a first visible row of 12 and 9 visible rows give 21, which is
        // more than 20.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops with the footer visible, during a search
        // that has more pages.
        if (lastVisibleItem > contactAdapter.getCount() && isSearching && hasMorePages()
                && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Saves the first visible position and the top offset of its view, 0 if there is no
            // child view, for SearchResponseHandler to restore after it sets the adapter again.
            savedPosition = contactList.getFirstVisiblePosition();
            View v = contactList.getChildAt(0);
            savedOffset = (v == null) ? 0 : v.getTop();
            loadSearchPage();
        }
    }
}
