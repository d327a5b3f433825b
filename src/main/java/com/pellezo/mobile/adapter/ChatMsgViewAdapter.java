/*
 * Binds a list of chat messages to list rows and handles playback of voice messages. Each row
 * inflates one shared layout and shows either its incoming half or its outgoing half, depending on
 * the message direction. It then reveals only the widgets for that message's media type: text,
 * voice, image, location, article or a system notice. Voice playback state lives in adapter
 * fields: the audioPlaying flag, playingMessageId and a single voiceAnimation. Clicks change that
 * state through AudioMessageManager and AudioPlayer, and getView redraws the animation on the row
 * whose id matches. The constructor registers the adapter as a light sensor listener, and
 * unregisterSensors must be called to remove it. The owning ChatActivity is held weakly, and every
 * screen the adapter opens is started through it.
 */
package com.pellezo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.SoSoMapActivity;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.activity.chat.ChatDetailsActivity;
import com.pellezo.mobile.activity.chat.ChatImageActivity;
import com.pellezo.mobile.activity.chat.ChatItemViews;
import com.pellezo.mobile.activity.profile.DealVerificationActivity;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.api.MessageApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.message.audio.AudioMessageManager;
import com.pellezo.mobile.message.audio.AudioPlayer;
import com.pellezo.mobile.message.packet.MessageSender;
import com.pellezo.mobile.message.packet.SendListener;
import com.pellezo.mobile.message.type.MessageFeeType;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.payment.CommodityDetailActivity;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.TextUtil;
import com.pellezo.mobile.util.TextViewLinkHandle;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来绑定消息会话的数据列表
 */
