/*
 * Sends taps on a feed item's like, author, forward and comment views to the holder's owner with
 * the holder's feed; it ignores a tap when there is no owner or the id matches none of these.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

import com.pellezo.mobile.R;

class FeedItemViewClickListener
  implements View.OnClickListener
{
  /**
   * Read at tap time, so a reused holder reports whatever feed it holds then.
   */
  final FeedItemHolder holder;
  
  FeedItemViewClickListener(FeedItemHolder itemHolder)
  {
    holder = itemHolder;
  }
  
  @Override
  public void onClick(View view)
  {
    if (holder.owner != null)
    {
      if (view.getId() == R.id.feed_like_layout) {
        holder.owner.onLikeClick(view, holder.feed);
      } else if (view.getId() == R.id.item_feed_userinfo) {
        holder.owner.onAuthorClick(holder.feed);
      } else if (view.getId() == R.id.feed_forward_layout) {
        holder.owner.onForwardClick(holder.feed);
      } else if (view.getId() == R.id.feed_comment_layout) {
        holder.owner.onCommentClick(holder.feed);
      }
    }
  }
}
