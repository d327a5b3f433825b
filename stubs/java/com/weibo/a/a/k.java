package com.weibo.a.a;

import android.os.Bundle;

/**
 * Stand-in for the Sina Weibo SDK's authorization listener: complete (access_token, expires_in,
 * uid, userName), dialog error, cancel, SDK error.
 */
public interface k {

    void a(Bundle values);

    void a(o error);

    void a();

    void a(p error);
}
