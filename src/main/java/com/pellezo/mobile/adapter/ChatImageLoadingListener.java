package com.pellezo.mobile.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageStatus;

/**
 * Tracks the download of a chat picture in its message's status: DOWNLOAD while loading,
 * DOWNLOAD_FAIL on failure or cancel, READ when shown; the list is redrawn after each end.
 */
final class ChatImageLoadingListener implements ImageLoadingListener {
    final ChatMsgViewAdapter adapter;
    final ChatMessage message;

    ChatImageLoadingListener(ChatMsgViewAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        message.setStatus(MessageStatus.DOWNLOAD);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        message.setStatus(MessageStatus.DOWNLOAD_FAIL);
        adapter.handler.sendEmptyMessage(ChatMsgHandler.REFRESH);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        message.setStatus(MessageStatus.READ);
        adapter.handler.sendEmptyMessage(ChatMsgHandler.REFRESH);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        message.setStatus(MessageStatus.DOWNLOAD_FAIL);
        adapter.handler.sendEmptyMessage(ChatMsgHandler.REFRESH);
    }
}
