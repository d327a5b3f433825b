package com.pellezo.mobile.adapter;

import android.content.Context;

/**
 * What a comment row's click (CommentOwnerClickListener) needs: the context that opens the profile and
 * the source the profile user is marked with.
 */
final class CommentItemHolder {
    Context context;
    String source;
}
