/*
 * Renders the header of a feed detail screen: the author profile, the like and unlike counters,
 * and content, refer and footer containers that subclasses fill. createView inflates the header
 * layout, finds the containers, calls bindViews and only then sets the bound flag, and bind does
 * nothing until that flag is set. bind fills the profile and counters from a Feed and registers
 * this object as click listener, and onClick forwards each tap to the FeedActionHandler. An
 * override of bindViews that skips this version leaves the profile and counter fields null, and
 * bind reads them.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionHandler;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseDetailView implements android.view.View.OnClickListener,
        FeedItemRenderer {
    protected TextView likeCountView;
    protected TextView likeNumberView;
    protected TextView unlikeCountView;
    protected TextView unlikeNumberView;
    protected ImageView blueLine;
    protected View likeLayout;
    protected View likeButton;
    protected View unlikeLayout;
    protected View unlikeButton;

    View profileView;
    LinearLayout contentContainer;
    LinearLayout footerContainer;
    LinearLayout referContainer;
    FeedActionHandler listener;
    Feed feed;
    /**
     * Each state object is created on the first bind and reused on later ones, with its fields
     * repointed at the current feed and views, and each is stored as the tag of its layout.
     */
    FeedLikeViews likeState;
    FeedLikeViews unlikeState;
    private TextView nameView;
    private TextView positionView;
    private TextView companyView;
    private ImageView avatarView;
    private ImageView privateTagView;
    /**
     * Set only at the end of createView, so bind ignores calls made before the views exist.
     */
    boolean bound = false;
    private Activity activity;

    /**
     * Only stores the feed; views are built by createView and filled by bind.
     */
    public BaseDetailView(Activity activity, Feed item, FeedActionHandler listener) {
        this.activity = activity;
        this.listener = listener;
        feed = item;
    }

    @Override
    public final View createView(Context context) {
        // Inflated with a null parent, so the returned header has no parent yet and the caller
        // decides where it goes.
        View headerView = LayoutInflater.from(context).inflate(
                R.layout.feed_detail_header, null);
        contentContainer = (LinearLayout) headerView
                .findViewById(R.id.feed_detail_content_container);
        referContainer = (LinearLayout) headerView
                .findViewById(R.id.feed_detail_news_refer_container);

        footerContainer = (LinearLayout) headerView
                .findViewById(R.id.feed_detail_content_footer_container);

        // Runs before bound is set, so an overriding bindViews can look up its own views in the
        // same header first.
        bindViews(headerView);

        bound = true;
        return headerView;
    }

    /**
     * Needs createView first, since contentContainer is null before then; addToRefer has the same
     * rule for referContainer.
     */
    public final void addToContent(View view) {
        contentContainer.addView(view);
    }

    public final void addToRefer(View view) {
        referContainer.addView(view);
    }

    /**
     * Profile views are found inside the feed_profile view and the counter views directly in the
     * header; bind reads all of these fields except blueLine.
     */
    public void bindViews(View headerView) {
        profileView = headerView.findViewById(R.id.feed_profile);
        avatarView = (ImageView) profileView.findViewById(R.id.feed_detail_user_avatar);
        privateTagView = (ImageView) profileView.findViewById(R.id.feed_detail_news_private_tag);
        nameView = (TextView) profileView.findViewById(R.id.feed_detail_user_name);
        positionView = (TextView) profileView.findViewById(R.id.feed_detail_user_position);
        companyView = (TextView) profileView.findViewById(R.id.feed_detail_user_company);

        blueLine = (ImageView) headerView.findViewById(R.id.feed_detail_blue_line);
        likeCountView = (TextView) headerView.findViewById(R.id.news_detail_like_num);
        likeNumberView = (TextView) headerView.findViewById(R.id.admire_number_like);
        unlikeCountView = (TextView) headerView.findViewById(R.id.news_detail_cai_num);
        unlikeNumberView = (TextView) headerView.findViewById(R.id.admire_number_unlike);
        likeButton = headerView.findViewById(R.id.news_detail_btn_like);
        unlikeButton = headerView.findViewById(R.id.news_detail_btn_cai);
        likeLayout = headerView.findViewById(R.id.layout_like);
        unlikeLayout = headerView.findViewById(R.id.layout_unlike);
    }

    @Override
    public void bind(Feed item) {

        if (bound == true) {
            // A null feed or entity hides the profile and leaves the counters and click listeners
            // as they were.
            if (item != null && item.getEntity() != null) {

                feed = item;
                FeedEntity entity = feed.getEntity();

                if (!feed.isShowProfile()) {
                    profileView.setVisibility(View.GONE);
                } else {
                    profileView.setVisibility(View.VISIBLE);
                    profileView.setOnClickListener(this);

                    // account type 2 gets a wider avatar with the company image options
                    if (CommonUtil.accountType(entity.getTargetId()) == 2) {
                        // The avatar becomes 75 by 50 dp, converted to pixels for the current
                        // display.
                        ViewGroup.LayoutParams lp = avatarView.getLayoutParams();
                        lp.width = DisplayHelper.getInstance(JwApplication.getAppContext()).dpToPx(75.0F);
                        lp.height = DisplayHelper.getInstance(JwApplication.getAppContext()).dpToPx(50.0F);
                        avatarView.setLayoutParams(lp);
                        ImageLoader.getInstance().displayImage(entity.getAvatar(), avatarView,
                                ImageOptions.companyAvatarOptions);
                        companyView.setText(null);
                        if (CommonUtil.accountType(entity.getTargetId()) != 3)
                            positionView.setText(entity.getPositionText());
                    } else {
                        ImageLoader.getInstance().displayImage(
                                entity.getAvatar(), avatarView,
                                ImageOptions.avatarOptions);
                        companyView.setText(entity.getCompany());
                        // Department and title are joined with one space, so "Sales" and "Manager"
                        // give "Sales Manager".
                        positionView.setText(StringUtil.join(
                                " ", new String[] { entity.getDepartment(), entity.getTitle() }));
                    }

                    String name = entity.getName();
                    nameView.setText(name);
                    // A VIP entity gets the me_vip drawable at the right end of the name, and
                    // resource 0 removes any drawable left there by an earlier bind.
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, entity.isVip() ? R.drawable.me_vip
                            : 0, 0);

                    // Only type 5 shows the private tag; every other type hides it, so a reused
                    // header does not keep the tag from a previous feed.
                    privateTagView.setVisibility(feed.getType() == 5 ? View.VISIBLE
                            : View.GONE);
                }

                int likenum = feed.getEntity().getLikeCount();
                int unlikenum = feed.getEntity().getUnlikeCount();

                // A count of 0 shows the label instead of a number: 0 likes shows the like string,
                // and 3 likes shows "3".
                likeCountView.setText(likenum > 0 ? String.valueOf(likenum) : activity.getString(R.string.like));
                unlikeCountView.setText(unlikenum > 0 ? String.valueOf(unlikenum) : activity.getString(R.string.unlike));

                // A layout is selected only when its count is positive and the entity flag is set,
                // so isLike with a like count of 0 still shows as unselected.
                likeLayout.setSelected(likenum > 0 && feed.getEntity().isLike());
                unlikeLayout.setSelected(unlikenum > 0 && feed.getEntity().isUnlike());

                likeLayout.setOnClickListener(this);
                unlikeLayout.setOnClickListener(this);

                // Reusing the state object keeps the same instance on the layout tag across
                // rebinds, with only its fields changed.
                if (likeState == null) {
                    likeState = new FeedLikeViews(feed, likeLayout, likeCountView, likeButton,
                            likeNumberView);
                } else {
                    likeState.feed = feed;
                    likeState.likeContainer = likeLayout;
                    likeState.likeButton = likeButton;
                    likeState.likeCountView = likeCountView;
                    likeState.likeHintView = likeNumberView;
                }
                // The tag lets any code that holds the clicked layout reach its feed and views.
                likeLayout.setTag(likeState);
                if (unlikeState == null) {
                    unlikeState = new FeedLikeViews(feed, unlikeLayout, unlikeCountView,
                            unlikeButton, unlikeNumberView);
                } else {
                    unlikeState.feed = feed;
                    unlikeState.likeContainer = unlikeLayout;
                    unlikeState.likeButton = unlikeButton;
                    unlikeState.likeCountView = unlikeCountView;
                    unlikeState.likeHintView = unlikeNumberView;
                }
                unlikeLayout.setTag(unlikeState);
            } else {
                profileView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a handler every tap is ignored.
        if (listener == null)
            return;
        // Dispatches by view id; any id other than the two layouts and the profile does nothing.
        if (v.getId() == R.id.layout_like) {
            listener.onLikeClick(v, feed);
        } else if (v.getId() == R.id.layout_unlike) {
            listener.onUnlikeClick(v, feed);
        } else if (v.getId() == R.id.feed_profile) {
            listener.onAuthorClick(feed);
        }
    }

    @Override
    public void refresh() {
    }
}
