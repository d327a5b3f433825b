/*
 * Runs one background thread that takes chat messages from a queue and turns them into stored and
 * broadcast messages. Incoming XMPP messages and locally sent ones are wrapped and handed to a
 * single-thread executor as AddMessageTask. The run loop removes messages from messageQueue in
 * order, checks received ones against the last known sequence and fetches missing ones from the
 * server, passes them through the interceptor chain and writes them through MessageDao. When the
 * queue is empty it saves the sequence, refreshes deferred group memberships, sends the collected
 * broadcast and waits on lock until start() notifies it.
 */
package com.pellezo.mobile.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.BundleEntry;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.db.GroupUserDao;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.db.CompanyMessageDao;
import com.pellezo.mobile.message.convert.MessageParser;
import com.pellezo.mobile.message.interceptor.AndroidFilterInterceptor;
import com.pellezo.mobile.message.interceptor.AudioPreloadInterceptor;
import com.pellezo.mobile.message.interceptor.BaseInterceptor;
import com.pellezo.mobile.message.interceptor.ChangeFollowInterceptor;
import com.pellezo.mobile.message.interceptor.DuplicateInterceptor;
import com.pellezo.mobile.message.interceptor.InterceptResult;
import com.pellezo.mobile.message.interceptor.MarkInterceptor;
import com.pellezo.mobile.message.interceptor.NewMessageBroadcastInterceptor;
import com.pellezo.mobile.message.interceptor.PushInterceptor;
import com.pellezo.mobile.message.interceptor.StoreInterceptor;
import com.pellezo.mobile.message.interceptor.VeriStatusInterceptor;
import com.pellezo.mobile.message.packet.SendExecutor;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.GroupUser;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.model.entity.OnlineStatus;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.model.response.LetterListResponse;
import com.pellezo.mobile.model.response.Letter;
import com.pellezo.mobile.model.response.MessageItem;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.packet.Message;

public final class MessageHandler extends Thread {

	/**
	 * Sole instance, created lazily by getInstance under the class lock.
	 */
	private static MessageHandler inst = null;

	/**
	 * Monitor the worker waits on when the queue is empty and that start() notifies; the
	 * zero-length array serves only as a lock object.
	 */
	byte[] lock = new byte[0];

	private String userId;

	/**
	 * Received messages whose interceptor result has bit 2 set; only the worker thread fills and
	 * empties it, and it is sent as one batch when the queue runs dry.
	 */
	private List<ChatMessage> broadcastList;

	static final int MESSAGE_WHAT_NEW_MESSAGE = 101;

	/**
	 * Iterated in BaseInterceptor's natural order, so that ordering, not insertion order, decides
	 * which interceptor runs first; by TreeSet rules an interceptor that compares equal to one
	 * already present is not added.
	 */
	private TreeSet<BaseInterceptor> interceptors;

	/**
	 * Created on the main looper, so listener callbacks posted through it run on the UI thread
	 * rather than the worker.
	 */
	private Handler handler = new MessageDispatchHandler(this,
			Looper.getMainLooper());

	/**
	 * Highest one-to-one message sequence accepted so far, stored under
	 * "<userId>_CHAT_MESSAGE_SEQUENCE"; a value of -1 is never written back.
	 */
	private int lastSequence;

	/**
	 * Set when lastSequence moves, so the preference write happens once per idle period instead of
	 * once per message.
	 */
	private boolean sequenceDirty = false;

	/**
	 * Single thread, so producer tasks run one at a time in the order they were submitted.
	 */
	ExecutorService threadPool;

	private Comparator<Letter> mOfflineMessageComparator = new MessageOrderComparator(this);

	private AtomicBoolean stopped = new AtomicBoolean(false);

	/**
	 * Keyed by target user id for one-to-one chats and by groupListenerKey(groupId) for groups;
	 * synchronized because UI code registers listeners while the worker and the main thread read
	 * them.
	 */
	Map<String, MessageListener> chatListeners = Collections
			.synchronizedMap(new HashMap<String, MessageListener>());

	/**
	 * Synchronized list whose own monitor the offline fetches hold, so a fetched batch is appended
	 * without other adds slipping in between.
	 */
	List<ChatMessage> messageQueue;

