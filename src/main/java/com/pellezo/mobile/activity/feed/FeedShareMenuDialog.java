/*
 * Bottom-anchored, full-width dialog that builds the feed's more menu. It shows the read-mode rows
 * only when asked. It wires six share buttons to ShareClickListener with positions 0 to 5 unless
 * the feed type hides sharing. A delete button appears only for the feed's own author, and cancel
 * and the root tap are always wired.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.LinearLayout;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;

final class FeedShareMenuDialog extends Dialog {

	final FeedShareMenu menu;
    final boolean showReadMode;
    final Feed feed;
    final String currentUserId;

	FeedShareMenuDialog(FeedShareMenu menu, Context context, int i, boolean showReadMode, Feed feed, String userId) {
		super(context, R.style.Dialog_No_Board);
		this.menu = menu;
		this.showReadMode = showReadMode;
		this.feed = feed;
		currentUserId = userId;
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialog_detail_more);
		findViewById(R.id.all_root).setOnClickListener(new FeedShareMenuCloseListener(this));
		Window window = getWindow();
		android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
		// The width is set to the full screen
		// width from the application's display metrics.
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		displaymetrics = JwApplication.getInstance().getResources().getDisplayMetrics();
		layoutparams.width = displaymetrics.widthPixels;
		window.setAttributes(layoutparams);
		// Visibility values 0 and 8 are View.VISIBLE and View.GONE.
		findViewById(R.id.read_temp).setVisibility(showReadMode ? 0 : 8);
		findViewById(R.id.bottom_readset_temp).setVisibility(showReadMode ? 0 : 8);
		// The ViewStub must be inflated before its children, including share_root, can be found.
		View view = ((ViewStub) findViewById(R.id.root)).inflate();
		LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.share_root);
		// Sharing is offered when the feed is null or its type is none of 0, 1, 16 and 17. For
		// those four types, the menu title and share row are hidden instead, while a type of 2,
		// say, gets all six buttons.
		if (feed == null || feed.getType() != 0 && feed.getType() != 1 && feed.getType() != 16 && feed.getType() != 17) {
			view.findViewById(R.id.share_renren)
			.setOnClickListener(
			        new ShareClickListener(menu, 0, feed, this));
			view.findViewById(R.id.share_sns)
			.setOnClickListener(
					new ShareClickListener(menu, 1, feed, this));
			view.findViewById(R.id.share_pengyouquan).setOnClickListener(
					new ShareClickListener(menu, 2, feed, this));
			view.findViewById(R.id.share_weixin).setOnClickListener(
					new ShareClickListener(menu, 3, feed, this));
			view.findViewById(R.id.share_sixin).setOnClickListener(
					new ShareClickListener(menu, 4, feed, this));
			view.findViewById(R.id.share_email).setOnClickListener(
					new ShareClickListener(menu, 5, feed, this));
		} else {
			view.findViewById(R.id.menu_title).setVisibility(View.GONE);
			linearlayout.setVisibility(View.GONE);
		}
		View v = view.findViewById(R.id.menu_btn_delete);
		// Delete is offered only when the feed's entity belongs to the current user id; a null
		// feed hides it.
		if (feed != null && currentUserId.equals(feed.getEntity().getUserId())){
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new FeedShareMenuDismissListener(this));
		}else{
			v.setVisibility(View.GONE);
		}
		view.findViewById(R.id.menu_btn_cancel).setOnClickListener(new FeedShareMenuCancelListener(this));
	}
}
