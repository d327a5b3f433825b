/*
 * Lists the current user's conversations from the local ConversationDao store, sorted by
 * MessageTimeComparator. The rows are shown through a PullToRefreshListView, and the screen swaps
 * in an empty-state view when there are none. A tap routes by the entry's type name to a dedicated
 * screen, or else to a chat. A long press on a chat-like entry offers a delete dialog. A pull
 * refreshes by posting the user's sequence and last-update markers to the letters endpoint. The
 * fragment is registered with EventBus only between onStart and onStop. While registered,
 * "new_message" or "system_" events reload the list from the database and "refresh_complete"
 * resets the pull header. The static helpers take the fragment as an explicit argument so the
 * callback objects can reach it.
 */
package com.pellezo.mobile.activity.message;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.activity.feed.MyFeedActivity;
import com.pellezo.mobile.activity.feed.NewFeedDetailActivity;
import com.pellezo.mobile.activity.profile.MyFriendsActivity;
import com.pellezo.mobile.adapter.MessageAdapter;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.MessageApi;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.message.MessageCenter;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.MessageEntity;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.pellezo.mobile.view.OnRefreshListener;
import com.pellezo.mobile.view.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.loopj.android.http.RequestParams;

public class MessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,OnRefreshListener {
    /**
     * Backing list handed to MessageAdapter; it is created once and later cleared and refilled in
     * place, so the adapter keeps seeing the same list object.
     */
    ArrayList<MessageEntity> messages;
    MessageAdapter messageAdapter;

    PullToRefreshListView listView;
    Context appContext;

    
    View timeLine;
    


    RelativeLayout noDataView;
    /**
     * Read from preferences in onCreateView, defaulting to "0"; it is used in database conditions,
     * preference keys and API calls.
     */
    String userId;
    int unusedCount;
    /**
     * Together with firstVisibleOffset, saved in onStop and restored in onStart so the list
     * reopens at the same scroll spot.
     */
    private int firstVisiblePosition =0;
    private int firstVisibleOffset =0;
    /**
     * Set to true on every onStart, so the automatic refresh is tried at most once per fragment
     * instance.
     */
    private boolean autoRequested = false;
    /**
     * Static, so these three counters are shared by all instances; they are filled from
     * preferences when a mention entry is tapped and passed on as extras.
     */
    private static int pendingClickTo;
    private static int pendingCommentUnread;
    private static int pendingFeedUnread;
    public static String headVisibilityAction = "set_head_visibility";
    /**
     * Written back to the three mention-counter preference keys after the mention screen opens.
     */
    private static int unreadReset=0;

    static void deleteConversation(MessageFragment fragment, String targetId) {
        MessageApi.deleteConversation(fragment.userId, targetId, new NoOpCallback(fragment));
    }

    // always asks for the list to be refreshed, whatever refreshSelf says
    static void markMessageReadAndRefresh(MessageFragment fragment, String sender, String messageType, String timestamp,
            String mediaType, String direction, boolean refreshSelf) {
        fragment.markMessageRead(sender, messageType, timestamp, mediaType, direction, true);
    }

    // drops the pending task and announces that refreshing has ended
    static void finishRefresh(boolean showTip, Handler handler, Runnable runnable) {
        if (showTip) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            EventBus.getDefault().post("refresh_complete");
            MessageCenter.getInstance().onRefreshComplete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View parent = inflater.inflate(R.layout.fragment_message, null);
        appContext = getActivity().getApplicationContext();
        userId = PreferenceUtil.getString("userID", "0");
        
        parent.findViewById(R.id.start_chat).setOnClickListener(this);
        
        timeLine = parent.findViewById(R.id.time_line);
        noDataView = (RelativeLayout) parent.findViewById(R.id.message_no_data);
        
        listView = (PullToRefreshListView)parent.findViewById(R.id.message_list);
        listView.setOnRefreshListener(MessageFragment.this);
        listView.setOnItemClickListener(MessageFragment.this);
        listView.setOnItemLongClickListener(this);

        return parent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to the current time when no last-update timestamp has been stored yet.
        listView.setLastUpdated(PreferenceUtil.getLong("MESSAGE_LAST_UPDATE_TIMESTAMP", System.currentTimeMillis()));
        
    }
    
