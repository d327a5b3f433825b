/*
 * Turns a notification poll into database rows and side effects. parseJson walks "data.notifys"
 * and formats a localized summary for each notice type into a ContentValues row. Along the way it
 * tracks whether anything is unread and which unread notice is newest, and collects the ids of
 * read notices not yet stored locally. "data.recommends" then becomes a second ContentValues
 * array. The method also writes several values through PreferenceUtil and may post a "new_fans"
 * event on EventBus. The per-notice fields serve as scratch state that each loop pass overwrites,
 * and buildEntity reads them, so it must run right after they are filled.
 */
package com.pellezo.mobile.model.response;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.MessageEntity;
import com.pellezo.mobile.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息对象
 */
public class NotifyResponse extends BaseResponse implements ApiResponse, JsonParser {

	private String userId;//当前用户id
	private String maxId;//最新消息Id
	private int type;//消息类型
	private String createTime;//消息创建时间
	private int totalCount;//消息总数
	private int unreadCount;//消息未读数
	private String name;
	private String typeName;//消息类型名称
	private String resourceId;//资源id
	private int resourceType;//资源类型 
	private String resourceTitle;//资源标题
	private String userNames;//用户名称，最多2个
	private String content;//根据不同的消息类型和总数,拼出来的消息内容
	private String updateTime;//最近更新时间
	
	private String pushText;//推送语句
	
	//推荐部分
	private String targetUserId;
	private String title;
	private String company;
	private String msgId;
	private String userName;
	private String headUrl;
	private String channel;
	private int followType;
	private String department;
	private int vip;
	
	/**
	 * Set to the application instance the first time a notice is formatted, then reused for string
	 * lookups.
	 */
	private Context context;
	/**
	 * Holds one slot per array element; slots for elements that are not JSON objects stay null.
	 */
	private ContentValues[] notifyValues;
	private ContentValues[] recommendValues;
	private boolean unread = false;//是否存在未读消息
	private String latestUpdate;
	/**
	 * Comma-separated maxIds of read notices that have no matching conversation row yet.
	 */
	private String unreadIds;
	
	/**
	 * The unread notice with the largest createTime seen during this parse, or null if nothing is
	 * unread.
	 */
	private MessageEntity latestEntity;
	
	private int clickTo = 0;//点击未读条目的跳转目标
	private int feedUnRead = 0;//未读动态数
	private int commentUnRead = 0;//未读评论数
	
	@Override
	public ApiResponse parse(JSONObject object) {
		return parseJson(object);
	}
	
	@Override
	public BaseResponse parseResponse(JSONObject json) {
		return parseJson(json);
	}

