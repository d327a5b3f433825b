/*
 * Handler bound to a given Looper that runs a PacketIds task's send events on that looper's
 * thread. Code 192 forwards the message to the task's listener, and code 193 reports a success
 * flag back to the task.
 */
package com.pellezo.mobile.message.packet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellezo.mobile.model.entity.MessageStatus;

final class SendHandler extends Handler {
   final PacketIds task;  // 引用到 PacketIds 任务，处理发送的消息

   SendHandler(final PacketIds task, Looper looper) {
      super(looper);
      this.task = task;  // 初始化 PacketIds 任务对象
   }

   @Override
   public final void handleMessage(Message message) {
      switch (message.what) {
         case 192:
            if (task.listener != null) {
               task.listener.onMessageSent(task.message);  // 通知监听器
            }
            break;
         case 193:  // 消息发送完成（或失败）
            // A null message counts as failure; only status SEND_SUCCESS yields true.
            boolean success = task.message != null && task.message.getStatus() == MessageStatus.SEND_SUCCESS;  // 判断消息发送是否成功
            task.onSendResult(success);  // 发送消息结果回调
      }
   }
}