	// 需要重新获取的群组
	private Set<GroupUser> groupUsersToRefresh;

	/**
	 * Only getInstance calls this; it reads the user id ("0" when none is stored) and that user's
	 * last sequence before building the chain.
	 */
	private MessageHandler() {
		messageQueue = Collections
				.synchronizedList(new LinkedList<ChatMessage>());
		threadPool = Executors.newSingleThreadExecutor();
		interceptors = new TreeSet<BaseInterceptor>();
		userId = PreferenceUtil.getString("userID", "0");
		lastSequence = PreferenceUtil.getInt(StringUtil.concat(new String[]{userId, "_",
						"CHAT_MESSAGE_SEQUENCE"}),
				0);
		setPriority(MIN_PRIORITY);
		Logger.debug("MessageHandler",
				"message handler construct with userid:" + userId);
		List<BaseInterceptor> interList = new LinkedList<BaseInterceptor>();

		// The numbers are priorities handed to each interceptor; the order of these adds does not
		// matter because the TreeSet re-sorts them.
		interList.add(new AudioPreloadInterceptor(70));
		interList.add(new AndroidFilterInterceptor(100));
		interList.add(new PushInterceptor(90));
		interList.add(new DuplicateInterceptor(80));
		interList.add(new MarkInterceptor(60));
		interList.add(new StoreInterceptor(50));
		interList.add(new NewMessageBroadcastInterceptor(40));
		interList.add(new VeriStatusInterceptor(30));
		interList.add(new ChangeFollowInterceptor(29));

		if (interList != null) {
			interceptors.addAll(interList);
		}
	}

	/**
	 * Reloads userId and lastSequence from preferences on every call, not only the first, so the
	 * singleton follows the currently stored user.
	 */
	public static synchronized MessageHandler getInstance() {
		if (null == inst) {
			inst = new MessageHandler();
		}
		inst.userId = PreferenceUtil.getString("userID", "0");
		inst.lastSequence = PreferenceUtil.getInt(StringUtil.concat(new String[]{
				inst.userId, "_", "CHAT_MESSAGE_SEQUENCE"}),
				0);
		return inst;
	}

	/**
	 * Routes by XMPP type: received and error replies report send results to SendExecutor,
	 * message-bearing types are queued for processing, and any other type is ignored.
	 */
	public final void handleXmppMessage(Message xmppMessage) {
		Logger.debug("MessageHandler",
				"receive message" + xmppMessage.toXML());
		if (xmppMessage.getType() == Message.Type.received) {
			int sequence = 0;
			// The sequence comes from getAmount only when it is all digits; for example "123"
			// gives 123, while "12a" or an empty value leaves 0.
			if (!TextUtils.isEmpty(xmppMessage.getAmount())
					&& TextUtils.isDigitsOnly(xmppMessage.getAmount())) {
				sequence = Integer.parseInt(xmppMessage.getAmount());
			}
			SendExecutor.getInstance().handleSendResult(xmppMessage, true, sequence);
		} else if (xmppMessage.getType() == Message.Type.error) {
			SendExecutor.getInstance().handleSendResult(xmppMessage, false,
					xmppMessage.getError().getCode());
		} else if (xmppMessage.getType() == Message.Type.chat
				|| xmppMessage.getType() == Message.Type.groupchat
				|| xmppMessage.getType() == Message.Type.normal
				|| xmppMessage.getType() == Message.Type.headline) {
			// Queued through the executor rather than added here, so submissions from every caller
			// keep their order.
			XmppMessageProvider chatMessageProvider = new XmppMessageProvider(
					xmppMessage, true, userId);
			submitTask(chatMessageProvider);
			ConnectionManager.getInstance().onMessageReceived();
		}
	}

	/**
	 * Local messages go through the same single-thread executor as incoming ones, so their
	 * relative order is kept.
	 */
	public final void enqueueMessage(ChatMessage chatMessage) {
		ChatMessageHolder chatMessageHolder = new ChatMessageHolder(chatMessage);
		submitTask(chatMessageHolder);
	}

