/*
 * Pager adapter that loops over an array of recommended users and builds a card for each page.
 * getCount reports twenty times the real count and getRealPosition maps any page back with a
 * modulo, so the pager can scroll far in either direction. The constructor and every
 * notifyDataSetChanged, including the one from setUsers, start a RecommendUserLoadTask preload,
 * while refreshPages redraws without starting one. Card and follow-button clicks go to the shared
 * callback.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionCallback;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecommendPagerAdapter extends PagerAdapter implements View.OnClickListener {
		Context context;
		BaseUser[] users;
		String userId;
		LayoutInflater inflater;
		FeedActionCallback feedListener;
		
		public RecommendPagerAdapter(Context context, BaseUser[] users, FeedActionCallback feedListener) {
			super();
			this.context = context;
			this.userId = PreferenceUtil.getString("userID", "");
			this.users = users;
			inflater = LayoutInflater.from(context);
			this.feedListener = feedListener;
			preloadUsers();
		}

		public final void setUsers(BaseUser[] users) {
			this.users = users;
			notifyDataSetChanged();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// For example, with 3 users page 31 maps to user 31 % 3 = 1.
			position = getRealPosition(position);
			BaseUser user = users[position];
			View view = inflater.inflate(R.layout.friend_entry, null);
			// Both the card and the follow button carry the user as their tag; the follow button
			// also holds its progress bar under the R.id.progress key.
			view.setTag(user);
			view.setOnClickListener(this);
			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView company = (TextView) view.findViewById(R.id.company);
			ImageView v = (ImageView) view.findViewById(R.id.vip);
			View btns = view.findViewById(R.id.btns_layout);
			View followBtn = view.findViewById(R.id.btn_follow);
			ImageView followIc = (ImageView) view.findViewById(R.id.btn_follow_ic);
			TextView followT = (TextView) view.findViewById(R.id.btn_follow_text);
			ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
			followBtn.setTag(R.id.progress, progress);
			TextView beFollowed = (TextView) view.findViewById(R.id.be_followed);
			ImageLoader.getInstance().displayImage(user.getAvatar(),
					avatar, ImageOptions.avatarOptions);
			name.setText(user.getDisplayName().trim());
			company.setText(StringUtil.nullToEmpty(user.getCompany()));
			String string = StringUtil.nullToEmpty(user.getDepartment());
			// The department is followed by a space only when non-empty: "Sales" and "Manager"
			// give "Sales Manager", while an empty department gives just "Manager".
			title.setText((TextUtils.isEmpty(string) ? string : (string + " "))
					+ StringUtil.nullToEmpty(user.getTitle()));
			if(user.isFavorite())
				v.setVisibility(View.VISIBLE);
			else 
				v.setVisibility(View.GONE);
			followBtn.setTag(user);
			followBtn.setOnClickListener(this);
			// Visibility is reset to these defaults before the follow type adjusts it.
			btns.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			followBtn.setVisibility(View.VISIBLE);
			// Follow type -1 shows the follow action, 0 hides the whole button area, and 1 shows
			// the followed state; other values keep the defaults set above.
			if(user.getFollowType() == -1) {
				followBtn.setBackgroundResource(R.drawable.choose_button_bg);
				followIc.setImageResource(R.drawable.btn_guanzhu_jia);
				followT.setText(R.string.follow_action);
				beFollowed.setVisibility(View.INVISIBLE);
			}else if(user.getFollowType() == 0) {
				btns.setVisibility(View.INVISIBLE);
				beFollowed.setVisibility(View.INVISIBLE);
			}else if(user.getFollowType() == 1) {
				followBtn.setBackgroundResource(R.drawable.choose_btn_checked);
				followIc.setImageResource(R.drawable.btn_yiguanzhu_gou);
				followT.setText(R.string.has_bean_followed);
				beFollowed.setVisibility(View.INVISIBLE);
			}
			// A dirty user shows the progress bar in place of the follow button, overriding the
			// state chosen above.
			if (user.isDirty()) {
				progress.setVisibility(View.VISIBLE);
				followBtn.setVisibility(View.GONE);
			}
			((ViewPager) container).addView(view);
			return view;
		}
		
		@Override
		public void onClick(View v) {
			if (feedListener != null) {
				if (v.getId() == R.id.btn_follow) {
					feedListener.onFollowClick(v, (BaseUser)v.getTag());
				} else if (v.getId() == R.id.friend_entry_root) {
					feedListener.onUserClick((BaseUser)v.getTag());
				}
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);  
		}
		
		@Override
        public void notifyDataSetChanged() {
                preloadUsers();
                super.notifyDataSetChanged();
        }
        
        @Override
        public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager drop and rebuild every page on each data
                // change, so new users and follow states are drawn.
                return POSITION_NONE;
        }

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			// Twenty copies of the list; an empty array gives 0 pages.
			return users.length*20;
		}
		
		public final int getRealPosition(int position) {
			return position%users.length;
		}
		public final int getRealCount() {
			return users.length;
		}
		
		/** Refreshes the pages after a preload, without starting another one. */
		final void refreshPages() {
			super.notifyDataSetChanged();
		}

		private void preloadUsers() {
			// No preload runs for a null or empty array.
			if (users != null && users.length != 0)
				new RecommendUserLoadTask(this).execute();
		}

	}
