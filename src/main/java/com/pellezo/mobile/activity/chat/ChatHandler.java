/*
 * Runs on the handler's thread and dispatches work by message code for ChatActivity, reading and
 * changing its fields directly. It refreshes and scrolls the message list, counts recording
 * seconds on a popup view, and swaps the voice-level image. It also dims and restores brightness,
 * and shows or hides the reminder layout. Message 4 starts a Timer whose RecordTickTask posts
 * message 2 once a second. At 60 ticks, message 2 sets isActive and cancels the timer, and from
 * then on message 3 is ignored.
 */
package com.pellezo.mobile.activity.chat;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.R;

import java.util.Timer;

final class ChatHandler extends Handler {
	final ChatActivity activity;

	ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// Redraws the list and always jumps to the end.
		case 0:
			this.activity.chatAdapter.notifyDataSetChanged();
			this.activity.messageList.setSelection(this.activity.chatAdapter
					.getCount());

			break;
		// After the redraw, it jumps to the end only if getLastVisiblePosition equals the adapter
		// count, and otherwise keeps the current scroll.
		case 1:
			this.activity.chatAdapter.notifyDataSetChanged();
			if (this.activity.chatAdapter.getCount() == this.activity.messageList
					.getLastVisiblePosition()) {
				this.activity.messageList.setSelection(this.activity.chatAdapter
						.getCount());
			}
			break;
		// One recording tick per second; the ring view is inflated once and reused. The counter
		// uses unreadCount as seconds. Ticks 1–54 show "N" plus the seconds label. Ticks 55–59
		// switch to the last-seconds background and show the count in lastTimetext. From tick 60
		// it restores the recording image, sets isActive and cancels the timer.
		case 2:
			if (this.activity.recordRing == null) {
				this.activity.recordRing = LayoutInflater.from(this.activity).inflate(R.layout.audio_recorder_ring, null);
			}
			this.activity.unreadCount = this.activity.unreadCount + 1;
			if (this.activity.unreadCount < 55) {
				((TextView) this.activity.recordRing.findViewById(R.id.chatpoptext))
						.setText(this.activity.unreadCount + " "
								+ this.activity.getString(R.string.second));
			} else if ((this.activity.unreadCount >= 55)
					&& (this.activity.unreadCount < 60)) {
					this.activity.recordRing.setBackgroundResource(R.drawable.plstalk_lastbg);
					this.activity.recordRing.findViewById(R.id.chatpoptext)
						.setVisibility(View.INVISIBLE);
					this.activity.recordRing.findViewById(R.id.chatting_image)
						.setVisibility(View.GONE);
					TextView countTxt = (TextView) this.activity.recordRing.findViewById(R.id.lastTimetext);
					countTxt.setVisibility(View.VISIBLE);
					countTxt.setText(this.activity.unreadCount + " "
						+ this.activity.getString(R.string.second));
			} else if (this.activity.unreadCount >= 60) {
					this.activity.recordRing.setBackgroundResource(R.drawable.pls_talk);
					ImageView imageView = (ImageView) this.activity.recordRing
						.findViewById(R.id.chatting_image);
					imageView.setVisibility(View.VISIBLE);
					this.activity.recordRing.findViewById(
						R.id.lastTimetext).setVisibility(View.GONE);
					imageView.setBackgroundResource(R.drawable.record07);
					this.activity.isActive.set(true);
				this.activity.timer.cancel();
				}

			break;
		// Once isActive is set, level updates are dropped. obj's text is parsed as an int: 1, 2, 3
		// and 4 give record01, record02, record04 and record05, values above 4 give record06, 0 or
		// less leaves the image unchanged, and non-numeric text throws.
		case 3:
			if (this.activity.isActive.get()) {
				return;
			}
			switch (Integer.valueOf(message.obj.toString())) {
			case 1:
				this.activity.previewImage
						.setBackgroundResource(R.drawable.record01);
				break;
			case 2:
				this.activity.previewImage
						.setBackgroundResource(R.drawable.record02);
				break;
			case 3:
				this.activity.previewImage
						.setBackgroundResource(R.drawable.record04);
				break;
			case 4:
				this.activity.previewImage
						.setBackgroundResource(R.drawable.record05);
				break;
			default:
			}
			if (Integer.valueOf(message.obj.toString()).intValue() > 4) {
				this.activity.previewImage
						.setBackgroundResource(R.drawable.record06);
			}

			break;
		// A new Timer, and the isActive reset, happen only when timer is null. The tick task first
		// runs after 1 s and then every 1 s.
		case 4:
			if (this.activity.timer == null) {
				this.activity.timer = new Timer();
				this.activity.isActive.set(false);
			}
			this.activity.timer.schedule(new RecordTickTask(this), 1000L, 1000L);
			break;
		// Messages 5 and 6 do nothing while ChatActivity.isFirstLoad is set. Message 6 shows
		// changeLayout, passes -1 to setBrightness and hides the layout again 2 s later through
		// message 7.
		case 5:
			if (!ChatActivity.isFirstLoad)
			this.activity.setBrightness(0.1F);
			break;
		case 6:
			if (!ChatActivity.isFirstLoad) {
				this.activity.changeLayout.setVisibility(View.VISIBLE);
				this.activity.setBrightness(-1.0F);
				this.activity.handler.sendEmptyMessageDelayed(7, 2000L);
			}
			break;
		case 7:
			this.activity.changeLayout.setVisibility(View.GONE);
			break;
		case 8:
			this.activity.hideKeyboard();
			break;
		// Reattaches the adapter to the list and then scrolls to the end.
		case 1388:
			this.activity.chatAdapter.notifyDataSetChanged();
			this.activity.messageList.setListAdapter(this.activity.chatAdapter);
			this.activity.messageList.setSelection(this.activity.chatAdapter
					.getCount());
			break;
		// obj must be the message object itself, so that messages.remove can find it.
		case 1314:
			this.activity.messages.remove(message.obj);
			this.activity.chatAdapter.notifyDataSetChanged();
			break;
		// obj is the Integer page status posted by ChatSendListener, which is -1 or -2 there.
		case 1104:
			int status = (Integer) message.obj;
			this.activity.showUpgradeDialog(status);
			break;
		case 1106:
			this.activity.remindLayout.setVisibility(View.GONE);
			break;
		// Shows the reminder with the current loadCount as text.
		case 1105:
			this.activity.remindLayout.setVisibility(View.VISIBLE);
			this.activity.remindText.setText(String.valueOf(this.activity.loadCount));
			break;
		case 1108:
			this.activity.remindLayout.setVisibility(View.GONE);
			break;
		}
	}
}
