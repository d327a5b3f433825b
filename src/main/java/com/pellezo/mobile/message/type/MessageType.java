package com.pellezo.mobile.message.type;

public enum MessageType {
    INVALID,	// 无效类型
    TEXT,		// 文本
    IMAGE,		// 图片
    AUDIO,		// 语音
    VIDEO,		// 视频
    LOCATION,	// 位置
    ARTICAL,	// 帖子
    /**
     * name() is sent as a broadcast extra, so renaming this constant changes that value.
     */
    MESSAGE_NOTIFY,// 消息通知
    PUSH,			// 推送通知
    NOTIFY,		// 通用通知
    CHANGE_PROFILE,
    FOLLOW,		// 关注
    COMMENT,		// 评论
    REPOST,		// 转发
    NEWS,			// 动态
    CONNECTION,
    RECOMMEND,		// 推荐
    GROUP_CHAT_NOTIFY,// 群聊通知消息
    CHANGE_RESOURCE,
    CHANGE_FOLLOW, // 关注新增与减少
    ATMESSAGE,	//@某人的消息
    FEE_CHARGE_SUCCESS,	// 充值成功
    FEE_DEDUCT_SUCCESS,	// 扣费成功
    FEE_INSUFFICIENT,	// 余额不足
    RECOG_SUCCESS, // 认证成功
    RECOG_FAIL,	// 认证不成功
    COMMENT_NOTIFY,
    COMMENT_READ,
    MEMBER_EXPIRE,
    WELCOME,		// 欢迎信息
    RENZHENG_OK,	// 认证成功
    NEWS_PUSH,      // 动态推送消息
    MOBILE_SYTZ,
    PROFILE_NOTIFY,
    CHANGE_CONTENT,
    SHIPIN_NOTIFY
}