	public NotifyResponse parseJson(JSONObject json) {
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		JSONObject data = json.optJSONObject("data");
		
		// Resets the per-call state. The user id comes from preferences and defaults to "0".
		userId = PreferenceUtil.getString("userID", "0");
		unread = false;
		latestUpdate = "";
		latestEntity = null;
		int newFansCount = 0;
		unreadIds = "";
		boolean pushNew = false;
		if(data != null)
		{
			if(data.has("notifys") && !data.isNull("notifys"))
			{
				JSONArray notifys = data.optJSONArray("notifys");
				int size = notifys.length();
				if(size > 0)
				{
					notifyValues = new ContentValues[size];
					
					for(int i = 0; i < size; i ++)
					{
						JSONObject jo = notifys.optJSONObject(i);
						if(jo != null)
						{
							maxId = jo.optString("maxId");
							type = jo.optInt("type");
							createTime = jo.optString("createTime");
							resourceId = jo.optString("resourceId");
							totalCount = jo.optInt("totalCount");
							unreadCount = jo.optInt("unreadCount");
							resourceType = jo.optInt("resourceType");
							resourceTitle = jo.optString("resourceTitle");
							updateTime = jo.optString("updateTime");
							// Keeps the largest updateTime, compared as Long. "1700" followed by
							// "1650" keeps "1700". An empty or non-numeric updateTime makes
							// Long.valueOf throw NumberFormatException.
							if(TextUtils.isEmpty(latestUpdate) || Long.valueOf(latestUpdate) < Long.valueOf(updateTime))
								latestUpdate = updateTime;
							
							JSONArray un = jo.optJSONArray("userNames");
							int len = 0;
							// total and resTitle are the values passed as format arguments to the
							// content strings below.
							int total = totalCount;
							String resTitle = resourceTitle;
							// Reset for each notice so that names from the previous notice do not
							// carry over.
							userNames = "";
							
							if(context == null)
								context = JwApplication.getInstance();
							
							if(un != null)
							{
								int us = un.length();
								// Joins at most two names with "、"; ["A","B","C"] gives "A、B".
								len = us > 2 ? 2 : us;
								for(int j = 0; j < len; j ++)
								{
									userNames += un.optString(j);
									if(j < len - 1)
										userNames += "、";
								}
							}
							
							// The type code selects the MessageType name, a title and a content
							// template. For most types, total > 1 picks the template that includes
							// the count, and otherwise the single-actor template. Type 10003
							// always uses the count template, and unknown codes blank all three
							// strings.
							switch(type)
							{
							case 10000:
								typeName = MessageType.FOLLOW.name();
								name = context.getString(R.string.guanzhu_tixing);
								content = total > 1 ? context.getString(R.string.content_guanzhu, userNames, total) : context.getString(R.string.content_guanzhu_1, userNames);
								break;
							case 10001:
								typeName = MessageType.COMMENT.name();
								name = context.getString(R.string.pinglun_tixing);
								content = total > 1 ? context.getString(R.string.content_pinglun, userNames, total, resTitle) : context.getString(R.string.content_pinglun_1, userNames, resTitle);
								break;
							case 10002:
								typeName = MessageType.REPOST.name();
								name = context.getString(R.string.zhuanfa_tixing);
								content = total > 1 ? context.getString(R.string.content_zhuanfa, userNames, total, resTitle) : context.getString(R.string.content_zhuanfa_1, userNames, resTitle);
								break;
							case 10003:
								typeName = MessageType.NEWS.name();
								name = context.getString(R.string.news_about_me);
								content = context.getString(R.string.content_xinwen, total);
								break;							
							case 10005:
								typeName = MessageType.CONNECTION.name();
								name = context.getString(R.string.renmai_tixing);
								content = total > 1 ? context.getString(R.string.content_renmai, userNames, total) : context.getString(R.string.content_renmai_1, userNames);
								break;
							case 10006:
								typeName = MessageType.ATMESSAGE.name();
								name = context.getString(R.string.at_about_me);
								// Type 10006 also stores the jump target and the two unread counts
								// in preferences under the keys written here.
								clickTo = jo.optInt("clickTo");
								commentUnRead = jo.optInt("comUnRead");
								feedUnRead = jo.optInt("feedUnRead");
								PreferenceUtil.putInt("clickTo", clickTo);
								PreferenceUtil.putInt("commentUnRean", commentUnRead);
								PreferenceUtil.putInt("feedUnRead", feedUnRead);
								
								content = total > 1 ? context.getString(R.string.content_AT, userNames, total) : context.getString(R.string.content_AT_1, userNames);
								break;
							default:
								typeName = "";
								name = "";
								content = "";
								break;
							}
							// Builds the row for this notice. Note that the "updateTime" column is
							// filled from createTime.
							notifyValues[i] = new ContentValues();
							notifyValues[i].put("userId", userId);
							notifyValues[i].put("messageId", maxId);
							notifyValues[i].put("type", typeName);
							notifyValues[i].put("updateTime", createTime);
							notifyValues[i].put("totalCount", totalCount);
							notifyValues[i].put("unreadCount", unreadCount);
							notifyValues[i].put("userNames", userNames);
							notifyValues[i].put("resourceId", resourceId);
							notifyValues[i].put("resourceType", resourceType);
							notifyValues[i].put("resourceTitle", resourceTitle);
							notifyValues[i].put("content", content);
							notifyValues[i].put("name", name);
							
							// Any unread notice sets unread. Type 10000 also counts a new fan and
							// saves a non-empty pushText under a per-user key.
							if(unreadCount > 0)
							{
								unread = true;
								if(type == 10000)
								{
									pushNew = true;
									newFansCount++;
									pushText = jo.optString("pushText");								
									if(!TextUtils.isEmpty(pushText))
									{
										PreferenceUtil.putString(userId + "_push_text", pushText);
										PreferenceUtil.commit();
									}
								}
								
								if(latestEntity == null)
									latestEntity = buildEntity();
								else
								{
									// buildEntity stores createTime in the entity's content, so
									// this compares the earlier notice's createTime with the
									// current one as Long values. The newer notice replaces the
									// stored entity.
									if(Long.valueOf(latestEntity.getContent()) < Long.valueOf(createTime))
										latestEntity = buildEntity();
								}
							}
							else if(type != 10005)
							{
								// For read notices other than type 10005, this looks for a
								// conversation row with the same userId and messageId. Both values
								// are quoted with sqlEscapeString, and the cursor is closed once
								// it has been counted.
								boolean exist = false;
								Cursor c = ConversationDao.queryConversationCursor(JwApplication.getInstance(), null, "userId=" + DatabaseUtils.sqlEscapeString(userId) + " and messageId=" + DatabaseUtils.sqlEscapeString(maxId), null, null);
								if(c != null)
								{
									if(c.getCount() > 0)
										exist = true;
									c.close();
								}
								
								if(!exist)
								{
									// The first id goes in without a comma; after "11", the next
									// id gives "11,12".
									if("".equals(unreadIds))
										unreadIds += maxId;
									else
									{
										unreadIds += ",";
										unreadIds += maxId;
									}
								}
							}
						}
					}
					// Runs only when the notice array is non-empty, and saves the newest
					// updateTime under a per-user key.
					PreferenceUtil.putString(userId + "_last_update_time", latestUpdate);
					PreferenceUtil.commit();
					// When at least one unread follow notice appeared, this stores the fan count
					// as text and posts "new_fans".
					if(pushNew)
					{
						PreferenceUtil.putString(userId + "_new_fans", "" + newFansCount);
						PreferenceUtil.commit();
						de.greenrobot.event.EventBus.getDefault().post("new_fans");
					}
				}
			}
		}
		
		if(data != null)
		{
			if(data.has("recommends") && !data.isNull("recommends"))
			{
				JSONArray recommends = data.optJSONArray("recommends");
				// recommendValues is allocated only for a non-empty array; the loop below does not
				// run otherwise.
				int recommendCount = recommends.length();
				if(recommendCount > 0)
					recommendValues = new ContentValues[recommendCount];
				
				for(int i = 0; i < recommendCount; i ++)
				{
					JSONObject ju = recommends.optJSONObject(i);
					if(ju != null)
					{
						targetUserId = ju.optString("userId");
						title = ju.optString("title");
						company = ju.optString("company");
						msgId = ju.optString("msgId");
						userName = ju.optString("userName");
						headUrl = ju.optString("headUrl");
						channel = ju.optString("from");
						followType = ju.optInt("followType");
						department = ju.optString("department");
						// The boolean vip flag is stored as 1 or 0 in the "isVip" column.
						vip = ju.optBoolean("vip") ? 1 : 0;
						
						recommendValues[i] = new ContentValues();
						recommendValues[i].put("userId", userId);
						recommendValues[i].put("targetId", targetUserId);
						recommendValues[i].put("userName", userName);
						recommendValues[i].put("headUrl", headUrl);
						recommendValues[i].put("title", title);
						recommendValues[i].put("company", company);
						recommendValues[i].put("followType", followType);
						recommendValues[i].put("channel", channel);
						recommendValues[i].put("messageId", msgId);
						recommendValues[i].put("department", department);
						recommendValues[i].put("isVip", vip);
					}
				}
			}
		}
		
		return this;
	}

	/**
	 * Packs the current scratch fields into MessageEntity setters whose names do not match the
	 * data: userId goes to messageType, maxId to sender, createTime to content, content to mark,
	 * and so on. Any reader must unpack them with the same mapping.
	 */
	private MessageEntity buildEntity() {
		MessageEntity entity = new MessageEntity();
		entity.setMessageType(userId);
		entity.setSender(maxId);
		entity.setTimestamp(resourceId);
		entity.setAvatar(resourceTitle);
		entity.setMediaType(resourceType);
		entity.setStatus(totalCount);
		entity.setDirection(unreadCount);
		entity.setContent(createTime);
		entity.setTargetId(userNames);
		entity.setRemark(name);
		entity.setSenderName(typeName);
		entity.setMark(content);
		
		return entity;
	}
	
	public final ContentValues[] getNotifyValues() {
		return notifyValues;
	}

	public final ContentValues[] getRecommendValues() {
		return recommendValues;
	}
	
	public final boolean hasUnread() {
		return unread;
	}

	public final MessageEntity getLatestEntity() {
		return latestEntity;
	}

	public final String getUnreadIds() {
		return unreadIds;
	}

}