	@Override
	public final void run() {
		// Both collections are created when the thread starts and afterwards only this thread
		// touches them.
		broadcastList = new LinkedList<ChatMessage>();
		groupUsersToRefresh = new HashSet<GroupUser>();

		while (!(Thread.interrupted() || stopped.get())) {
			// Idle branch, taken whenever the queue is empty, before the thread waits.
			if (messageQueue.size() == 0
					|| broadcastList.size() > Integer.MAX_VALUE) {
				if (lastSequence != -1 && sequenceDirty) {
					PreferenceUtil.putInt(
							StringUtil.concat(new String[]{userId, "_",
									"CHAT_MESSAGE_SEQUENCE"}),
							lastSequence);
					PreferenceUtil.commit();
					sequenceDirty = false;
				}

				// Group memberships flagged by offline messages are fetched here, one request per
				// entry, once the batch is done rather than per message.
				if (groupUsersToRefresh.size() > 0) {
					for (GroupUser userToRefresh : groupUsersToRefresh) {
						obtainGroupMembers(userToRefresh.getUserId(),
								userToRefresh.getGroupId());
					}
					groupUsersToRefresh.clear();
				}

				// The collected batch is broadcast and cleared before waiting, so listeners get it
				// as soon as the queue drains.
				if (broadcastList != null && broadcastList.size() > 0) {
					broadcastMessages(broadcastList);
					broadcastList.clear();
				}

				// Checked again because the flush steps above can block on the network while
				// producers keep adding; under the lock that start() notifies, so no wake-up is lost.
				synchronized (lock) {
					if (messageQueue.size() == 0) {
						Logger.debug("MessageHandler", "wait");
						try {
							lock.wait();
						} catch (InterruptedException e) {
							Logger.debugWithException("MessageHandler",
									"mlock wait interrupted", e);
							// Restores the interrupt flag so the loop condition sees it and the
							// thread ends.
							Thread.currentThread().interrupt();
						}
					}
				}
				// Goes back to the loop test, which rechecks the queue after a wake-up.
				continue;
			}

			// remove(0) takes the oldest message; producers may append at the same time because
			// the list is synchronized.
			ChatMessage message = messageQueue.remove(0);
			if (message == null) {
				continue;
			}
			Logger.debug("MessageHandler",
					"handle message:" + message.toString());

			// 如果是接收到的消息
			if (message.getType() == MessageDirection.RECEIVE) {

				// 如果来自在线且为群组消息
				if (message.getSource() == OnlineStatus.ONLINE) {
					// A group message's gap is measured against the last sequence stored for that
					// group. With stored 10 and incoming 13 the gap is 3, so messages after 10 are
					// fetched and this message is dropped whatever the fetch returns; a gap of 1
					// or a stored 0 lets it through.
					if (message.hasGroupId()) {
						int groupLasetSequence = MessageDao.getGroupLastSequence(
								JwApplication.getInstance(), message.getUserId(),
								message.getGroupId());
						if ((message.getSequence() - groupLasetSequence) > 1
								&& groupLasetSequence != 0) {
							Logger.debug(
									"MessageHandler",
									"receive group sequence distance > 1, need obtainofflineMessage.");
							obtainGroupOfflineMessages(message.getUserId(),
									groupLasetSequence, message.getGroupId());
							continue;
						}
					} else {
						// Example: lastSequence 5 and incoming 8 give distance 3, so lastSequence
						// becomes 8 and up to 3 messages after 5 are fetched; an incoming 5 or
						// lower gives distance 0 or less, and the message is processed with
						// lastSequence unchanged.
						int distance = message.getSequence() - lastSequence;
						Logger.debug("MessageHandler", "receive sequence:"
								+ message.getSequence() + ",distance:"
								+ distance);
						if (message.getSequence() != 0 && distance > 0) {
							int lastSq = lastSequence;
							lastSequence = message.getSequence();
							sequenceDirty = true;
							
							// With no stored sequence (0) the first message only sets
							// lastSequence. After a fetch that queues messages the current message
							// is not processed here; only what the fetch queues is. If the fetch
							// queues nothing, lastSequence is restored and the message goes on.
							if (distance > 1 && lastSq != 0) {
								Logger.debug(
										"MessageHandler",
										"receive sequence distance > 1, need obtainofflineMessage.");
								if (obtainOfflineMessages(message.getUserId(),
										lastSq, distance) > 0) {
									continue;
								}
								lastSequence = lastSq;
							}
						}
					}

				} else {
					// Offline messages only raise lastSequence and never trigger a fetch, so a
					// fetched batch cannot start another fetch; group messages leave it alone.
					if (!message.hasGroupId()
							&& lastSequence < message.getSequence()) {
						lastSequence = message.getSequence();
						sequenceDirty = true;
					}
				}

				// A message for a chat that currently has a listener is stored as already read.
				String targetChatId = message.hasGroupId() ? groupListenerKey(message
						.getGroupId()) : message.getTargetId();
				if (chatListeners.get(targetChatId) != null) {
					message.setStatus(MessageStatus.READ);
				} else {
					message.setStatus(MessageStatus.UNREAD);
				}

				// 判断本用户是否不在群里，设置reFresh标志
				if (message.hasGroupId()) {
					// Membership is refreshed for group notify messages, or when the user is not a
					// stored member of the group. Online messages refresh at once on this thread,
					// while offline ones are deferred to the idle branch.
					boolean refresh = true;
					if (message.getMediaType() != MessageType.GROUP_CHAT_NOTIFY
							&& GroupUserDao.isGroupUser(JwApplication.getInstance(),
									message.getUserId(), message.getGroupId())) {
						refresh = false;
					}

					if (message.getSource() == OnlineStatus.ONLINE && refresh) {
						obtainGroupMembers(message.getUserId(),
								message.getGroupId());
					} else if (message.getSource() == OnlineStatus.OFFLINE
							&& refresh) {
						groupUsersToRefresh.add(new GroupUser(message
								.getGroupId(), message.getUserId(), null));
					}
				}

				// processResult starts at OK's ordinal and keeps only the bits that every result's
				// ordinal also has; bit 1 later means store and bit 2 means broadcast, so the
				// declaration order of InterceptResult decides these meanings.
				int processResult = InterceptResult.OK.ordinal();
				for (BaseInterceptor iterator : interceptors) {
					InterceptResult ret = iterator.intercept(message);
					processResult = processResult & ret.ordinal();
					Logger.debug("MessageHandler", "interceptor:"
							+ iterator.getClass().getSimpleName() + ",priority:"
							+ iterator.getPriority() + ",result:" + ret
							+ ",processResult:" + processResult);
					// Stops the chain once the combined value equals IGNORE's ordinal or an
					// interceptor returns IGNORE; later interceptors do not run.
					if (processResult == InterceptResult.IGNORE.ordinal()
							|| ret == InterceptResult.IGNORE) {
						break;
					}
				}
				Logger.debug("MessageHandler", "processResult:" + processResult);
				if ((processResult & 1) == 1) {
					// A profile notice is not stored as a message: its content is parsed into
					// professions, and the user's saved professions are replaced only when parsing
					// yields at least one.
					if (message.getMediaType() == MessageType.PROFILE_NOTIFY) {
						if (!TextUtils.isEmpty(message.getContent())) {
							String companyMes = message.getContent();
							Logger.verbose("MessageHandler", "companyMes = "
									+ companyMes);
							ArrayList<Profession> professionList = CompanyMessageDao
									.parseProfessions(userId, companyMes);
							if (professionList != null
									&& !professionList.isEmpty()) {
								CompanyMessageDao.deleteByUser(JwApplication.getInstance(),
										userId);
								CompanyMessageDao.saveProfessions(
										JwApplication.getInstance(), professionList);
							}
						}
					} else {
						// Earlier change-content messages of this user are deleted first, so only
						// the newest one stays stored.
						if (message.getMediaType() == MessageType.CHANGE_CONTENT) {
							MessageDao.delete((Context) JwApplication.getInstance(),
									"userid=? and mediatype=?",
									new String[]{userId,
											MessageType.CHANGE_CONTENT.name()});
							message.setTargetId("4001");
						}
						long id = MessageDao.insert(
								JwApplication.getInstance(), message);
						Logger.debug("MessageHandler",
								"insert message with id:" + id);
					}
				}

				if ((processResult & 2) == 2) {
					broadcastList.add(message);
					Logger.debug("MessageHandler",
							"add to broadcast list:" + message.getId());
				}

			} else if (message.getType() == MessageDirection.SEND) {
				// An id above -1, including 0, means the message already has a row and is updated;
				// otherwise it is inserted.
				if (message.getId() > -1) {
					MessageDao
							.update(JwApplication.getInstance(), message);
					Logger.debug("MessageHandlerTask",
							"update id:" + message.getId());
				} else {
					MessageDao.insert(JwApplication.getInstance(),
							message);
					Logger.debug("MessageHandlerTask",
							"insert id:" + message.getId());
				}
			}
		}
	}

