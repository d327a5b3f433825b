/*
 * Row holder for the like and unlike lists, where each item is a BaseUser with a follow button.
 * The constructor sets a name budget from the screen width, bindCommonFields is overridden to use
 * it, and bindItem styles the button from the user's follow type. A tap goes through
 * onFollowBtnClick: followed users get an unfollow popup, and others get a follow request at once.
 * While a request runs, the user's dirty flag is set, and bindItem shows a spinner in place of the
 * button until the callback clears the flag.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.UnFollowPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 喜欢/不喜欢项
 */
public final class LikeUnLikeListItem extends  BaseCommentItemHolder {
    // Data
    final DetailListAdapter adapter;

    // Data
    private int maxNameLength;

    // Views
    private TextView itemContent;
    private LinearLayout followButton;
    private TextView followText;
    private ImageView followIcon;
    private TextView  beFollowedText;
    private ProgressBar progressBar;
    private View buttonsLayout;

    private View.OnClickListener followClickListener;

    private Activity activity;

    public LikeUnLikeListItem(DetailListAdapter adapter) {
        super(adapter);

        this.adapter = adapter;
        this.activity = adapter.getActivity();

        DisplayMetrics dm = adapter.getActivity().getResources().getDisplayMetrics();
        // Worked example: 1080 pixels at density 3 gives 360 dp, and (360 - 20 - 50 - 5) / 12 =
        // 285 / 12 = 23 characters with integer division.
        int width = (int)(dm.widthPixels / dm.density + 0.5f);
        this.maxNameLength = (width - 20 - 50 - 5) / 12;

        // A single listener serves all rows. onFollowBtnClick reads the user from the button's
        // tag.
        this.followClickListener = new LikeUserFollowClickListener(this, adapter);
    }


