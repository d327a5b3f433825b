/*
 * Template for list item holders. createView inflates through the subclass's inflateLayout and
 * passes the result to setupViews, while bind forwards only Feed objects to bindFeed and ignores
 * null or anything else.
 */
package com.pellezo.mobile.activity.feed;

import android.view.LayoutInflater;
import android.view.View;

import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.view.ListItemHolder;

public abstract class FeedViewBase
  implements ListItemHolder
{
  @Override
  public View createView(LayoutInflater inflater)
  {
    View view = inflateLayout(inflater);
    setupViews(view);
    return view;
  }

  public abstract void bindFeed(Feed feed);

  @Override
  public void bind(Object object)
  {
    if ((object != null) && (object instanceof Feed))
      bindFeed((Feed)object);
  }

  public abstract View inflateLayout(LayoutInflater inflater);

  public abstract void setupViews(View view);
}
