/*
 * Shows a CompanyProfileFragment's subordinates as related-company tiles. Each tile has an avatar
 * loaded by ImageLoader and a name on a background coloured by industry. A tile with no avatar but
 * a name shows only the coloured name; every other tile shows only the image. Recycled views reuse
 * the RelatedCompanyViewHolder stored in their tag.
 */
package com.pellezo.mobile.activity.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.nostra13.universalimageloader.core.ImageLoader;

final class RelatedCompanyAdapter extends BaseAdapter {
	private RelatedCompanyAdapter(CompanyProfileFragment companyprofilefragment) {
		fragment = companyprofilefragment;
	}

	RelatedCompanyAdapter(CompanyProfileFragment companyprofilefragment, byte b) {
		this(companyprofilefragment);
	}

	final CompanyProfileFragment fragment;

	@Override
	public final int getCount() {
		// fragment.subordinates must be non-null before the list queries the adapter;
		// CompanyProfileFragmentCallback assigns it from the loaded user.
		return fragment.subordinates.size();
	}

	@Override
	public final Object getItem(int i) {
		return fragment.subordinates.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return (long) i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup parent) {
		RelatedCompanyViewHolder relatedcompanyviewholder;
		BaseUser baseuser = (BaseUser) getItem(i);
		if (view == null) {
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.related_company_item, null);
			relatedcompanyviewholder = new RelatedCompanyViewHolder(this, (byte) 0);
			relatedcompanyviewholder.icon = (ImageView) view
					.findViewById(R.id.iv);
			relatedcompanyviewholder.name = (TextView) view
					.findViewById(R.id.tv);
			view.setTag(relatedcompanyviewholder);
		} else {
			relatedcompanyviewholder = (RelatedCompanyViewHolder) view
					.getTag();
		}
		// The avatar is requested even when it is empty; the visibility rules below decide whether
		// the image is shown.
		ImageLoader.getInstance().displayImage(baseuser.getAvatar(), relatedcompanyviewholder.icon,
				ImageOptions.companyAvatarOptions);
		relatedcompanyviewholder.name.setText(baseuser.getDisplayName());
		try {
			// industryColors maps an industry to a colour resource id. An industry missing from
			// the map falls back to R.color.industry_color_1.
			relatedcompanyviewholder.name
					.setBackgroundColor(fragment.appContext.getResources()
							.getColor(
									fragment.industryColors.containsKey(baseuser
											.getIndustry()) ? fragment.industryColors
											.get(baseuser.getIndustry())
											.intValue()
											: R.color.industry_color_1));
		} catch (Exception exception) {
			// If resolving the colour throws, the trace is printed and setBackgroundColor is
			// skipped, so a recycled tile keeps its earlier background.
			exception.printStackTrace();
		}
		// With an empty avatar and a name "ACME", only the coloured name shows. If both are empty,
		// the image view is shown with no picture and the name is hidden.
		if (TextUtils.isEmpty(baseuser.getAvatar())
				&& !TextUtils.isEmpty(baseuser.getDisplayName())) {
			relatedcompanyviewholder.icon.setVisibility(View.GONE);
			relatedcompanyviewholder.name.setVisibility(View.VISIBLE);
		} else {
			relatedcompanyviewholder.icon.setVisibility(View.VISIBLE);
			relatedcompanyviewholder.name.setVisibility(View.GONE);
		}
		return view;
	}
}
