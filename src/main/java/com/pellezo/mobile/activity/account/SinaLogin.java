package com.pellezo.mobile.activity.account;

/**
 * 功能：新浪微博第三方<br>
 * 描述：SinaLogin<br>
 */

public class SinaLogin extends SSOLogin {
}