	/**
	 * Wraps the provider in an AddMessageTask on the single-thread executor.
	 */
	private void submitTask(ChatMessageProvider chatMessageProvider) {
		AddMessageTask addMessageTask = new AddMessageTask(this,
				chatMessageProvider);
		threadPool.execute(addMessageTask);
	}

	/**
	 * The first call starts the thread; later calls wake the worker if it is waiting. A notify
	 * sent while the worker is busy is harmless because run rechecks the queue under lock before
	 * waiting.
	 */
	@Override
	public final synchronized void start() {
		if (getState() == Thread.State.NEW) {
			super.start();
			Logger.debug("MessageHandler", "start");
		} else {
			// notify needs the monitor of lock, otherwise it throws IllegalMonitorStateException.
			synchronized (lock) {
				lock.notify();
			}
			Logger.debug("MessageHandler", "notify");
		}
	}

	/**
	 * One listener per key, so registering again under the same key replaces the earlier one;
	 * group chats must register under groupListenerKey(groupId).
	 */
	public final void addChatListener(String targetId, MessageListener listener) {
		chatListeners.put(targetId, listener);
	}

	public final void removeChatListener(String targetId) {
		if (chatListeners.containsKey(targetId)) {
			chatListeners.remove(targetId);
		}
	}

	/**
	 * Prefixes group ids, so "42" becomes "g_42", keeping group keys apart from plain target ids
	 * in chatListeners.
	 */
	static String groupListenerKey(String groupId) {
		return "g_" + groupId;
	}

