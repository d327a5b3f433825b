package com.pellezo.mobile.model.entity;

import java.io.Serializable;

/**
 * One link of a forward chain: who forwarded and what they wrote. Stored as JSON in the forward's
 * redirect field.
 */
@SuppressWarnings("serial")
public class ForwardUser implements Serializable {

    public String nickname;
    public String avatar;
    public String content;

    public ForwardUser(String nickname, String avatar, String content) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.content = content;
    }
}
