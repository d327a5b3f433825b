/*
 * Runs on the handler's thread for each message that GifPlayerThread posts. It sets the image
 * view's bitmap to the a field of the decoder's d() result, checking each link in that chain for
 * null first. Exceptions are logged, not thrown.
 */
package com.pellezo.mobile.activity.chat;

import android.os.Handler;
import android.os.Message;

import com.pellezo.mobile.util.Logger;

final class GifRedrawHandler extends Handler {
    final ChatImageActivity activity;

    GifRedrawHandler(ChatImageActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            if (this.activity.imageView != null && this.activity.gifDecoder != null && this.activity.gifDecoder.d() != null && this.activity.gifDecoder.d().a != null) {
                this.activity.imageView.setImageBitmap(this.activity.gifDecoder.d().a);
            }
        } catch (Exception e) {
            Logger.debugWithException("ChatImageActivity", "redrawHandler error", e);
        }
    }
}
