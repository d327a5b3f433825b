/*
 * Opens the profile of a comment's author when the author's view is tapped. The BaseUser is built
 * from the owner fields stored on the comment, plus the holder's source. This user and the owner
 * id are passed to ProfileActivity, so the profile can show these fields before anything else is
 * fetched.
 */
package com.pellezo.mobile.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Comment;

class CommentOwnerClickListener
	implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
		// A null comment makes the click do nothing.
		if (comment != null)
		{
			BaseUser baseuser = new BaseUser();
			baseuser.setName(comment.getOwnerName());
			baseuser.setHeadUrl(comment.getOwnerHeadUrl());
			baseuser.setTitle(comment.getOwnerTitle());
			baseuser.setCompany(comment.getOwnerCompany());
			baseuser.setSource(viewHolder.source);
			baseuser.setUserId(comment.getOwner());
			Intent intent = new Intent(viewHolder.context, ProfileActivity.class);
			// The cast requires BaseUser to implement Parcelable; otherwise it throws a
			// ClassCastException at click time.
			intent.putExtra("user", (Parcelable) baseuser);
			intent.putExtra("targetId", comment.getOwner());
			viewHolder.context.startActivity(intent);
		}
	}

	final Comment comment;
	final CommentItemHolder viewHolder;

	CommentOwnerClickListener(CommentItemHolder viewHolder, Comment comment)
	{
		this.viewHolder = viewHolder;
		this.comment = comment;
	}
}