	/**
	 * Returns the live synchronized map, not a copy; iterating it needs a synchronized block on
	 * the map.
	 */
	public final Map<String, MessageListener> getChatListeners() {
		return chatListeners;
	}

	/**
	 * Delivers a batch on two paths: each received message with a registered listener is posted
	 * one by one to the main-thread handler, and the whole batch goes out in one app-wide
	 * broadcast.
	 */
	private void broadcastMessages(List<ChatMessage> broadcastList) {
		if (broadcastList == null || broadcastList.size() == 0) {
			return;
		}

		// An ArrayList copy is needed because the intent extra takes an ArrayList and the caller
		// clears broadcastList right after this returns.
		ArrayList<ChatMessage> listCopy = new ArrayList<ChatMessage>(
				broadcastList.size());

		for (ChatMessage message : broadcastList) {
			if (message.getType() == MessageDirection.RECEIVE) {
				String targetChatId = message.hasGroupId() ? groupListenerKey(message
						.getGroupId()) : message.getTargetId();
				if (chatListeners.get(targetChatId) != null) {
					handler.sendMessage(handler.obtainMessage(
							MESSAGE_WHAT_NEW_MESSAGE, message));
				}
			}
			listCopy.add(message);
		}
		Intent intent = new Intent("jw.mobile.action.newmessage");
		intent.putParcelableArrayListExtra("INTENT_KEY_MESSAGE",
				listCopy);
		JwApplication.getInstance().sendBroadcast(intent);
		Logger.debug("MessageHandler", "sendBroadcast complete");
	}

