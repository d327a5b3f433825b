/*
 * Downloads the audio of an incoming voice message into a local record file before it is shown, so
 * playback can use the cached file. Only AUDIO messages that have a content address and no cached
 * path yet are handled. On a successful save, the message gets the file path and a new status. A
 * failed or thrown download leaves the message unchanged, and the chain always continues with OK.
 */
package com.pellezo.mobile.message.interceptor;

import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.util.FileIo;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.MediaFileHelper;

import java.io.File;

public final class AudioPreloadInterceptor extends BaseInterceptor {

    public AudioPreloadInterceptor(int priority) {
        super(70);
    }

    @Override
    public final InterceptResult intercept(ChatMessage message) {
        // The empty-cache check stops an audio message that already has a local file from being
        // downloaded again.
        if (message.getMediaType() == MessageType.AUDIO
                && TextUtils.isEmpty(message.getMediaCache())
                && !TextUtils.isEmpty(message.getContent())) {
            boolean isSuccess = false;
            String filePath = MediaFileHelper.getRecordFile(JwApplication.getInstance()).getAbsolutePath();
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    Logger.debug("MessageHandler", "pre download audio file:" + filePath);
                    // The content holds the download source, and the returned data is written to
                    // the file. An exception here is only logged, so isSuccess stays false.
                    isSuccess = FileIo.saveToFile(ApiClient.download(message.getContent(), null), new File(filePath));
                }
            } catch (Exception e) {
                Logger.debugWithException("MessageHandler", "download audio file exception", e);
            }
            // The cache path and status change only after a save has succeeded, so a failed
            // download leaves the message as it came in.
            if (isSuccess) {
                message.setMediaCache(filePath);
                // A message already READ becomes SEALED, and any other status becomes UNREAD.
                if (message.getStatus() == MessageStatus.READ) {
                    message.setStatus(MessageStatus.SEALED);
                } else {
                    message.setStatus(MessageStatus.UNREAD);
                }
            }
        }
        return InterceptResult.OK;
    }
}
