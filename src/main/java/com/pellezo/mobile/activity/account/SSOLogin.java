package com.pellezo.mobile.activity.account;

/**
 * Base of the third-party (single sign-on) logins; SinaLogin is the Sina Weibo one.
 */
public class SSOLogin {
}