	/**
	 * Fetches up to count one-to-one messages after lastSequence, sorts them by creation time,
	 * marks them OFFLINE and appends them to the end of the queue. Returns how many were added, or
	 * 0 on an empty reply or on an exception, which is logged.
	 */
	private int obtainOfflineMessages(String userId, int lastSequence, int count) {
		int messageCount = 0;

		try {
			// Holding the list's monitor across the network call makes other adds to the
			// synchronized list wait until the batch is appended, so the batch stays together.
			synchronized (messageQueue) {
				Logger.debug("MessageHandler",
						"obtainOfflineMessage single messageQueue locked");
				LetterListResponse entity = new LetterListResponse();
				RequestParams requestParam = new RequestParams();
				requestParam.put("userId", userId);
				requestParam.put("seq", "" + lastSequence);
				requestParam.put("count", "" + count);
				requestParam.put("type", "1");
				requestParam.put("os", "android");
				LetterListResponse response = (LetterListResponse) ApiClient.fetch(
						"https://api.app.example/letter/letters", requestParam, entity);
				List<Letter> messageList = response.buildEntity();
				if (messageList != null && messageList.size() != 0) {
					Collections.sort(messageList, mOfflineMessageComparator);
					for (Letter message : messageList) {
						ChatMessage chatMessage = MessageParser.parseChatMessage(message,
								userId);
						chatMessage.setSource(OnlineStatus.OFFLINE);
						this.messageQueue.add(chatMessage);
					}
					messageCount = messageList.size();
					Logger.debug("MessageHandler",
							"obtainOfflineMessage success with size:"
									+ messageCount);
				}
			}
		} catch (Exception e) {
			Logger.debugWithException("MessageHandler",
					"obtainOfflineMessage error", e);
		} finally {
			// Wakes or starts the worker only when something was queued; when the worker itself
			// calls this, it only notifies.
			if (messageCount > 0) {
				start();
			}
			Logger.debug("MessageHandler",
					"obtainOfflineMessage messageQueue unlocked");
		}
		return messageCount;
	}

	/**
	 * Group version of the fetch: asks for the group's messages after lastSequence with no count,
	 * parses them as group messages and queues them the same way.
	 */
	private int obtainGroupOfflineMessages(String userId, int lastSequence,
			String groupId) {
		int messageCount = 0;

		try {
			synchronized (messageQueue) {
				Logger.debug("MessageHandler",
						"obtainOfflineMessage group messageQueue locked");
				RequestParams requestParam = new RequestParams();
				requestParam.put("userId", userId);
				requestParam.put("seq", "" + lastSequence);
				requestParam.put("groupId", groupId);
				CommentListResponse response = (CommentListResponse) ApiClient.fetch(
						"https://api.app.example/letter/letters", requestParam, (JsonParser) null);
				List messageList = response.getDetail().getItems();
				if (messageList != null && messageList.size() > 0) {
					Collections.sort(messageList, mOfflineMessageComparator);
					for (MessageItem message : (List<MessageItem>) messageList) {
						ChatMessage chatMessage = MessageParser.parseGroupChatMessage(message,
								userId);
						chatMessage.setSource(OnlineStatus.OFFLINE);
						this.messageQueue.add(chatMessage);
					}
					messageCount = messageList.size();
					Logger.debug("MessageHandler",
							"obtainOfflineMessage success with size:"
									+ messageCount);
				}
			}
		} catch (Exception e) {
			Logger.debugWithException("MessageHandler",
					"obtain group OfflineMessage error", e);
		} finally {
			if (messageCount > 0) {
				start();
			}
			Logger.debug("MessageHandler",
					"obtainOfflineMessage messageQueue unlocked");
		}
		return messageCount;
	}

