/*
 * Binds a Feed to the shared parts of a feed list item: the author block, time and source, the
 * original or forward tag, and the comment, forward and like counts. createView must run before
 * bind, because createView caches the context, the avatar size and every child view that bind
 * writes to. bind fills those views, gives the author, forward, comment and like areas one shared
 * click listener, then passes the object to FeedViewBase.bind so the subclass fills its own body
 * through bindFeed. A FeedLikeViews helper is kept across rebinds and stored as the like area's
 * tag.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionCallback;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class FeedItemHolder extends FeedViewBase
{
  TextView commentCount;

  TextView forwardCount;

  ImageView avatar;

  TextView userName;

  TextView userPosition;

  TextView userCompany;

  View userInfoLayout;

  TextView admireCount;

  ImageView likeButton;

  View likeLayout;

  TextView admireNumber;

  TextView timeText;

  TextView fromText;

  View forwardLayout;

  View commentLayout;

  View ugcLayout;

  TextView newsIcon;

  Feed feed;

  Context context;

  int avatarSize;

  FeedLikeViews likeHelper;

  boolean userInfoEnabled = true;

  /**
   * A single listener instance serves the author, forward, comment and like areas, and it is
   * handed this holder.
   */
  private View.OnClickListener clickListener = new FeedItemViewClickListener(this);

  FeedActionCallback owner;

  /**
   * When null is passed, owner simply keeps its default null.
   */
  public FeedItemHolder(FeedActionCallback owner)
  {
    if (owner != null)
      this.owner = owner;
  }

  @Override
  public final View createView(LayoutInflater inflater)
  {
    // Context and avatar size are set before super.createView, so the subclass's inflateLayout and
    // setupViews can already read them.
    this.context = inflater.getContext();
    this.avatarSize = this.context.getResources().getDimensionPixelSize(R.dimen.default_avatart_size);
    // FeedViewBase inflates the layout and runs subclass setup here. bind then relies on every
    // lookup below finding its view in that layout.
    View view = super.createView(inflater);
    this.avatar = ((ImageView)view.findViewById(R.id.item_feed_user_avatar));
    this.userInfoLayout = view.findViewById(R.id.item_feed_userinfo);
    this.userName = ((TextView)view.findViewById(R.id.item_feed_user_name));
    this.userPosition = ((TextView)view.findViewById(R.id.item_feed_user_position));
    this.userCompany = ((TextView)view.findViewById(R.id.item_feed_user_company));
    this.commentCount = ((TextView)view.findViewById(R.id.item_feed_comment_count));
    this.forwardCount = ((TextView)view.findViewById(R.id.item_feed_forward_count));
    this.timeText = ((TextView)view.findViewById(R.id.item_feed_time));
    this.fromText = ((TextView)view.findViewById(R.id.item_feed_from));
    this.admireCount = ((TextView)view.findViewById(R.id.item_feed_admire));
    this.likeButton = ((ImageView)view.findViewById(R.id.feed_item_like_button));
    this.likeLayout = view.findViewById(R.id.feed_like_layout);
    this.admireNumber = ((TextView)view.findViewById(R.id.admire_number));
    this.newsIcon = ((TextView)view.findViewById(R.id.feed_item_news_icon));
    this.ugcLayout = view.findViewById(R.id.feed_ugc_layout);
    this.forwardLayout = view.findViewById(R.id.feed_forward_layout);
    this.commentLayout = view.findViewById(R.id.feed_comment_layout);
    return view;
  }

  @Override
  public final void bind(Object object)
  {
    // Null and any non-Feed object are ignored entirely, so super.bind is not reached for them
    // either.
    if ((object != null) && (object instanceof Feed))
    {
      Feed feed = (Feed)object;
      this.feed = feed;
      int type = feed.getType();
      FeedEntity entity = feed.getEntity();
      String userId = entity.getUserId();
      // The author block shows only when enabled and either the feed type is 7 or the user id is
      // non-empty and is neither "0" nor "-1". For example, id "0" with type 3 hides it.
      if ((this.userInfoEnabled) && ((type == 7) || ((!TextUtils.isEmpty(userId)) && (!userId.equals("0")) && (!userId.equals("-1")))))
      {
        this.userInfoLayout.setVisibility(View.VISIBLE);
        this.userInfoLayout.setOnClickListener(this.clickListener);
        // Account type 2 is checked before feed type 7. A type-7 feed from an account-type-2 user
        // therefore loads the entity avatar rather than the industry icon.
        if (CommonUtil.accountType(userId) == 2)
        {
          // The size is set in every branch because holders are reused across feeds; otherwise a
          // row would keep the previous feed's avatar size.
          ViewGroup.LayoutParams companyParams = this.avatar.getLayoutParams();
          companyParams.width = DisplayHelper.getInstance(this.context).dpToPx(75.0F);
          companyParams.height = DisplayHelper.getInstance(this.context).dpToPx(50.0F);
          this.avatar.setLayoutParams(companyParams);
          ImageLoader.getInstance().displayImage(entity.getAvatarUrl(), this.avatar, ImageOptions.companyAvatarOptions);
        }
        else if (type == 7)
        {
          ViewGroup.LayoutParams industryParams = this.avatar.getLayoutParams();
          industryParams.width = DisplayHelper.getInstance(this.context).dpToPx(75.0F);
          industryParams.height = DisplayHelper.getInstance(this.context).dpToPx(50.0F);
          this.avatar.setLayoutParams(industryParams);
          this.avatar.setImageResource(R.drawable.icon_industry);
        }
        else
        {
          ViewGroup.LayoutParams userParams = this.avatar.getLayoutParams();
          userParams.width = this.avatarSize;
          userParams.height = this.avatarSize;
          this.avatar.setLayoutParams(userParams);
          ImageLoader.getInstance().displayImage(entity.getAvatarUrl(), this.avatar, ImageOptions.avatarOptions);
        }
        this.userName.setText(entity.getUserName());
        // The right-hand VIP drawable is set or cleared (0) on every bind, so a reused row never
        // keeps a badge from an earlier feed.
        this.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, entity.isVip() ? R.drawable.me_vip : 0, 0);
        // The position and company lines are hidden for account type 3 and for feed type 7.
        if ((CommonUtil.accountType(userId) != 3) && (type != 7))
        {
          if (CommonUtil.accountType(userId) == 2)
          {
            this.userPosition.setVisibility(View.VISIBLE);
            this.userCompany.setVisibility(View.VISIBLE);
            // For company accounts the company info goes in the position line, capped at 15 ems,
            // and the company line is blanked.
            this.userPosition.setText(entity.getCompanyInfo());
            this.userPosition.setMaxEms(15);
            this.userCompany.setText(null);
          }
          else
          {
            this.userPosition.setVisibility(View.VISIBLE);
            this.userCompany.setVisibility(View.VISIBLE);
            // Only the first "@@@" part of the job title is used, prefixed by the department and a
            // space when there is one. For example, department "Sales" and title part "Lead" give
            // "Sales Lead"; an empty department gives "Lead".
            String title = StringUtil.firstPart(entity.getJobTitle(), "@@@");
            this.userPosition.setText(!TextUtils.isEmpty(entity.getDepartment()) ? entity.getDepartment() + " " + title : title);
            this.userPosition.setMaxEms(7);
            this.userCompany.setText(entity.getCompany());
          }
        }
        else
        {
          this.userPosition.setVisibility(View.GONE);
          this.userCompany.setVisibility(View.GONE);
        }
      }
      else
      {
        this.userInfoLayout.setVisibility(View.GONE);
      }
      // Re-reads the same entity and type taken at the top of bind.
      FeedEntity feedEntity = feed.getEntity();
      int feedType = feed.getType();
      this.timeText.setText(feed.timestamp());
      // Type 21 gets no source text, yet the view is still made visible.
      this.fromText.setText(feedType != 21 ? feed.source() : null);
      this.fromText.setVisibility(View.VISIBLE);
      // Types 2, 3, 4, 14 and 18 get the original tag. Other types get the forward tag only when
      // the entity is a ForwardEntity, and no tag otherwise.
      if ((feedType != 14) && (feedType != 3) && (feedType != 4) && (feedType != 2) && (feedType != 18))
      {
        if (feedEntity instanceof ForwardEntity)
        {
          this.newsIcon.setVisibility(View.VISIBLE);
          this.newsIcon.setBackgroundResource(R.drawable.tag_forward);
        }
        else
        {
          this.newsIcon.setVisibility(View.GONE);
        }
      }
      else
      {
        this.newsIcon.setVisibility(View.VISIBLE);
        this.newsIcon.setBackgroundResource(R.drawable.tag_original);
      }
      // This runs after the tag choice, so account type 3 hides the tag whatever was decided
      // above.
      if (CommonUtil.accountType(feed.getEntity().getUserId()) == 3)
        this.newsIcon.setVisibility(View.GONE);
      // The ugc area shows unless the type is 21 or the entity is a video with a non-zero
      // duration. For example, a VideoEntity with duration 0 and type 5 still shows it.
      if ((feedType != 21) && ((!(feedEntity instanceof VideoEntity)) || (((VideoEntity)feedEntity).getDuration() == 0)))
        this.ugcLayout.setVisibility(View.VISIBLE);
      else
        this.ugcLayout.setVisibility(View.GONE);
      int forwards = feedEntity.getForwardCount();
      // A count of zero or less shows a text label instead of the number. For example, 0 forwards
      // shows the forward label, while 3 shows "3".
      this.forwardCount.setText(forwards > 0 ? String.valueOf(feedEntity.getForwardCount()) : this.context.getString(R.string.label_forward));
      this.forwardLayout.setOnClickListener(this.clickListener);
      int comments = feedEntity.getCommentCount();
      this.commentCount.setText(comments > 0 ? String.valueOf(feedEntity.getCommentCount()) : this.context.getString(R.string.label_comment));
      this.commentLayout.setOnClickListener(this.clickListener);
      int likes = feedEntity.getLikeCount();
      if (likes > 0)
        this.admireCount.setText(String.valueOf(feedEntity.getLikeCount()));
      else
        this.admireCount.setText(R.string.like);
      // The like area is selected only if the entity is liked and its like count is positive, so a
      // liked feed with 0 likes renders unselected.
      this.likeLayout.setSelected(feedEntity.isLiked() && likes > 0);
      this.likeLayout.setOnClickListener(this.clickListener);
      // The helper is created once per holder; later binds point it at the new feed and views
      // instead of allocating another.
      if (this.likeHelper == null)
      {
        this.likeHelper = new FeedLikeViews(feed, this.likeLayout, this.admireCount, this.likeButton, this.admireNumber);
      }
      else
      {
        this.likeHelper.feed = feed;
        this.likeHelper.likeContainer = this.likeLayout;
        this.likeHelper.likeButton = this.likeButton;
        this.likeHelper.likeHintView = this.admireNumber;
      }
      // Set on every bind, so the tag always holds this holder's helper for the current feed.
      this.likeLayout.setTag(this.likeHelper);
      // Passing the same object on lets FeedViewBase call the subclass's bindFeed after the shared
      // views are filled.
      super.bind(object);
    }
  }
}
