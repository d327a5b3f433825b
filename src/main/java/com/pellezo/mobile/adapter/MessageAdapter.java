/*
 * Renders a message list in which each MessageEntity row gets an icon, a one-line summary, a
 * sender label, a relative time, an unread badge and a VIP tag. The entity's senderName carries a
 * MessageType name, and that name decides which icon and which text parser apply. Structured
 * notices keep JSON in the mark field, which parseSubject, parseTitle and buildShipinText read.
 * Rows are recycled through a MessageViewHolder kept in each view's tag.
 */
package com.pellezo.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.MessageEntity;
import com.pellezo.mobile.util.DateFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the caller's later edits appear after
     * notifyDataSetChanged; it may be null, in which case getCount reports 0.
     */
    List<MessageEntity> messages;
    Context context;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MessageEntity> pMessages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messages = pMessages;
    }

    @Override
    public final int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public final Object getItem(int pPosition) {
        return messages.get(pPosition);
    }

    @Override
    public final long getItemId(int pPosition) {
        return pPosition;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        // Guard: a position at or past the list size yields null instead of an
        // IndexOutOfBoundsException.
        if (pPosition >= messages.size())
            return null;
        MessageViewHolder holder;
        View convertView;
        MessageEntity message = messages.get(pPosition);
        // On first use a row is inflated once and its child views are cached in a
        // MessageViewHolder stored as the tag; recycled rows read the holder back.
        if (pConvertView == null) {
            holder = new MessageViewHolder(this);
            convertView = inflater.inflate(R.layout.item_message_detail, null);
            holder.topView = convertView.findViewById(R.id.top_view);
            holder.bottomView = convertView.findViewById(R.id.bottom_view);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content1Line = (TextView) convertView.findViewById(R.id.message_content_1line);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
            holder.newMessageCount = (TextView) convertView.findViewById(R.id.new_message_count);
            holder.newMessageCountMore = (TextView) convertView.findViewById(R.id.new_message_count_more);
            holder.messageEntity = (RelativeLayout) convertView.findViewById(R.id.message_entity);
            holder.vipTag = (ImageView) convertView.findViewById(R.id.tag_vip);
            convertView.setTag(holder);
        } else {
            convertView = pConvertView;
            holder = (MessageViewHolder) pConvertView.getTag();
        }

        // The top spacer shows only on the first row and the bottom spacer only on the last. With
        // three messages, row 0 shows the top one and row 2 the bottom one, and a single message
        // shows both.
        if (pPosition > 0) {
            holder.topView.setVisibility(View.GONE);
        } else {
            holder.topView.setVisibility(View.VISIBLE);
        }

        if (pPosition < messages.size() - 1) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        // senderName holds a MessageType name. Each listed system type gets a bundled icon, and
        // anything else loads groupId as an image URI through ImageLoader.
        if (MessageType.FOLLOW.name().equals(message.getSenderName())) {
            holder.avatar.setImageResource(R.drawable.guan_zhu_ti_xing);
        } else if (MessageType.COMMENT.name().equals(message.getSenderName())) {
            holder.avatar.setImageResource(R.drawable.ping_lun_ti_xing);
        } else if (MessageType.REPOST.name().equals(message.getSenderName())) {
            holder.avatar.setImageResource(R.drawable.zhuan_fa_ti_xing);
        } else if (MessageType.NEWS.name().equals(message.getSenderName())) {
            holder.avatar.setImageResource(R.drawable.guan_yu_wo_de_xin_wen);
        } else if (MessageType.CONNECTION.name().equals(message.getSenderName())) {
            holder.avatar.setImageResource(R.drawable.ren_mai_ti_xing);
        } else if (MessageType.RECOMMEND.name().equals(message.getSenderName())) {
            holder.avatar.setImageResource(R.drawable.tui_jian_guan_zhu);
        } else if (MessageType.ATMESSAGE.name().equals(message.getSenderName())) {
            holder.avatar.setImageResource(R.drawable.at_message);
        } else if (MessageType.CHANGE_CONTENT.name().equals(message.getSenderName())) {
            holder.avatar.setImageResource(R.drawable.xiaoxi_invite);
        } else if (MessageType.SHIPIN_NOTIFY.name().equals(message.getSenderName())) {
            holder.avatar.setImageResource(R.drawable.shipinshenhe);
        } else {
            ImageLoader.getInstance().displayImage(message.getGroupId(), holder.avatar);
        }
        // Article messages keep JSON in mark and show its subject or content, and the listed
        // notice types show the JSON title; everything else is handled below.
        if (MessageType.ARTICAL.name().equals(message.getSenderName())) {
            holder.content1Line.setText(parseSubject(message.getMark()));
        } else if (Arrays.asList(MessageType.RECOG_SUCCESS.name(), MessageType.RECOG_FAIL.name(),
                MessageType.COMMENT_NOTIFY.name(), MessageType.COMMENT_READ.name(),
                MessageType.FEE_CHARGE_SUCCESS.name(), MessageType.FEE_DEDUCT_SUCCESS.name(),
                MessageType.FEE_INSUFFICIENT.name(), MessageType.MEMBER_EXPIRE.name(),
                MessageType.WELCOME.name(), MessageType.RENZHENG_OK.name(),
                MessageType.MOBILE_SYTZ.name()).contains(message.getSenderName())) {
            holder.content1Line.setText(parseTitle(message.getMark()));
        } else {
            // For types accepted by isValidType, the first targetId.length() characters and the
            // last avatar.length() characters of mark are tinted blue. For example, mark "Amy
            // followed you, Bob" (21 chars) with targetId "Amy" and avatar "Bob" tints 0..3 and
            // 18..21.
            if (MessageEntity.isValidType(message.getSenderName())) {
                int total = message.getMark().length();
                SpannableString ss;
                if (!TextUtils.isEmpty(message.getTargetId())) {
                    ss = new SpannableString(message
                            .getMark());
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
                    // the span is not tinted.
                    ss.setSpan(new ForegroundColorSpan(Color.rgb(76, 113, 196)), 0, message
                            .getTargetId().length(), 33);
                    if (!TextUtils.isEmpty(message.getAvatar())) {
                        ss.setSpan(new ForegroundColorSpan(Color.rgb(76, 113, 196)), total
                                - message.getAvatar().length(), total, 33);
                    }
                    holder.content1Line.setText(ss);
                } else {
                    ss = new SpannableString(message
                            .getMark());
                    if (!TextUtils.isEmpty(message.getAvatar())) {
                        ss.setSpan(new ForegroundColorSpan(Color.rgb(76, 113, 196)), total
                                - message.getAvatar().length(), total, 33);
                    }
                    holder.content1Line.setText(ss);
                }
            } else if (MessageType.CHANGE_CONTENT.name().equals(message.getSenderName())) {
                holder.content1Line.setText(context.getString(R.string.recommend_pellezo));
            } else if (MessageType.SHIPIN_NOTIFY.name().equals(message.getSenderName())) {
                // buildShipinText also stores the JSON status in localTime, so it has to run
                // before the check below reads it. If mark is not JSON, the raw mark is shown and
                // localTime keeps its old value.
                String text = buildShipinText(message.getMark(), message);
                SpannableString ss = null;
                int titleLength = text.length();
                ss = new SpannableString(text);
                ForegroundColorSpan color = null;
                if("1".equals(message.getLocalTime())) {
                    color = new ForegroundColorSpan(Color.rgb(0,139,0));// 如果是判断为成功则设置成绿色
                } else {
                    color = new ForegroundColorSpan(Color.RED);
                }
                // Tints three characters ending three before the end; for a 20-character text that
                // is characters 14, 15 and 16.
                ss.setSpan(color,
                        titleLength-6, titleLength - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content1Line.setText(ss);
            }
            else {
                holder.content1Line.setText(message.getMark());
            }
        }
        // Invite and video-audit rows get fixed labels. Other rows show remark, cut to its first 9
        // characters plus "..." when it has 10 or more, so "Christopher" becomes "Christoph...".
        if(MessageType.CHANGE_CONTENT.name().equals(message.getSenderName())) {
            holder.name.setText(context.getString(R.string.invite_friend));
        } else if(MessageType.SHIPIN_NOTIFY.name().equals(message.getSenderName())) {
            holder.name.setText(context.getString(R.string.video_audit));
        }
        else{
            String note = message.getRemark();
            if (note.length() >= 10) {
                note = note.substring(0, 9) + "...";
            }
            holder.name.setText(note);
        }
        // content holds the message time as a numeric string; a non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        holder.time.setText(DateFormatter.formatTimeAgo(context, Long.valueOf(message.getContent())));
        // direction is read as the unread count: 1 to 9 shows in newMessageCount, 10 or more (say
        // 12) shows in newMessageCountMore, and 0 or less hides both badges.
        int count = message.getDirection();
        if (count > 0) {
            if (count < 10) {
                holder.newMessageCountMore.setVisibility(View.GONE);
                holder.newMessageCount.setVisibility(View.VISIBLE);
                holder.newMessageCount.setText(count + "");
            } else {
                holder.newMessageCount.setVisibility(View.GONE);
                holder.newMessageCountMore.setVisibility(View.VISIBLE);
                holder.newMessageCountMore.setText(count + "");
            }
        } else {
            holder.newMessageCountMore.setVisibility(View.GONE);
            holder.newMessageCount.setVisibility(View.GONE);
        }
        // Only a sequence of exactly 1 shows the VIP tag.
        if (message.getSequence() == 1) {
            holder.vipTag.setVisibility(View.VISIBLE);
        } else {
            holder.vipTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Reads mark as JSON. When isShowSubject is true it returns subject, falling back to content
     * if subject is empty; otherwise it returns content, so
     * {"isShowSubject":true,"subject":"","content":"Hi"} gives "Hi". Invalid JSON, or a missing
     * isShowSubject (getBoolean throws), returns the input unchanged.
     */
    private static String parseSubject(String subject){
        try {
            JSONObject object = new JSONObject(subject);
            if(object.getBoolean("isShowSubject")) {
                subject = object.optString("subject");
                if(TextUtils.isEmpty(subject)) {
                    subject = object.optString("content");
                }
            } else {
                subject = object.optString("content");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subject;
    }

    /**
     * Returns the JSON title field, or an empty string when it is absent (optString's default);
     * input that is not JSON comes back unchanged.
     */
    private static String parseTitle(String mark) {
        try {
            JSONObject object = new JSONObject(mark);
            return object.optString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mark;
    }

    /**
     * Builds the video-audit line as the quoted description, a space and the success or failure
     * string. As a side effect it writes the JSON status into message.localTime, which is an empty
     * string when status is absent.
     */
    private String buildShipinText(String string, MessageEntity message) {
        String result = string;
        try {
            JSONObject object = new JSONObject(string);
            String desc = object.optString("desc");
            String auditStatus = object.optString("status");
            message.setLocalTime(auditStatus);
            String success = "";
            if(TextUtils.isEmpty(desc)) {
               desc = context.getString(R.string.video_no_desc);
            } else {
               // Descriptions over 9 characters are cut to 9 plus "...", so "My holiday trip"
               // becomes "My holida...".
               if(desc.length() > 9) {
                   desc = desc.substring(0, 9) + "...";
               }
            }
            if("1".equals(auditStatus)) {
               success = context.getString(R.string.video_audit_success);
            } else {
               success = context.getString(R.string.video_audit_fail);
            }
            result = "\"" + desc + "\" " + success;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
