package com.pellezo.mobile.model.entity;

/**
 * <p>
 * Title: MentionInfo
 * </p>
 * <p>
 * Description: @提醒的信息
 * </p>
 */
public final class MentionInfo {
    /** @提醒在原文中的起始位置 */
    public int start;
    /** @提醒在原文中的结束位置 */
    public int end;
    /** @提醒的目标 */
    public String mentionedId;
}