	/**
	 * Public entry for a full offline sync that any thread may call; if messages were queued,
	 * start() also starts the worker when it has not run yet.
	 */
	public final int syncOfflineMessages(final String userId,
			final int lastSequence, final String maxRid, final int count) {
		int messageCount = 0;
		try {
			synchronized (messageQueue) {
				Logger.debug("MessageHandler",
						"obtainOfflineMessage group messageQueue locked");

				// "<userId>_last_update_time" defaults to "0" when it was never stored.
				String lastTime = PreferenceUtil.getString(userId
						+ "_last_update_time",
						"0");

				LetterListResponse entity = new LetterListResponse();
				RequestParams requestParam = new RequestParams();
				requestParam.put("userId", userId);
				requestParam.put("seq", "" + lastSequence);
				requestParam.put("count", "" + 200);
				requestParam.put("maxRid", maxRid);
				requestParam.put("type", "0");
				requestParam.put("lastUpdateTime", lastTime);

				LetterListResponse response = (LetterListResponse) ApiClient.fetch(
						"https://api.app.example/letter/letters", requestParam, entity);
				List<Letter> messageList = response.buildEntity();
				if (messageList != null && messageList.size() != 0) {
					Collections.sort(messageList, mOfflineMessageComparator);
					for (Letter message : messageList) {
						ChatMessage chatMessage = MessageParser.parseChatMessage(message,
								userId);
						chatMessage.setSource(OnlineStatus.OFFLINE);
						this.messageQueue.add(chatMessage);
					}
					messageCount = messageList.size();
					Logger.debug("MessageHandler",
							"obtainOfflineMessage success with size:"
									+ messageCount);
				}
				// The sync timestamp is recorded after every reply that gets this far, even one
				// with no messages.
				PreferenceUtil.putLong(
						"MESSAGE_LAST_UPDATE_TIMESTAMP",
						System.currentTimeMillis());
				PreferenceUtil.commit();
				if (response != null) {
					// These steps run only after a reply came back; an exception earlier skips
					// them and is logged.
					PreferenceUtil.putString(userId + "_auto_req", "1");
					PreferenceUtil.commit();
					ConversationDao.bulkUpsertConversations(JwApplication.getInstance(),
							userId, response.getNotifyValues(), response.getRecommendValues());
					// Debug builds always post "new_message"; otherwise the newest unread notice
					// (message id x) posts "system_x".
					if (AppConfig.debugMode) {
						de.greenrobot.event.EventBus.getDefault().post("new_message");
					} else if (response.hasUnread()) {
						final String type = response.getLatestEntity().getSender();
						de.greenrobot.event.EventBus.getDefault().post("system_" + type);
					}
				}
			}
		} catch (Exception e) {
			Logger.debugWithException("MessageHandler",
					"obtain group OfflineMessage error", e);
		} finally {
			if (messageCount > 0) {
				start();
			}
			Logger.debug("MessageHandler",
					"obtainOfflineMessage messageQueue unlocked");
		}
		return messageCount;
	}

	/**
	 * Refreshes the user's stored member list for one group on the calling thread. Status "0" with
	 * members replaces the stored rows and status "13" deletes them by passing null; any other
	 * status and any exception are only logged.
	 */
	private static void obtainGroupMembers(String userId, String groupId) {
		try {
			RequestParams requestParam = new RequestParams();
			requestParam.put("userId", userId);
			requestParam.put("groupId", groupId);
			CommentListResponse response = ApiClient.fetchResponse(
					"https://api.app.example/a/letter/group/memberList", requestParam, (JsonParser) null);
			final String status = String.valueOf(response.getStatus());

			if ("0".equals(status)) {
				BundleEntry[] groupMembers = response.getDetail().getEntries();
				if (groupMembers != null && groupMembers.length > 0) {
					List<GroupUser> groupUserList = new ArrayList<GroupUser>(
							groupMembers.length);
					for (BundleEntry member : groupMembers) {
						GroupUser us = new GroupUser(groupId, userId, System.currentTimeMillis(),
								member.getName(), member.getAvatar(), null, member.getId());
						groupUserList.add(us);
					}
					GroupUserDao.deleteStaleGroups(JwApplication.getInstance(), userId, groupId,
							groupUserList);
					GroupUserDao.bulkUpsertGroupUsers(JwApplication.getInstance(),
							groupUserList);
				}
			} else if ("13".equals(status)) {
				GroupUserDao.deleteStaleGroups(JwApplication.getInstance(), userId, groupId, null);
			} else {
				Logger.debug("MessageHandler",
						"error getLetterGroupMembers status:" + status);
			}
		} catch (Exception e) {
			Logger.debugWithException("MessageHandler", "obtainGroupMembers error", e);
		}
	}
}
