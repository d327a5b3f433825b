/*
 * Caches the avatar image and name text of one RelatedCompanyAdapter tile so getView can rebind a
 * recycled view without looking them up again.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.ImageView;
import android.widget.TextView;

final class RelatedCompanyViewHolder {
	private RelatedCompanyViewHolder(RelatedCompanyAdapter relatedcompanyadapter) {
		adapter = relatedcompanyadapter;
	}

	RelatedCompanyViewHolder(RelatedCompanyAdapter relatedcompanyadapter, byte b) {
		this(relatedcompanyadapter);
	}

	ImageView icon;
	final RelatedCompanyAdapter adapter;
	TextView name;

}