    private void sortMessages(List<MessageEntity> messages) {
        // Exceptions from the comparator are printed and swallowed so sorting cannot crash the
        // screen; the list is then shown in whatever order it holds.
        try {
            Collections.sort(messages, new MessageTimeComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // The existing list is reused rather than replaced, so an adapter built on an earlier
        // start stays bound to it.
        if (messages == null) {
            messages = new ArrayList<MessageEntity>();
        } else {
            messages.clear();
        }
		String condition = "userId="
        		+ userId;
		ConversationDao.queryConversations(appContext,
                null, condition, null, null, messages);
        
        sortMessages(messages);
        if(messageAdapter == null){
            messageAdapter = new MessageAdapter(appContext, messages);
            
        }

        // Re-applied on each start because the view hierarchy may have been rebuilt while the
        // adapter instance was kept.
        listView.applyAdapter(messageAdapter);
        
        listView.setSelectionFromTop(firstVisiblePosition, firstVisibleOffset);
        
        // The timeline and the empty-state view are toggled opposite each other; the same rule is
        // repeated in onEventMainThread.
        if(messages.size() > 0){
        	noDataView.setVisibility(View.GONE);
        	timeLine.setVisibility(View.VISIBLE);
            
        }else{
            timeLine.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            
        }
        // Sets the per-user "_point_gone" flag to "1" and broadcasts "set_point_g" on the bus each
        // time the list becomes visible.
        PreferenceUtil.putString(userId + "_point_gone", "1");
        PreferenceUtil.commit();
        EventBus.getDefault().post("set_point_g");
        AppConfig.inForeground = true;
        // Paired with unregister in onStop; EventBus rejects a second register of the same
        // subscriber, so the start/stop pairing must hold.
        EventBus.getDefault().register(this);
        // Auto-refresh runs once per user across launches. For user 42, a missing "42_auto_req"
        // key reads as "0", so the list starts refreshing and the key is set to "1". Later starts
        // or new instances see "1" and skip the refresh.
        if(!autoRequested && "0".equals(PreferenceUtil.getString(userId + "_auto_req", "0"))){
            autoRequested = true;
            listView.startRefreshing();
            PreferenceUtil.putString(userId + "_auto_req", "1");
            PreferenceUtil.commit();
        }else{
            autoRequested = true;
        }
        
        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notifications posted under ids 0 and 1, since the user is now looking at the
        // list.
        notificationManager.cancel(0);
        notificationManager.cancel(1);
        
    }
    

    @Override
    public void onStop() {
        super.onStop();

        if(listView !=null){
            firstVisiblePosition = listView.getFirstVisiblePosition();
            // getChildAt(0) is null when nothing is laid out; the offset then falls back to 0.
            View view = listView.getChildAt(0);
            firstVisibleOffset = (view == null)?0:view.getTop();

        }
        AppConfig.inForeground = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_chat: {
                // Starting a chat goes through ProfileCompletionHelper with these dialog texts;
                // what happens after the check is left to ChatStartListener.
                new ProfileCompletionHelper(getActivity(), userId, true, new ChatStartListener(this))
                        .setTextResIds(R.string.complete_personal_data_now, R.string.complete_now, R.string.cancel)
                        .checkCompletion(false, true);
            } break;
            default:
                break;
        }
    }

    @Override
    public final void onRefresh(){
    	// A user-initiated pull passes showTip true, unlike callers that fetch silently.
    	fetchLetters(appContext, userId, true);
    	
    }
    /**
     * Builds its request from stored state, so it needs no fragment. The sequence comes from a
     * per-user key; for user 42 that is "42_CHAT_MESSAGE_SEQUENCE", defaulting to 0. The last
     * update time defaults to "0", and maxRid is read from ConversationDao. It always asks for up
     * to 200 items of type "2".
     */
    public static void fetchLetters(final Context context, final String currentUser, final boolean showTip){
    	int currentSeq = PreferenceUtil.getInt(StringUtil.concat(new String[]{currentUser, "_", "CHAT_MESSAGE_SEQUENCE"}), 0);
        final String lastUpdateTime = PreferenceUtil.getString(currentUser + "_last_update_time", "0");
        final String maxRid = ConversationDao.getConnectionMessageId(context, currentUser);
    	// Captured before the request is sent and handed to the callback together with showTip.
    	final long startAfterFetchTime = System.currentTimeMillis();
    	MessageRefreshCallback callback = new MessageRefreshCallback(showTip, startAfterFetchTime, context, currentUser);
    	String url = "https://api.app.example/letter/letters";
        RequestParams params = new RequestParams();
        params.put("userId", currentUser);
        params.put("seq", currentSeq + "");
        params.put("count", "200");
        params.put("maxRid", maxRid);
        params.put("type", "2");
        params.put("lastUpdateTime", lastUpdateTime);
        ApiClient.postAsync(url, params, callback);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's positions include header rows; with one header, a tap at position 3 reads
        // messages[2].
        int mposition = position - listView.getHeaderViewsCount();
        MessageEntity mye = messages.get(mposition);
        // For valid-type entries that are inbound (direction above 0), the conversation row whose
        // messageId equals the sender gets its unreadCount reset to 0. The server is then told,
        // with refreshSelf false.
        if(MessageEntity.isValidType(mye.getSenderName())){

            String condition = "userId=? and messageId=?";
            String[] conditionArgs = new String[] { userId, mye.getSender() };
            
            
            if (mye.getDirection() > 0){
				ContentValues values = new ContentValues();
				values.put("unreadCount", Integer.valueOf(0));
				ConversationDao.updateConversations(appContext,
						values, condition, conditionArgs);
			}
            
            if (mye.getDirection() > 0){
                markMessageRead(mye.getSender(), mye.getSenderName(), mye.getTimestamp(), ""+mye.getMediaType(), ""+mye.getDirection(), false);
            }
        }
        // Dispatch is on getSenderName(), which holds a MessageType name for system entries;
        // anything that matches none falls through to a chat.
        if(MessageType.FOLLOW.name().equals(mye.getSenderName())) {
        	Intent intent = new Intent(appContext, MyFriendsActivity.class);
        	intent.putExtra("from", "fetch_fans");
            startActivity(intent);
        }else if(MessageType.CONNECTION.name().equals(mye.getSenderName())){
            Intent intent = new Intent(appContext, ConnectionsActivity.class);
            startActivity(intent);
        }
        else if(MessageType.RECOMMEND.name().equals(mye.getSenderName())){
            Intent intent = new Intent(appContext, RecommendFollowActivity.class);
            startActivity(intent);
        }
        else if(MessageType.COMMENT.name().equals(mye.getSenderName()) || MessageType.REPOST.name().equals(mye.getSenderName())){
            // For comment and repost entries the timestamp field carries the feed id; requestCode
            // 10001 for COMMENT and 10002 for REPOST match the server codes in markMessageRead.
            if (!TextUtils.isEmpty(mye.getTimestamp())) {
                Cursor cursor = FeedDao.queryFeeds(appContext, null, "userid=? and feedid=?",
                        new String[] { userId, mye.getTimestamp() }, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        FeedDao.cursorToFeed(cursor);
                    }
                    cursor.close();
                }
                int requestCode = MessageType.COMMENT.name().equals(mye.getSenderName()) ? 10001 : 10002;
                NewFeedDetailActivity.openWithFeedIdType(getActivity(), mye.getTimestamp(), requestCode, -1);
                
            }
        }else if(MessageType.NEWS.name().equals(mye.getSenderName())){
            Intent intent = new Intent(appContext, MyFeedActivity.class);
            intent.putExtra("targetId", userId);
            intent.putExtra("type", 2);
            startActivity(intent);
        }else if (MessageType.ATMESSAGE.name().equals(mye.getSenderName())) {
            Intent intent = new Intent(appContext, MentionAboutMeActivity.class);           
            // The counters are read before they are reset below, so the mention screen receives
            // the values as they were at tap time.
            pendingClickTo=PreferenceUtil.getInt("clickTo", 0);
            pendingCommentUnread=PreferenceUtil.getInt("commentUnRean", 0);
            pendingFeedUnread=PreferenceUtil.getInt("feedUnRead", 0);
            intent.putExtra("CLICKTO", pendingClickTo);
            intent.putExtra("COMMENTUNREAD", pendingCommentUnread);
            intent.putExtra("FEEDUNREAD", pendingFeedUnread);           
            Log.e("MessageFragment", Integer.toString(pendingClickTo));
            startActivity(intent);

            
            PreferenceUtil.putInt("clickTo", unreadReset);
            PreferenceUtil.putInt("commentUnRean", unreadReset);
            PreferenceUtil.putInt("feedUnRead", unreadReset);

        }
        else if(MessageType.CHANGE_CONTENT.name().equals(mye.getSenderName())) {
            // Marks every CHANGE_CONTENT message of this user as READ before opening the invite
            // screen.
            ContentValues values = new ContentValues();
            values.put("status", MessageStatus.READ.name());
            String con = "userid='" + userId + "' and mediatype='"
                    + MessageType.CHANGE_CONTENT.name() + "'";
            MessageDao.updateMessages(appContext, values, con, null);
            Intent intent = new Intent(appContext, InviteFriendsActivity.class);
            startActivity(intent);
        }else if(MessageType.SHIPIN_NOTIFY.name().equals(mye.getSenderName())){
            Intent intent = new Intent(appContext, VideoCheckActivity.class);
            startActivity(intent);
            
        }
        else{
            // Chat entries reuse fields: the remark is the display name, the source is the chat
            // target and the group id carries the avatar.
            Intent intent = new Intent(appContext, ChatActivity.class);
            intent.putExtra("name", mye.getRemark());
            intent.putExtra("targetId", mye.getSource());
            intent.putExtra("avatar", mye.getGroupId());
            startActivity(intent);
            
        }

    }


    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, final long id) {

        int mposition = position - listView.getHeaderViewsCount();
        final MessageEntity mye = messages.get(mposition);
        final String messageType = mye.getSenderName();
        final String messageFrom = mye.getSource();
        // Returning false for system entries leaves the long press unconsumed, so no delete dialog
        // appears for them.
        if(MessageType.FOLLOW.name().equals(messageType) || MessageType.CONNECTION.name().equals(messageType) 
                || MessageType.NEWS.name().equals(messageType) || MessageType.ATMESSAGE.name().equals(messageType)
                || MessageType.CHANGE_CONTENT.name().equals(messageType) || MessageType.SHIPIN_NOTIFY.name().equals(messageType)){
            return false;
        }
        
        final AlertDialogBuilder delDialog = new AlertDialogBuilder(getActivity());
        final String[] menuItems = new String[] {
                getString(R.string.delete_chat),
        };

        delDialog.setTitle(mye.getRemark());
        // The listener receives the raw, header-inclusive position along with the entry and its
        // source.
        final JwAlertDialog toDel = delDialog.setItems(menuItems, new DeleteMessageListener(this, mye, position, messageFrom)).create();
        toDel.setCanceledOnTouchOutside(true);
        toDel.setCancelable(true);
        toDel.show();

        return true;
	}

	/**
	 * Maps the type name to the server's code: FOLLOW 10000, COMMENT 10001, REPOST 10002, NEWS
	 * 10003, and anything else 10005. The callback receives this fragment as its refresh target
	 * only when refreshSelf is true.
	 */
	final void markMessageRead(String messagefrom, final String messageType, final String timestamp, final String mediaType, final String direction, final boolean refreshSelf) {
        String lastdMessageType = "10005";
        // 将type字段更新为服务器需要的类型
        if (MessageType.FOLLOW.name().equals(messageType)) {
            lastdMessageType = "10000";
        } else if (MessageType.COMMENT.name().equals(messageType)) {
            lastdMessageType = "10001";
        } else if (MessageType.REPOST.name().equals(messageType)) {
            lastdMessageType = "10002";
        } else if (MessageType.NEWS.name().equals(messageType)) {
            lastdMessageType = "10003";
        }
		MessageApi.markMessageRead(userId, messagefrom, lastdMessageType,
				timestamp, mediaType, direction, new MessageDeleteCallback(this,
						refreshSelf ? this : null, true, refreshSelf,
						messagefrom));
    }
	
	/**
	 * Invoked on the main thread by EventBus for String events. A reload queries into a temporary
	 * list, then copies into messages so the adapter's list object stays the same.
	 */
	public void onEventMainThread(String msg){
		if("new_message".equals(msg) || msg.startsWith("system_")){
		    final ArrayList<MessageEntity> newMessages = new ArrayList<MessageEntity>();
		    String condition = "userId="
		    		+ userId;
			ConversationDao.queryConversations(appContext,
		            null, condition, null, null, newMessages);
		   
		    messages.clear();
		    messages.addAll(newMessages);
		    sortMessages(messages);
		    messageAdapter.notifyDataSetChanged();

		    if(messages.size() > 0){
		    	noDataView.setVisibility(View.GONE);
		    	timeLine.setVisibility(View.VISIBLE);
		        
		    }else{
		        timeLine.setVisibility(View.GONE);
		        noDataView.setVisibility(View.VISIBLE);
		        
		    }
		    
		
		    // The temporary list is emptied once its contents have been copied into messages.
		    newMessages.clear();
		}else if("refresh_complete".equals(msg)){
            // Ends the pull animation and stamps the header with the current time.
            listView.resetHeader();
            listView.setLastUpdated(System.currentTimeMillis());
		}
		
	}
}