    @Override
    public final View inflateItemView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_like, null);
    }


    @Override
    public final void initViews(View view) {
        // The base createView looked up the comment_item_* ids first; these assignments replace
        // the shared fields with this layout's ids.
        avatar           = (ImageView) view.findViewById(R.id.user_avatar);
        nameView         = (TextView) view.findViewById(R.id.user_name);
        positionView     = (TextView)  view.findViewById(R.id.user_position);
        itemContent      = (TextView)  view.findViewById(R.id.item_content);
        timeView         = (TextView) view.findViewById(R.id.item_time);
        vipIcon          = (ImageView) view.findViewById(R.id.icon_vip);
        followText       = (TextView)  view.findViewById(R.id.btn_follow_text);
        buttonsLayout    = view.findViewById(R.id.btns_layout);
        followButton     = (LinearLayout) view.findViewById(R.id.btn_follow);
        followIcon       = (ImageView) view.findViewById(R.id.btn_follow_ic);
        // Stored under a resource key, so the icon stays reachable from the button alongside the
        // user object that bindItem sets as the plain tag.
        followButton.setTag(R.id.btn_follow_ic, followIcon);
        beFollowedText   = (TextView)  view.findViewById(R.id.be_followed);
        progressBar = (ProgressBar)view.findViewById(R.id.progress);
    }

    @Override
    public final void bindCommonFields(String headUrl, String name, String position,
            String title, boolean isVip, String createTime) {
        // 头像
        ImageLoader.getInstance().displayImage(headUrl, avatar);
        avatar.setTag(headUrl);

        // VIP
        vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);

        // 姓名
        boolean nameComplete = name.length() > maxNameLength ? false : true;
        nameView.setText(name);
        // itemContent shows the raw position string, before normalizeNames runs.
        itemContent.setText(position);

        // 时间
        if(!TextUtils.isEmpty(createTime)){
            // Reached only for a non-empty time; otherwise timeView keeps its earlier text.
            timeView.setText(FeedUtils.formatRelativeTime(Long.valueOf(createTime)));
        }

        // 部门 & 头衔
        position = StringUtil.normalizeNames(position, "@@@");
        if (nameComplete) {
            String display = position;
            // 如果姓名(已展示在上方)+部门+头衔 > maxNameLength，则处理部门+头衔的展示
            if (name.length() + 1 + position.length() > maxNameLength) {
                // Unlike the base version, the cap to length-1 runs before the floor at 0. Example
                // with maxNameLength 23, a 5-character name and a 20-character position: 26
                // exceeds 23, len = 16, and display is 16 characters plus "...".
                int len = maxNameLength - 2 - name.length();
                if (len > position.length() - 1) {
                    len = position.length() - 1;
                }

                if (len < 0) {
                    len = 0;
                }

                display = position.substring(0, len);
            }

            if (display.length() == 0) {
                positionView.setVisibility(View.GONE);
            } else {
                if (position.length() > display.length()) {
                    display += "...";
                }
                positionView.setVisibility(View.VISIBLE);
                // display only decides visibility here; the text shown is the first "@@@" segment
                // of title, or empty when title is empty.
                if (!TextUtils.isEmpty(title)) {
                    positionView.setText(title.split("@@@")[0]);
                } else {
                    positionView.setText("");
                }
            }
        } else {
            positionView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bindItem(Object item) {
        BaseUser user = (BaseUser) item;
        // The user's favorite flag drives the VIP icon, and the sort name is passed as the time,
        // so it must be empty or parse as a long.
        bindCommonFields(user.getAvatar(), user.getDisplayName(), user.getCompany(), user.getTitle(), user.isFavorite(), user.getSortName());

        followButton.setTag(user);
        followButton.setOnClickListener(this.followClickListener);
        // Visibilities are reset on every bind because rows are recycled; the follow-type branches
        // below then adjust them.
        buttonsLayout.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        int followType = user.getFollowType();
        // Follow types: -1 and 2 show the follow style, 1 and 3 the followed style, 2 and 3 also
        // show beFollowedText, and 0 hides the buttons. Any other value keeps the previous row's
        // styling.
        if (followType == -1) {
            this.followButton.setBackgroundResource(R.drawable.choose_button_bg);
            this.followText.setText(R.string.follow_action);
            this.beFollowedText.setVisibility(View.INVISIBLE);
            this.followIcon.setImageResource(R.drawable.btn_guanzhu_jia);
        }

        if (followType == 0) {
            this.buttonsLayout.setVisibility(View.INVISIBLE);
            this.beFollowedText.setVisibility(View.INVISIBLE);
        } else if (followType == 1) {
            followButton.setBackgroundResource(R.drawable.choose_btn_checked);
            followText.setText(R.string.has_bean_followed);
            beFollowedText.setVisibility(View.INVISIBLE);
            followIcon.setImageResource(R.drawable.btn_yiguanzhu_gou);
        } else if (followType == 2) {
            this.followButton.setBackgroundResource(R.drawable.choose_button_bg);
            this.followText.setText(R.string.follow_action);
            this.beFollowedText.setVisibility(View.VISIBLE);
            this.followIcon.setImageResource(R.drawable.btn_guanzhu_jia);
        } else if (followType == 3) {
            this.followButton.setBackgroundResource(R.drawable.choose_btn_checked);
            this.followText.setText(R.string.has_bean_followed);
            this.beFollowedText.setVisibility(View.VISIBLE);
            this.followIcon.setImageResource(R.drawable.btn_yiguanzhu_gou);
        }

        // Checked last, so an in-flight request overrides the styling with the spinner.
        if(user.dirty){
            progressBar.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        }
    }

    protected final void onFollowBtnClick(View v) {
        Logger.debug("onFollowBtnClick() called");
        Object object = v.getTag();
        // A button without a user tag is ignored.
        if (object != null) {
            BaseUser user = (BaseUser) object;
            if (user.getFollowType() == 3 ||
                    user.getFollowType() == 1) {
                new UnFollowPopWindow(activity, new UnFollowConfirmListener(this, user)).show(v);
            } else {
                // dirty is set and the list redrawn before the request so the spinner appears at
                // once; FollowUserCallback clears the flag on success or failure.
                user.setDirty(true);
                adapter.notifyDataSetChanged();
                FollowApi.followUser(8,
                        user.getUserId(),
                        user.getFollowKey(),
                        "0",
                        "",
                        "",
                        new FollowUserCallback(this, user));
            }
        }
    }
}