public final class ChatMsgViewAdapter extends BaseAdapter implements
        SensorEventListener {
    /** 消息内容列表 */
    List<ChatMessage> messages;// 消息对象数组
    // 语音播放动画
    AnimationDrawable voiceAnimation = new AnimationDrawable();
    /** 语音播放状态 */
    public Boolean audioPlaying = false;
    Boolean hasPending = false;

    // 头像
    String otherAvatarUrl = "";
    /**
     * Avatar URL for the outgoing side. getView loads it into my_Image1 on every bind, whatever
     * the direction of the row.
     */
    private String myAvatarUrl = "";
    /**
     * Appended to each voice duration, so an audio time of 12 is shown as 12".
     */
    private String quoteMark = "\"";

    /** 当前用户id */
    String currentUserId = PreferenceUtil.getString(
            "userID", "0");

    /** 被点击的消息所在列表位置 */
    int selectedPosition = 0;
    /** 当前被点击的消息对象 */
    ChatMessage selectedMessage;
    public static Boolean audioStopped = false;

    /** 当前播放消息id */
    long playingMessageId;

    /** 当前聊天对话对象 id */
    public String targetId = "";

    /** 当前聊天对话对象 昵称 */
    String senderId;

    /** 设备规格 */
    private DisplayMetrics displayMetrics;

    /** 当前布局 对象 */
    private ViewGroup.LayoutParams layoutParams;

    public static int sensorMode = 2;

    /**
     * Obtained in the constructor and kept so unregisterSensors can remove this listener later.
     */
    private SensorManager sensorManager = null;
    /**
     * Registered in the constructor with SENSOR_DELAY_NORMAL. Its readings switch the playback
     * stream in onSensorChanged.
     */
    private Sensor lightSensor = null;
    private Sensor accelerometer;
    /**
     * Built from the activity passed to the constructor. Every row inflates chat_list_item through
     * it.
     */
    private LayoutInflater inflater;
    /**
     * Written from accelerometer events in onSensorChanged. The constructor registers only the
     * light sensor, so it changes only if accelerometer events reach this listener.
     */
    private Boolean isFlat = false;

    /** 小米设备只自动识别网址链接 */
    private boolean xiaomiDevice = false;

    /** 消息发送机 */
    MessageSender sender;

    /**
     * Held weakly so the adapter does not keep the chat screen reachable. Every use goes through
     * get(), which returns null once the activity has been collected.
     */
    WeakReference<ChatActivity> activityRef;

    Handler handler = new ChatMsgHandler(this);

    final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    /**
     * Send callback passed in by the caller. The adapter only stores it, and its uses lie outside
     * this class.
     */
    SendListener messageCallback;

    /**
     * Captures the list by reference, so later changes the caller makes to items appear after the
     * next refresh. Registering the light listener here means the adapter receives sensor events
     * from construction until unregisterSensors runs.
     */
    public ChatMsgViewAdapter(ChatActivity activity, List<ChatMessage> items, String url,
            String myurl, String targetId, MessageSender sender,
            SendListener messageCallback) {
        super();
        this.inflater = LayoutInflater.from(activity);
        this.messages = items;
        this.otherAvatarUrl = url;
        this.myAvatarUrl = myurl;
        this.targetId = targetId;
        this.sender = sender;
        this.activityRef = new WeakReference<ChatActivity>(activity);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.registerListener(this,
                lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        this.messageCallback = messageCallback;
        // The brand test ignores case. On matching devices getView autolinks only web URLs in text
        // bubbles, not email addresses.
        if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
            Log.e("device", Build.MODEL);
            xiaomiDevice = true;
        }
    }

    /** 停止当前正在播放的语音。 */
    public final void resendCurrent() {
        // Looks up the currently playing message. If its id is no longer in the list,
        // findMessageById returns a blank ChatMessage, so stopAudio receives an empty message
        // rather than null.
        AudioMessageManager.getInstance().stopAudio(findMessageById(playingMessageId));
    }

    /** 更新当前列表界面 */
    public final void notifyActivity() {
        // Does nothing once the activity has been collected; otherwise the activity refreshes its
        // list.
        if (activityRef.get() != null) {
            activityRef.get().refreshList();
        }
    }

    /** 在消息列表界面上展现消息 */
    public final void showMessageInActivity(ChatMessage msg) {
        // Hands the message to the activity to post an update. It is dropped if the activity is
        // gone.
        if (activityRef.get() != null) {
            activityRef.get().postMessageUpdate(msg);
        }
    }

    /**
     * Sends the current user id and the given value to MessageApi.checkLetter. The reply goes to a
     * ChatRequestCallback bound to this adapter.
     */
    void sendRequest(String value) {
        MessageApi.checkLetter(currentUserId, value, new ChatRequestCallback(this));
    }

    @Override
    public final int getCount() {
        // Reads the live shared list, so the count changes as soon as the caller modifies it.
        return messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is just the position, so ids are not stable when messages are inserted or
        // removed.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ChatItemViews holder;
        // A fresh row looks up every child once and stores the holder as the view tag. Recycled
        // rows then reuse the lookups without calling findViewById again.
        if (convertView == null) {
            holder = new ChatItemViews();

            // Inflating with a null root means the root's layout_ attributes from the XML are not
            // applied; the ListView supplies its own parameters.
            convertView = inflater.inflate(R.layout.chat_list_item, null, false);
            holder.my_Image1 = (ImageView) convertView
                    .findViewById(R.id.mymessage_userimage);
            holder.other_Image1 = (ImageView) convertView
                    .findViewById(R.id.othermessage_userimage);
            holder.other_RelativeLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.other_RelativeLayout1);
            holder.other_RelativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.other_RelativeLayout);

            holder.my_RelativeLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.my_RelativeLayout1);
            holder.my_RelativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.my_RelativeLayout);
            holder.myvoice_rl = (RelativeLayout) convertView
                    .findViewById(R.id.myVoice_rl);
            holder.othervoice_rl = (RelativeLayout) convertView
                    .findViewById(R.id.otherVoice_rl);

            holder.other_message = (TextView) convertView
                    .findViewById(R.id.messagedetail_other);
            holder.my_message = (TextView) convertView
                    .findViewById(R.id.messagedetail_my);
            holder.chat_text_title = (RelativeLayout) convertView
                    .findViewById(R.id.chat_text_title);
            holder.message_title = (TextView) convertView
                    .findViewById(R.id.message_title);
            holder.otherchat_img_mail = (ImageView) convertView
                    .findViewById(R.id.otherchat_img_mail);
            holder.chat_my_text_title = (RelativeLayout) convertView
                    .findViewById(R.id.chat_my_text_title);
            holder.my_message_title = (TextView) convertView
                    .findViewById(R.id.my_message_title);
            holder.myImage = (ImageView) convertView.findViewById(R.id.myImage);
            holder.otherImage = (ImageView) convertView
                    .findViewById(R.id.otherImage);
            holder.myvoiceImage = (ImageView) convertView
                    .findViewById(R.id.myVoiceImage);
            holder.othervoiceImage = (ImageView) convertView
                    .findViewById(R.id.otherVoiceImage);
            holder.chatMessage_time = (TextView) convertView
                    .findViewById(R.id.chatMessage_time);

            holder.imgFail_other = (ImageView) convertView
                    .findViewById(R.id.otherchatfail);
            holder.imgphoto = (ImageView) convertView
                    .findViewById(R.id.otherchatpoint);
            holder.myImgFail_other = (ImageView) convertView
                    .findViewById(R.id.mychatfail);

            // 发送时的进度条
            holder.chat_progressBar = (ProgressBar) convertView
                    .findViewById(R.id.chat_progressBar);
            // 接收时的进度条
            holder.chat_downloadprogressBar = (ProgressBar) convertView
                    .findViewById(R.id.chat_downloadprogressBar);

            holder.otheraudiotime = (TextView) convertView
                    .findViewById(R.id.otheraudiotime);
            holder.myaudiotime = (TextView) convertView
                    .findViewById(R.id.myaudiotime);
            holder.mychat_rl = (RelativeLayout) convertView
                    .findViewById(R.id.mychat_rl);

            holder.otherchat_rl = (RelativeLayout) convertView
                    .findViewById(R.id.otherchat_rl);

            holder.chat_top = (RelativeLayout) convertView
                    .findViewById(R.id.chat_top);

            holder.mylocation_rl = (RelativeLayout) convertView
                    .findViewById(R.id.mylocation_rl);
            holder.my_locationtext = (TextView) convertView
                    .findViewById(R.id.my_locationtext);
            holder.otherlocation_rl = (RelativeLayout) convertView
                    .findViewById(R.id.otherlocation_rl);
            holder.other_locationtext = (TextView) convertView
                    .findViewById(R.id.other_locationtext);
            holder.chat_mark = (TextView) convertView.findViewById(R.id.chat_mark);
            holder.other_message_email = (TextView) convertView.findViewById(R.id.messagedetail_other_email);
            holder.my_message_email = (TextView) convertView.findViewById(R.id.messagedetail_my_email);

            // 背景
            holder.myContent = (RelativeLayout) convertView.findViewById(R.id.othermessage_bg);
            // The names are crossed: otherContent holds the mymessage_bg view and myContent holds
            // othermessage_bg. The RECEIVE branch shows myContent and the SEND branch shows
            // otherContent, so each direction still gets its own background.
            holder.otherContent = (RelativeLayout) convertView.findViewById(R.id.mymessage_bg);
            holder.myBackground = (RelativeLayout) convertView.findViewById(R.id.mymessage_userimage_bg);
            holder.otherBackground = (RelativeLayout) convertView
                    .findViewById(R.id.othermessage_userimage_bg);

            holder.my_line_top1 = (ImageView) convertView.findViewById(R.id.my_line_top1);
            holder.my_line_top2 = convertView.findViewById(R.id.my_line_top2);
            holder.my_line_middle = convertView.findViewById(R.id.my_line_middle);
            holder.my_line_bottom1 = convertView.findViewById(R.id.my_line_bottom1);
            holder.my_line_bottom2 = (ImageView) convertView.findViewById(R.id.my_line_bottom2);
            holder.other_line_top1 = (ImageView) convertView.findViewById(R.id.other_line_top1);
            holder.other_line_top2 = convertView.findViewById(R.id.other_line_top2);
            holder.other_line_middle = convertView.findViewById(R.id.other_line_middle);
            holder.other_line_bottom1 = convertView.findViewById(R.id.other_line_bottom1);
            holder.other_line_bottom2 = (ImageView) convertView.findViewById(R.id.other_line_bottom2);

            convertView.setTag(holder);
        } else {
            // Recycled row: the holder saved by setTag is reused as is.
            holder = (ChatItemViews) convertView.getTag();
        }
        // Read once per bind. The click listeners below read messages.get(position) again when
        // clicked instead of using this reference.
        final ChatMessage entity = messages.get(position);
        // senderId is a field reassigned on every bind. The avatar click below reads the name from
        // this row's own message instead.
        senderId = entity.getName();

        // Every row loads the same peer avatar, because the adapter serves a single conversation
        // partner.
        ImageLoader.getInstance().displayImage(this.otherAvatarUrl, holder.other_Image1, ImageOptions.avatarOptions);
        // A new listener is created on each bind, so it captures this row's entity for the display
        // name.
        holder.other_Image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A targetId of "0" means no profile is opened for the peer.
                if (!"0".equals(targetId)) {
                    Intent intent = new Intent(activityRef.get(), ProfileActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("userId", currentUserId);
                    // The profile screen receives a minimal user built from this row's sender name
                    // and the adapter's peer avatar URL.
                    BaseUser user = new BaseUser();
                    user.setDisplayName(entity.getName());
                    user.setAvatar(otherAvatarUrl);
                    intent.putExtra("user", (Parcelable) user);
                    activityRef.get().startActivity(intent);
                }
            }
        });

        ImageLoader.getInstance().displayImage(this.myAvatarUrl, holder.my_Image1, ImageOptions.avatarOptions);
        holder.my_Image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The own avatar opens the profile screen with the current user id as its target.
                Intent intent = new Intent(activityRef.get(), ProfileActivity.class);
                intent.putExtra("targetId", currentUserId);
                activityRef.get().startActivity(intent);
            }
        });

        // The header is hidden first because a recycled row may have shown it. The branches below
        // decide whether it reappears.
        holder.chat_top.setVisibility(View.GONE);
        // The first row always shows a time header, labelled relative to today by
        // formatRelativeDay.
        if (position == 0) {
            holder.chat_top.setVisibility(View.VISIBLE);
            holder.chatMessage_time.setVisibility(View.VISIBLE);
            Boolean.valueOf(true);
            holder.chatMessage_time.setText(DateFormatter.formatRelativeDay("" + entity.getTimestamp()));
        } else if (position > 0) {
            // A header appears when the dashed calendar date of this message differs from the
            // previous one. For example, 23:58 followed by 00:03 on the next day gets a header
            // even though only five minutes passed.
            String lastTimeStamp = DateFormatter.formatDateDashed("" + entity.getTimestamp());
            String firstTimeStamp = DateFormatter.formatDateDashed("" + (messages.get(position - 1).getTimestamp()));
            if (!lastTimeStamp.equals(firstTimeStamp)) {
                holder.chat_top.setVisibility(View.VISIBLE);
                // Headers after the first row clear the header background. The first row leaves it
                // alone.
                holder.chat_top.setBackgroundDrawable(null);
                holder.chatMessage_time.setVisibility(View.VISIBLE);
                Boolean.valueOf(false);
                holder.chatMessage_time.setText(DateFormatter.formatRelativeDay("" + entity.getTimestamp()));
            } else {
                // On the same day, a gap of at least 600000 ms (ten minutes) also starts a header.
                // A message at 10:09:59 after one at 10:00:00 gets none; one at 10:10:00 gets one.
                if ((entity.getTimestamp() - messages.get(position - 1).getTimestamp()) >= 10 * 60 * 1000) {
                    holder.chat_top.setVisibility(View.VISIBLE);
                    holder.chat_top.setBackgroundDrawable(null);
                    holder.chatMessage_time.setVisibility(View.VISIBLE);
                    Boolean.valueOf(false);
                    holder.chatMessage_time.setText(DateFormatter.formatRelativeDay("" + entity.getTimestamp()));
                } else {
                    holder.chat_top.setVisibility(View.GONE);
                    holder.chatMessage_time.setVisibility(View.GONE);
                }
            }
        }

        // The mask is set on every bind because recycled rows may have been configured under the
        // other branch.
        if (xiaomiDevice) {
            holder.my_message.setAutoLinkMask(Linkify.WEB_URLS);
            holder.other_message.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            holder.my_message.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
            holder.other_message.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        }
        // Incoming branch. All incoming media widgets are hidden first, then exactly one media
        // branch below reveals what it needs. Outgoing containers are hidden so a recycled
        // outgoing row does not show through.
        if (entity.getType().equals(MessageDirection.RECEIVE)) {
            holder.otherchat_rl.setVisibility(View.VISIBLE);
            holder.chat_progressBar.setVisibility(View.GONE);
            holder.otheraudiotime.setVisibility(View.GONE);
            holder.my_RelativeLayout1.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.GONE);
            holder.other_RelativeLayout1.setVisibility(View.VISIBLE);
            holder.myContent.setVisibility(View.VISIBLE);
            holder.imgphoto.setVisibility(View.GONE);
            holder.othervoice_rl.setVisibility(View.GONE);
            holder.other_message.setVisibility(View.GONE);
            holder.chat_downloadprogressBar.setVisibility(View.GONE);
            holder.chat_text_title.setVisibility(View.GONE);
            holder.otherImage.setVisibility(View.GONE);
            holder.otherlocation_rl.setVisibility(View.GONE);
            holder.other_message_email.setVisibility(View.GONE);

            layoutParams = holder.othervoice_rl.getLayoutParams();
            // 重设RelativeLayout的宽度
            holder.othervoice_rl.setLayoutParams(layoutParams);
            if (entity.getMediaType().equals(MessageType.TEXT)) {
                holder.other_message.setVisibility(View.VISIBLE);
                holder.other_message.setMaxLines(1000);
                holder.other_message.setText((entity.getContent() == null) ? ""
                                : addSpaceBeforeUrl(entity.getContent()),
                        TextView.BufferType.EDITABLE);
                // The long-click listener is given the position, not the message, so it resolves
                // the message when it fires.
                holder.other_message
                        .setOnLongClickListener(new OtherTextLongClickListener(this, position));
                TextViewLinkHandle textViewLinkHandle = new TextViewLinkHandle();
                textViewLinkHandle.handle(activityRef.get(),
                        holder.other_message);
            } else if (entity.getMediaType()
                    .equals(MessageType.AUDIO)) {
                holder.othervoice_rl.setVisibility(View.VISIBLE);
                holder.otheraudiotime.setVisibility(View.VISIBLE);
                // The duration is shown as a number followed by a quote mark.
                holder.otheraudiotime.setText(entity.getAudioTime()
                        + quoteMark);
                // The bubble width grows with duration: (W/2 − W/10) / 59 × (t − 1) + W/6, using
                // integer division. With W = 1080 the step is 432/59 = 7, so a 1-second clip is
                // 180 px and a 60-second clip is 7 × 59 + 180 = 593 px.
                displayMetrics = activityRef.get()
                        .getResources().getDisplayMetrics();

                // 根据音频的长度重新计算RelativeLayout的宽
                layoutParams = holder.othervoice_rl
                        .getLayoutParams();
                // 重新定义RelativeLayout的宽
                layoutParams.width = (displayMetrics.widthPixels / 2 - displayMetrics.widthPixels / 10)
                        / 59 * (entity.getAudioTime() - 1) + displayMetrics.widthPixels / 6;
                // 重设RelativeLayout的宽度
                holder.othervoice_rl.setLayoutParams(layoutParams);
                // Unread or sealed incoming voice messages show the point marker. Any other status
                // hides it.
                if ((entity.getStatus() == MessageStatus.UNREAD)
                        || (entity.getStatus() == MessageStatus.SEALED)) {
                    holder.imgphoto.setVisibility(View.VISIBLE);
                } else {
                    holder.imgphoto.setVisibility(View.GONE);
                }

                // Only the row whose id matches playingMessageId animates, and only while
                // audioPlaying is true. All other voice rows fall through to the static frame
                // below.
                if ((audioPlaying) && (playingMessageId == entity.getId())) { // 如果是声音并且正在播放
                    if ((audioPlaying)
                            && (playingMessageId == entity.getId())) {
                        // Without a cached audio file the row shows the download progress bar
                        // while the status is DOWNLOAD and starts no animation.
                        if (TextUtils.isEmpty(entity.getMediaCache())) {
                            if (entity.getStatus() == MessageStatus.DOWNLOAD) {
                                holder.chat_downloadprogressBar
                                        .setVisibility(View.VISIBLE);
                            } else {
                                holder.chat_downloadprogressBar
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            holder.chat_downloadprogressBar
                                    .setVisibility(View.GONE);
                            // The three-frame, 500 ms loop replaces the shared voiceAnimation
                            // field. The stop paths can therefore reach only the animation of the
                            // most recently bound playing row.
                            voiceAnimation = new AnimationDrawable();
                            voiceAnimation.setOneShot(false);
                            voiceAnimation.addFrame(activityRef.get()
                                            .getResources()
                                            .getDrawable(R.drawable.othervoice01),
                                    500);
                            voiceAnimation.addFrame(activityRef.get()
                                            .getResources()
                                            .getDrawable(R.drawable.othervoice02),
                                    500);
                            voiceAnimation.addFrame(activityRef.get()
                                            .getResources()
                                            .getDrawable(R.drawable.othervoice03),
                                    500);
                            holder.othervoiceImage.setBackgroundDrawable(voiceAnimation);
                            voiceAnimation.start();
                        }
                    }
                } else {
                    // Idle voice rows show the third frame. That is the same frame
                    // selectDrawable(2) leaves when playback is stopped.
                    holder.othervoiceImage
                            .setBackgroundResource(R.drawable.othervoice03);
                }
            } else if (entity.getMediaType() == MessageType.IMAGE) {
                // A failed download shows the default picture. While the status is DOWNLOAD no
                // load is started and only the progress bar below is shown. Any other status loads
                // the content URL.
                holder.otherImage.setVisibility(View.VISIBLE);
                if (entity.getStatus() == MessageStatus.DOWNLOAD_FAIL) {
                    holder.otherImage
                            .setImageResource(R.drawable.chat_defaultpic);
                } else {
                    if (entity.getStatus() != MessageStatus.DOWNLOAD) {
                        // The loading listener is bound to this adapter and this message, so load
                        // results can be tied back to the message.
                        ChatImageLoadingListener listener = new ChatImageLoadingListener(
                                this, entity);
                        ImageLoader.getInstance().displayImage(entity.getContent(),
                                holder.otherImage,
                                ImageOptions.chatPicOptions,
                                listener);
                    }

                }
                if (entity.getStatus() == MessageStatus.DOWNLOAD) {
                    holder.chat_downloadprogressBar
                            .setVisibility(View.VISIBLE);
                } else {
                    holder.chat_downloadprogressBar.setVisibility(View.GONE);
                }
            } else if (entity.getMediaType().equals(MessageType.LOCATION)) {
                // Location content is JSON, and only locationText is shown here. Malformed JSON or
                // a missing key is only logged.
                holder.otherlocation_rl.setVisibility(View.VISIBLE);

                try {
                    JSONObject content = new JSONObject(entity.getContent());
                    holder.other_locationtext.setText(content.getString("locationText"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (entity.getMediaType() == MessageType.ARTICAL) {
                // Article content is JSON. getBoolean throws if isShowSubject is missing or not a
                // boolean, which skips the subject and the body.
                try {
                    JSONObject content = new JSONObject(entity.getContent());
                    boolean isShowSubject = content.getBoolean("isShowSubject");
                    if (isShowSubject) {
                        holder.chat_text_title.setVisibility(View.VISIBLE);
                        holder.message_title.setVisibility(View.VISIBLE);
                        holder.otherchat_img_mail.setVisibility(View.VISIBLE);
                        // The subject header also shows the mail icon. When there is no subject,
                        // only the header container is hidden.
                        holder.message_title.setText(content.getString("subject"));
                    } else {
                        holder.chat_text_title.setVisibility(View.GONE);
                    }
                    holder.other_message_email.setVisibility(View.VISIBLE);
                    holder.other_message_email.setText(content.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // System notices of the listed types share one JSON shape: a title shown in the
                // header, and content shown in the text bubble. An optional replace string inside
                // that content is made clickable. Media types outside this list and the branches
                // above show no content widget.
                MessageType mediaType = entity.getMediaType();
                if (mediaType == MessageType.RECOG_SUCCESS
                        || mediaType == MessageType.RECOG_FAIL
                        || mediaType == MessageType.COMMENT_NOTIFY
                        || mediaType == MessageType.COMMENT_READ
                        || mediaType == MessageType.FEE_CHARGE_SUCCESS
                        || mediaType == MessageType.FEE_DEDUCT_SUCCESS
                        || mediaType == MessageType.FEE_INSUFFICIENT
                        || mediaType == MessageType.MEMBER_EXPIRE
                        || mediaType == MessageType.WELCOME
                        || mediaType == MessageType.RENZHENG_OK
                        || mediaType == MessageType.MOBILE_SYTZ) {
                    try {
                        JSONObject content = new JSONObject(entity.getContent());
                        holder.chat_text_title.setVisibility(View.VISIBLE);
                        holder.message_title.setVisibility(View.VISIBLE);
                        holder.otherchat_img_mail.setVisibility(View.GONE);
                        holder.message_title.setText(content.getString("title"));
                        holder.other_message.setVisibility(View.VISIBLE);
                        // Notices are capped at 50 lines, unlike the 1000 allowed for plain text.
                        holder.other_message.setMaxLines(50);
                        String msg = content.getString("content");
                        // optString yields an empty string when replace is missing, which the
                        // check below treats as no link.
                        String rep = content.optString("replace");
                        // replace is matched as literal text and also used as the URLSpan
                        // target. Every match therefore links to the replace string itself, not to
                        // the matched text. An empty or missing replace leaves the text plain.
                        SpannableString span = new SpannableString(msg);
                        if (!TextUtils.isEmpty(rep)) {
                            Pattern pat = Pattern.compile(Pattern.quote(rep));
                            Matcher matcher = pat.matcher(msg);
                            // Every occurrence gets its own span. For example, the content "tap
                            // HERE or HERE" with replace "HERE" gets two spans, both targeting
                            // "HERE".
                            while (matcher.find()) {
                                span.setSpan(new URLSpan(rep), matcher.start(),
                                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        holder.other_message.setText(span);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The failure marker shows for a failed download. It also shows for a voice message
            // marked READ that has no cached file.
            if (entity.getStatus() == MessageStatus.DOWNLOAD_FAIL) {
                holder.imgFail_other.setVisibility(View.VISIBLE);
            } else {
                holder.imgFail_other.setVisibility(View.GONE);
                if (entity.getMediaType().equals(MessageType.AUDIO)) {
                    if (entity.getStatus() == MessageStatus.READ) {
                        if (TextUtils.isEmpty(entity.getMediaCache())) {
                            holder.imgFail_other.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // This test reads chat_top, so it depends on the time header logic above having
            // already run in this bind. A row continues a group when the previous message has the
            // same direction and no header separates them. It then uses the continuation bubble
            // and hides the avatar background.
            if ((position != 0)
                    && ((messages.get(position - 1).getType() == messages
                    .get(position).getType()) &&
                    // 借过来判断是否有时间
                    (holder.chat_top.getVisibility() != View.VISIBLE))) {
				/*
                 * 前后两条消息的type相同，且之间未显示时间时，不重复显示头像及气泡的起始背景
				 */
                holder.other_RelativeLayout.setBackgroundResource(R.drawable.sixin_duihua_other_2);
                holder.otherBackground.setVisibility(View.GONE);
                holder.other_line_top1.setVisibility(View.GONE);
                holder.other_line_top2.setVisibility(View.GONE);
                // If the next message also has the same direction and arrives less than ten
                // minutes later, the middle line links to it. Otherwise the bottom lines close the
                // group. For example, a next message at +9 minutes continues the group, and one at
                // +10 minutes ends it.
                if ((position + 1 < messages.size())
                        && (messages.get(position).getType() == messages
                        .get(position + 1).getType())
                        && ((messages.get(position + 1).getTimestamp() - entity
                        .getTimestamp()) < (10 * 60 * 1000))) {
                    holder.other_line_middle.setVisibility(View.VISIBLE);
                    holder.other_line_bottom1.setVisibility(View.GONE);
                    holder.other_line_bottom2.setVisibility(View.GONE);
                } else {
                    holder.other_line_middle.setVisibility(View.GONE);
                    holder.other_line_bottom1.setVisibility(View.VISIBLE);
                    holder.other_line_bottom2.setVisibility(View.VISIBLE);
                }
            } else {
                // Group start: full bubble with the avatar. Middle and bottom lines stay hidden.
                holder.other_RelativeLayout.setBackgroundResource(R.drawable.sixin_duihua_other_1);
                holder.otherBackground.setVisibility(View.VISIBLE);
                holder.other_line_middle.setVisibility(View.GONE);
                holder.other_line_bottom1.setVisibility(View.GONE);
                holder.other_line_bottom2.setVisibility(View.GONE);
                // The top lines appear only when the next row will continue this group, using the
                // same direction-and-ten-minute rule.
                if ((position + 1 < messages.size())
                        && (messages.get(position).getType() == messages
                        .get(position + 1).getType())
                        && ((messages.get(position + 1).getTimestamp() - entity
                        .getTimestamp()) < (10 * 60 * 1000))) {
                    holder.other_line_top1.setVisibility(View.VISIBLE);
                    holder.other_line_top2.setVisibility(View.VISIBLE);
                } else {
                    holder.other_line_top1.setVisibility(View.GONE);
                    holder.other_line_top2.setVisibility(View.GONE);
                }
            }
        } else if (entity.getType().equals(MessageDirection.SEND)) {
            // Outgoing branch. It mirrors the incoming reset, hiding the incoming containers and
            // every outgoing media widget before revealing one.
            holder.chat_my_text_title.setVisibility(View.GONE);
            holder.myaudiotime.setVisibility(View.GONE);
            holder.mychat_rl.setVisibility(View.VISIBLE);
            holder.other_RelativeLayout1.setVisibility(View.GONE);
            holder.myContent.setVisibility(View.GONE);

            holder.my_RelativeLayout1.setVisibility(View.VISIBLE);
            holder.otherContent.setVisibility(View.VISIBLE);
            holder.myvoice_rl.setVisibility(View.GONE);
            holder.mylocation_rl.setVisibility(View.GONE);
            holder.myImage.setVisibility(View.GONE);
            holder.my_message.setVisibility(View.GONE);
            holder.my_message_email.setVisibility(View.GONE);

            if (entity.getMediaType().equals(MessageType.TEXT)) {
                holder.my_message.setVisibility(View.VISIBLE);
                holder.my_message.setMaxLines(1000);
                holder.my_message
                        .setText((entity.getContent() == null) ? ""
                                        : addSpaceBeforeUrl(entity.getContent()),
                                TextView.BufferType.EDITABLE);
                holder.my_message.setOnLongClickListener(new MyTextLongClickListener(this, position));
                TextViewLinkHandle textViewLinkHandle = new TextViewLinkHandle();
                textViewLinkHandle.handle(activityRef.get(),
                        holder.my_message);
            } else if (entity.getMediaType()
                    .equals(MessageType.AUDIO)) {
                holder.myvoice_rl.setVisibility(View.VISIBLE);
                holder.myaudiotime.setVisibility(View.VISIBLE);
                // Shown as duration plus quote mark, for example 8".
                holder.myaudiotime.setText(entity.getAudioTime()
                        + quoteMark);
                // Same width formula as incoming voice. With W = 720 the step is (360 − 72)/59 =
                // 4, so a 1-second clip is 120 px wide and a 10-second clip is 156 px.
                displayMetrics = activityRef.get()
                        .getResources().getDisplayMetrics();
                // 根据音频的长度重新计算RelativeLayout的宽
                layoutParams = holder.myvoice_rl
                        .getLayoutParams();
                // 定义RelativeLayout的宽
                layoutParams.width = (displayMetrics.widthPixels / 2 - displayMetrics.widthPixels / 10)
                        / 59 * (entity.getAudioTime() - 1) + displayMetrics.widthPixels / 6;
                // 重设RelativeLayout的宽度
                holder.myvoice_rl.setLayoutParams(layoutParams);
                // Unlike incoming voice, a playing outgoing row animates without checking for a
                // cached file or download status.
                if ((audioPlaying) && (playingMessageId == entity.getId())) { // 如果是声音并且正在播放

                    if ((audioPlaying)
                            && (playingMessageId == entity.getId())) {
                        voiceAnimation = new AnimationDrawable();
                        voiceAnimation.setOneShot(false);
                        voiceAnimation.addFrame(activityRef.get()
                                        .getResources()
                                        .getDrawable(R.drawable.voice01),
                                500);
                        voiceAnimation.addFrame(activityRef.get()
                                        .getResources()
                                        .getDrawable(R.drawable.voice02),
                                500);
                        voiceAnimation.addFrame(activityRef.get()
                                        .getResources()
                                        .getDrawable(R.drawable.voice03),
                                500);
                        holder.myvoiceImage
                                .setBackgroundDrawable(voiceAnimation);
                        voiceAnimation.start();
                    }
                } else {
                    holder.myvoiceImage
                            .setBackgroundResource(R.drawable.voice03);
                }
            } else if (entity.getMediaType().equals(MessageType.IMAGE)) {
                holder.myImage.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(entity.getMediaCache())) {
                    ChatImageLoadingListener listener = new ChatImageLoadingListener(
                            this, entity);
                    ImageLoader.getInstance().displayImage(entity.getContent(),
                            holder.myImage,
                            ImageOptions.chatPicOptions,
                            listener);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + entity.getMediaCache(),
                            holder.myImage,
                            ImageOptions.chatPicOptions);
                }
            } else if (entity.getMediaType().equals(MessageType.LOCATION)) {
                // Shows only locationText from the JSON content. Parse errors are only logged.
                holder.mylocation_rl.setVisibility(View.VISIBLE);
                try {
                    JSONObject content = new JSONObject(entity.getContent());
                    holder.my_locationtext.setText(content.getString("locationText"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (entity.getMediaType().equals(MessageType.ARTICAL)) {
                // Same JSON shape as an incoming article. A missing isShowSubject skips both the
                // subject and the body.
                try {
                    JSONObject content = new JSONObject(entity.getContent());
                    boolean isShowSubject = content.getBoolean("isShowSubject");
                    if (isShowSubject) {
                        holder.chat_my_text_title.setVisibility(View.VISIBLE);
                        holder.my_message_title.setVisibility(View.VISIBLE);
                        holder.my_message_title.setText(content.getString("subject"));
                    } else {
                        holder.chat_my_text_title.setVisibility(View.GONE);
                    }
                    holder.my_message_email.setVisibility(View.VISIBLE);
                    holder.my_message_email.setText(content.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // SEND shows the progress bar, SEND_SUCCESS hides both the bar and the failure mark,
            // and SEND_FAIL shows the red mark. Any other status changes neither view.
            if (entity.getStatus().equals(MessageStatus.SEND)) {
                holder.chat_progressBar.setVisibility(View.VISIBLE);
                holder.myImgFail_other.setVisibility(View.GONE);
            } else if (entity.getStatus().equals(MessageStatus.SEND_SUCCESS)) {
                holder.chat_progressBar.setVisibility(View.GONE);
                holder.myImgFail_other.setVisibility(View.GONE);
            } else if (entity.getStatus().equals(MessageStatus.SEND_FAIL)) {
                holder.myImgFail_other.setVisibility(View.VISIBLE);
                holder.chat_progressBar.setVisibility(View.GONE);
            }
            // Same grouping rule as the incoming side. It also relies on chat_top having been
            // decided earlier in this bind.
            if ((position != 0)
                    && ((messages.get(position - 1).getType() == messages
                    .get(position).getType()) &&
                    // 借过来判断是否有时间
                    (holder.chat_top.getVisibility() != View.VISIBLE))) {
				/*
                 * 前后两条消息的type相同，且之间未显示时间时，不重复显示头像及气泡的起始背景
				 */
                holder.my_RelativeLayout.setBackgroundResource(R.drawable.sixin_duihua_me_2);
                holder.myBackground.setVisibility(View.GONE);
                holder.my_line_top1.setVisibility(View.GONE);
                holder.my_line_top2.setVisibility(View.GONE);
                // The group continues into the next row only when that row has the same direction
                // and comes less than ten minutes later.
                if ((position + 1 < messages.size())
                        && (messages.get(position).getType() == messages
                        .get(position + 1).getType())
                        && ((messages.get(position + 1).getTimestamp() - entity
                        .getTimestamp()) < (10 * 60 * 1000))) {
                    holder.my_line_middle.setVisibility(View.VISIBLE);
                    holder.my_line_bottom1.setVisibility(View.GONE);
                    holder.my_line_bottom2.setVisibility(View.GONE);
                } else {
                    holder.my_line_middle.setVisibility(View.GONE);
                    holder.my_line_bottom1.setVisibility(View.VISIBLE);
                    holder.my_line_bottom2.setVisibility(View.VISIBLE);
                }
            } else {
                // Group start on the outgoing side: full bubble and avatar background.
                holder.my_RelativeLayout.setBackgroundResource(R.drawable.sixin_duihua_me_1);
                holder.myBackground.setVisibility(View.VISIBLE);
                holder.my_line_middle.setVisibility(View.GONE);
                holder.my_line_bottom1.setVisibility(View.GONE);
                holder.my_line_bottom2.setVisibility(View.GONE);
                if ((position + 1 < messages.size())
                        && (messages.get(position).getType() == messages
                        .get(position + 1).getType())
                        && ((messages.get(position + 1).getTimestamp() - entity
                        .getTimestamp()) < (10 * 60 * 1000))) {
                    holder.my_line_top1.setVisibility(View.VISIBLE);
                    holder.my_line_top2.setVisibility(View.VISIBLE);
                } else {
                    holder.my_line_top1.setVisibility(View.GONE);
                    holder.my_line_top2.setVisibility(View.GONE);
                }
            }
        }

        // Both text views are set up on every bind, including the one hidden for this direction.
        TextUtil.setup(holder.my_message);
        TextUtil.setup(holder.other_message);

        // 点击事件
        holder.my_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is re-read by position at click time. If the list changed after this
                // row was bound, the click acts on whatever now sits at that position.
                ChatMessage entity = messages.get(position);
                if (entity.getMediaType().equals(MessageType.LOCATION)) {
                    try {
                        JSONObject content = new JSONObject(entity.getContent());
                        String lat = content.optString("latitude");
                        String lon = content.optString("longitude");
                        String text = content.optString("locationText");
                        // Opens the map only when the activity is still alive and both coordinates
                        // are non-empty strings. The address may be empty.
                        if (activityRef.get() != null && !TextUtils.isEmpty(lat)
                                && !TextUtils.isEmpty(lon)) {
                            Intent locationIntent = new Intent(
                                    activityRef.get(),
                                    SoSoMapActivity.class);
                            Bundle dataBundle = new Bundle();
                            dataBundle.putString("lat", lat);
                            dataBundle.putString("lon", lon);
                            dataBundle.putString("address", text);
                            locationIntent
                                    .putExtras(dataBundle);
                            activityRef.get().startActivity(locationIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (entity.getMediaType() == MessageType.IMAGE) {
                    Intent intent = new Intent(activityRef.get(),
                            ChatImageActivity.class);

                    // Without a local cache the viewer gets type "receive" and the remote content
                    // URL. Otherwise it gets type "send" and the cached file path.
                    if (TextUtils.isEmpty(messages.get(position).getMediaCache())) {
                        intent.putExtra("type", "receive");
                        intent.putExtra("path", messages.get(position).getContent());
                    } else {
                        intent.putExtra("type", "send");
                        intent.putExtra("path", messages.get(position).getMediaCache());
                    }
                    activityRef.get().startActivity(intent);
                } else if (entity.getMediaType() == MessageType.AUDIO) {
                    // The same stop/start logic as toggleAudioPlayback. This path sets only the
                    // AudioPlayer listener and does not set a VoiceMessageListener on
                    // AudioMessageManager.
                    if ((audioPlaying)
                            && (playingMessageId == entity.getId())) {
                        // 停止播放声音
                        // 播放动画停止
                        if (voiceAnimation != null) {
                            // Leaving the third frame selected before stopping matches the idle
                            // image used for voice rows.
                            voiceAnimation.selectDrawable(2);
                            voiceAnimation.stop();
                            voiceAnimation = null;
                        }

                        // 设置状态
                        audioPlaying = false;
                        audioStopped = false;
                        AudioMessageManager.getInstance()
                                .stopAudio(entity);
                    } else {
                        audioPlaying = true;
                        audioStopped = false;
                        // 播放动画停止
                        if (voiceAnimation != null) {
                            voiceAnimation.selectDrawable(2);
                            voiceAnimation.stop();
                            voiceAnimation = null;
                        }
                        // The id is recorded before playAudio, so the next redraw animates this
                        // row.
                        playingMessageId = entity.getId();
                        VoicePlayListener listener = new VoicePlayListener(
                                ChatMsgViewAdapter.this);
                        AudioMessageManager.getInstance();
                        AudioPlayer.getInstance()
                                .setListener(listener);
                        AudioMessageManager.getInstance().playAudio(entity);
                    }
                } else if (entity.getMediaType() == MessageType.ARTICAL) {
                    Intent intent = new Intent(activityRef.get(),
                            ChatDetailsActivity.class);
                    intent.putExtra("fromMyself", true);
                    intent.putExtra("ChatMessage", (Parcelable) entity);
                    // Request code 1107 identifies the article details result, which the activity
                    // receives.
                    activityRef.get().startActivityForResult(intent, 1107);
                }
            }
        });

        // Long-click handlers receive the position and resolve the message themselves when they
        // fire.
        holder.my_RelativeLayout.setOnLongClickListener(new MyBubbleLongClickListener(this, position));

        holder.other_RelativeLayout.setOnLongClickListener(new OtherBubbleLongClickListener(this, position));

        // Captures this bind's holder so a retry loads into the view that was clicked. If the row
        // is later recycled, that view may be showing another message.
        final ChatItemViews clickedHolder = holder;
        holder.other_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessage entity = messages.get(position);
                if (entity.getMediaType().equals(MessageType.LOCATION)) {
                    try {
                        JSONObject content = new JSONObject(entity.getContent());
                        String lat = content.optString("latitude");
                        String lon = content.optString("longitude");
                        String text = content.optString("locationText");
                        if (activityRef.get() != null && !TextUtils.isEmpty(lat)
                                && !TextUtils.isEmpty(lon)) {
                            Intent locationIntent = new Intent(
                                    activityRef.get(),
                                    SoSoMapActivity.class);
                            Bundle dataBundle = new Bundle();
                            dataBundle.putString("lat", lat);
                            dataBundle.putString("lon", lon);
                            dataBundle.putString("address", text);
                            locationIntent
                                    .putExtras(dataBundle);
                            activityRef.get().startActivity(locationIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (entity.getMediaType() == MessageType.IMAGE) {
                    // Clicking a failed image retries the download into this row. Otherwise the
                    // viewer opens, unless the image is still downloading.
                    if (entity.getStatus() == MessageStatus.DOWNLOAD_FAIL) {
                        ChatImageLoadingListener listener = new ChatImageLoadingListener(
                                ChatMsgViewAdapter.this, entity);
                        ImageLoader.getInstance().displayImage(entity.getContent(),
                                clickedHolder.otherImage,
                                ImageOptions.chatPicOptions,
                                listener);
                    } else {
                        if (entity.getStatus() != MessageStatus.DOWNLOAD) {
                            Intent intent = new Intent(activityRef.get(),
                                    ChatImageActivity.class);
                            intent.putExtra("type", "receive");
                            intent.putExtra("path", entity.getContent());
                            activityRef.get().startActivity(intent);
                        }
                    }
                } else if (entity.getMediaType() == MessageType.AUDIO) {
                    // The position and message are recorded in adapter fields before toggling, so
                    // other handlers can read what was last tapped.
                    ChatMsgViewAdapter.this.selectedPosition = position;
                    ChatMsgViewAdapter.this.selectedMessage = entity;
                    toggleAudioPlayback(ChatMsgViewAdapter.this.selectedMessage);
                } else if (entity.getMediaType() == MessageType.ARTICAL) {
                    Intent intent = new Intent(activityRef.get(),
                            ChatDetailsActivity.class);
                    intent.putExtra("fromMyself", false);
                    intent.putExtra("ChatMessage", (Parcelable) entity);
                    activityRef.get().startActivityForResult(intent, 1107);
                } else if (entity.getMediaType() == MessageType.FEE_INSUFFICIENT) {
                    activityRef.get().startActivity(new Intent(activityRef.get(),
                            CommodityDetailActivity.class));
                } else if (entity.getMediaType() == MessageType.RECOG_SUCCESS) {
                    // Only a verification status of 2 opens the verification screen. Any other
                    // value shows an invalid-message toast.
                    int verStatus = UserDao.getVeriStatus(activityRef.get(),
                            currentUserId);
                    if (2 == verStatus) {
                        DealVerificationActivity.start(activityRef.get(),
                                verStatus);
                    } else {
                        ToastUtil.showMessage(activityRef.get(), activityRef.get().getString(R.string.toast_message_invalid));
                    }
                } else if (entity.getMediaType() == MessageType.MEMBER_EXPIRE) {
                    activityRef.get().startActivity(new Intent(activityRef.get(),
                            CommodityDetailActivity.class));
                }
            }
        });

        // 点击红色感叹号时的处理
        holder.myImgFail_other.setOnClickListener(new View.OnClickListener() {
            // Inside this anonymous class, this is the click listener, not the adapter, so both
            // dialog listeners are constructed with it.
            @Override
            public void onClick(View v) {
                // 弹出重发确认框
                new AlertDialogBuilder(activityRef.get()).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(activityRef.get().getString(R.string.resendmessage))
                        .setMessage(activityRef.get().getString(R.string.resendstr))
                        .setNegativeButton(activityRef.get().getString(R.string.no), new ResendCancelListener(this))
                        .setPositiveButton(activityRef.get().getString(R.string.yes), new ResendConfirmListener(this))
                        .show();
            }
        });

        // Setting an empty listener makes the incoming failure mark clickable, but a click on it
        // does nothing.
        holder.imgFail_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 设置付信件
        holder.chat_mark.setVisibility(View.GONE);
        // A null context only skips the text colour. The mark text and visibility are still set.
        Context context = activityRef.get();

        // Fee marks are hidden by default and shown for fee or fee_reply messages, each with its
        // own colour and label.
        if (entity.getMarkType() == MessageFeeType.fee) {
            holder.chat_mark.setVisibility(View.VISIBLE);
            if (context != null) {
                holder.chat_mark.setTextColor(context.getResources().getColor(R.color.font_orange_1));
            }
            holder.chat_mark.setText(R.string.mark_need_fee);
        } else if (entity.getMarkType() == MessageFeeType.fee_reply) {
            holder.chat_mark.setVisibility(View.VISIBLE);
            if (context != null) {
                holder.chat_mark.setTextColor(context.getResources().getColor(R.color.font_green_1));
            }
            holder.chat_mark.setText(R.string.mark_fee_reply);
        }
        return convertView;
    }

    /**
     * 显示消息操作菜单(删除，可选复制)
     */
    public final void showMessageMenu(boolean isPicTranslated, final int position) {
        // The copy entry is offered only when isPicTranslated is true, so the menu has one item or
        // two: delete first, then copy. The context must still exist, because getString is called
        // on it directly.
        Context ctx = activityRef.get();
        String[] menus = null;
        if (isPicTranslated) {
            menus = new String[]{ctx.getString(R.string.delete),
                    ctx.getString(R.string.copy)};
        } else {
            menus = new String[]{ctx.getString(R.string.delete)};
        }

        // MessageMenuListener receives the position and context, so it acts on the list entry at
        // that index when an item is chosen.
        JwAlertDialog dialog = new AlertDialogBuilder(ctx).setTitle(ctx.getString(R.string.operate))
                .setItems(menus, new MessageMenuListener(this, position, ctx)).create();
        // The menu can be dismissed by touching outside it or by pressing back.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 切换声音播放状态(开始播放/停止播放)
     */
    public final void toggleAudioPlayback(ChatMessage entity) {
        // If this message is already playing, the call stops it. Otherwise it stops the current
        // animation, records the new message as playing, installs fresh listeners and starts
        // playback. Only Resources.NotFoundException is caught.
        try {
            if ((audioPlaying) && (playingMessageId == entity.getId())) {
                // 停止播放声音
                // 播放动画停止
                if (voiceAnimation != null) {
                    voiceAnimation.selectDrawable(2);
                    voiceAnimation.stop();
                    voiceAnimation = null;
                }
                // 设置状态
                audioStopped = false;
                audioPlaying = false;
                AudioMessageManager.getInstance().stopAudio(entity);
            } else {
                // The shared animation is stopped only while something is marked as playing. This
                // method does not call stopAudio for the previous message before starting the new
                // one.
                if ((audioPlaying) && voiceAnimation != null) {
                    // 播放动画停止
                    voiceAnimation.selectDrawable(2);
                    voiceAnimation.stop();
                    voiceAnimation = null;
                }
                audioPlaying = true;
                audioStopped = false;
                // Recorded before playback starts, so a redraw shows the animation on the new row.
                playingMessageId = entity.getId();

                VoiceMessageListener listener = new VoiceMessageListener(
                        this);
                VoicePlayListener pListener = new VoicePlayListener(
                        this);
                // Both listeners are replaced on every start, so events from the player always
                // reach the current instance of this adapter.
                AudioMessageManager.getInstance().setListener(listener);
                AudioMessageManager.getInstance();
                AudioPlayer.getInstance().setListener(pListener);
                AudioMessageManager.getInstance().playAudio(entity);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first message with a matching id. It never returns null; with
     * no match the caller gets a new, empty ChatMessage.
     */
    private ChatMessage findMessageById(long id) {
        ChatMessage message = new ChatMessage();
        for (int i = 0; i < messages.size(); i++) {
            if (id == messages.get(i).getId()) {
                message = messages.get(i);
                break;
            }
        }
        return message;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 加速度感应器
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            int x = (int) event.values[0];// X轴
            int y = (int) event.values[1];// Y轴
            int z = (int) event.values[2];// Z轴

            if (x >= -10 && x <= 10 && y >= -5 && -5 <= z && z <= 5) {
                isFlat = true;
            } else {
                isFlat = false;
            }
        }
        // 环境光线强度
        if (event.sensor.getType() == Sensor.TYPE_LIGHT && !ChatActivity.isFirstLoad) {
            // 光线较暗时切换为听筒播放，否则切回扬声器播放
            if (event.values[0] < 45) {
                // Below 45 lux, playback on the music stream is switched to stream 0, the value of
                // AudioManager.STREAM_VOICE_CALL. The current message is played again on the new
                // stream.
                if (audioPlaying && (AudioPlayer.getInstance().
                        getStreamType() ==
                        AudioManager.STREAM_MUSIC)) {
                    AudioPlayer.getInstance().setStreamType(
                            0);
                    AudioMessageManager.getInstance().playAudio(findMessageById(playingMessageId));
                    if (activityRef.get() != null) {
                        activityRef.get().notifyLoadFinished();
                    }

                    // The flag records that a dark switch happened. The bright branch then
                    // notifies the activity once and clears it.
                    ChatActivity.isSendingEnabled = true;
                }
            } else {
                // At 45 lux or more, playback on stream 0 is switched back to the music stream and
                // the current message is played again. For example, 30 lux and then 60 lux during
                // one clip switch the stream twice.
                if (audioPlaying && (AudioPlayer.getInstance()
                        .getStreamType() == 0)) {
                    AudioPlayer.getInstance()
                            .setStreamType(AudioManager.STREAM_MUSIC);
                    AudioMessageManager.getInstance().playAudio(findMessageById(playingMessageId));
                    if (ChatActivity.isSendingEnabled) {
                        if (activityRef.get() != null) {
                            activityRef.get().notifyLoadError();
                        }
                        ChatActivity.isSendingEnabled = false;
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored; only the values in onSensorChanged matter.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Must be called when the chat screen is done with the adapter, because the constructor
     * registers the listener. Any exception from unregistering is swallowed.
     */
    public final void unregisterSensors() {
        try {
            sensorManager.unregisterListener(this, lightSensor);
            sensorManager.unregisterListener(this, accelerometer);
        } catch (Exception ignored) {
        }
    }

    private static String addSpaceBeforeUrl(String text) {
        return text.replace("http://", " http://");
    }
}
