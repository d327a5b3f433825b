/*
 * Shows the full detail page of a company from a BaseUser passed in the launching Intent, then
 * asks the server for the page detail of that same page id. onCreate must call onEnterForeground
 * before onEnterBackground. The first sets the layout and caches every view in fields, and the
 * second attaches listeners to those views. bindProfile rebuilds every section from the shared
 * user field, clearing each container first and hiding any section that has no data. It ends with
 * updateBottomState to pick the footer. Industry tags are laid out by hand in horizontal rows that
 * wrap at an estimated text width.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.chat.ChatImageActivity;
import com.pellezo.mobile.adapter.RecentVisitAdapter;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.DisplayHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import com.loopj.android.http.RequestParams;

/**
 * 企业详细信息页
 */
public class CompanyProfileDetailActivity extends BaseActivity {
	/**
	 * Company shown on the page. When the Intent carries none it is replaced by an empty BaseUser,
	 * so the later getter calls never run on null.
	 */
	BaseUser user;
	private LayoutInflater inflater;

	private RelativeLayout badNetworkLayout;
	private ImageView networkIcon;
	private TextView networkText;
	private LinearLayout bottomLayout;

	private TextView titleView;
	private ImageView photoView;
	private LinearLayout industryLayout;
	private LinearLayout allIndustryLayout;
	private LinearLayout introductionLayout;
	private LinearLayout allIntroductionLayout;
	private LinearLayout executivesLayout;
	private GridView executivesGrid;
	private LinearLayout contactWaysLayout;
	private LinearLayout allContactWaysLayout;
	private LinearLayout addressLayout;
	private LinearLayout companyNameLayout;
	private LinearLayout companyScaleLayout;
	private LinearLayout allAddressesLayout;

	/**
	 * Maps a top-level industry id to a color resource id, which is passed to getColor. Ids
	 * missing from the map fall back to R.color.industry_color_1.
	 */
	private Map<String, Integer> industryColors;
	private DisplayHelper displayUtil;


	/**
	 * Packs the user as a Serializable extra under "user", the key that onCreate reads back.
	 */
	public static void start(Activity anyStartActivity, BaseUser user) {
		Intent i = new Intent(anyStartActivity, CompanyProfileDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		i.putExtras(bundle);
		anyStartActivity.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onEnterForeground();
		onEnterBackground();
		industryColors = CommonUtil.industryColorMap();
		displayUtil = DisplayHelper.getInstance(getApplicationContext());
		inflater = LayoutInflater.from(getApplicationContext());

		// Both checks keep the cast from running on a missing Intent or extra. Without the extra,
		// user stays null and the else branch below supplies an empty one.
		if (getIntent() != null && getIntent().getSerializableExtra("user") != null) {
			user = (BaseUser) getIntent().getSerializableExtra("user");
		}
		// Binding runs only for a passed-in user, and the empty placeholder is never bound. The
		// request below still goes out in both cases, using whatever page id the placeholder
		// returns.
		if (user != null) {
			bindHeader();
			bindProfile();
		} else {
            user = new BaseUser();
        }
		String pageId = user.getPageId();
		// The request is keyed by the inherited userId and the page id, and CompanyProfileCallback
		// receives the response.
		CompanyProfileCallback callback = new CompanyProfileCallback(this, this, true);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("page_id", pageId);
		ApiClient.request("https://api.service.example/profile/pageDetail", params, callback);
	}

	/**
	 * Sets the content view and caches every view reference. It must run before onEnterBackground
	 * and before any bind method, since all of them dereference these fields.
	 */
	@Override
	public final void onEnterForeground() {
		super.onEnterForeground();
		setContentView(R.layout.company_profile_detail);

		titleView = (TextView) findViewById(R.id.top_title);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		industryLayout = (LinearLayout) findViewById(R.id.layout_industry);
		allIndustryLayout = (LinearLayout) findViewById(R.id.layout_allindustry);
		introductionLayout = (LinearLayout) findViewById(R.id.layout_introduction);
		allIntroductionLayout = (LinearLayout) findViewById(R.id.layout_allintroduction);
		executivesLayout = (LinearLayout) findViewById(R.id.layout_executives);
		executivesGrid = (GridView) findViewById(R.id.gridExecutives);
		contactWaysLayout = (LinearLayout) findViewById(R.id.layout_contactways);
		allContactWaysLayout = (LinearLayout) findViewById(R.id.layout_allcontactways);
		addressLayout = (LinearLayout) findViewById(R.id.layout_address);
		allAddressesLayout = (LinearLayout) findViewById(R.id.layout_alladdresses);
		badNetworkLayout = (RelativeLayout) findViewById(R.id.layout_bad_network);
		networkIcon = (ImageView) findViewById(R.id.ivNetwork);
		networkText = (TextView) findViewById(R.id.tvNetwork);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		companyNameLayout = (LinearLayout) findViewById(R.id.layout_company_name);
		companyScaleLayout = (LinearLayout) findViewById(R.id.layout_companyscale_detail);

		findViewById(R.id.layout_photo).setBackgroundResource(R.color.white);
	}

	/**
	 * Wires the back button, executive grid clicks and photo taps. It relies on executivesGrid and
	 * photoView already being set by onEnterForeground; otherwise these calls throw
	 * NullPointerException.
	 */
	@Override
	public final void onEnterBackground() {
		super.onEnterBackground();
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		executivesGrid.setOnItemClickListener(new ProfileItemClickListener(this));
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-empty avatar URL opens ChatImageActivity, so tapping the photo of a
				// company without an avatar does nothing.
				if (!TextUtils.isEmpty(user.getAvatar())){
					ChatImageActivity.start(CompanyProfileDetailActivity.this, "receive", user.getAvatar());
				}
			}
		});

	}

	/**
	 * Chooses the footer. If isBadNetwork is true, it shows the bad-network panel. If exactly one
	 * of the five sections (industry, introduction, contact ways, address, executives) is VISIBLE
	 * and the other four are GONE, it shows the same panel with the icon hidden and the
	 * no-more-contents text. Otherwise it shows the regular bottom bar. Example: only executives
	 * shown gives the no-more-contents panel, while executives plus address gives the bottom bar.
	 * With no section visible, the else branch is taken.
	 */
	void updateBottomState(boolean isBadNetwork) {
		if (isBadNetwork) {
			badNetworkLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		} else if ((industryLayout.getVisibility() == View.VISIBLE &&
						introductionLayout.getVisibility() == View.GONE &&
						contactWaysLayout.getVisibility() == View.GONE &&
						addressLayout.getVisibility() == View.GONE &&
						executivesLayout.getVisibility() == View.GONE) ||

				(introductionLayout.getVisibility() == View.VISIBLE &&
						industryLayout.getVisibility() == View.GONE &&
						contactWaysLayout.getVisibility() == View.GONE &&
						addressLayout.getVisibility() == View.GONE &&
						executivesLayout.getVisibility() == View.GONE) ||

				(contactWaysLayout.getVisibility() == View.VISIBLE &&
						industryLayout.getVisibility() == View.GONE &&
						introductionLayout.getVisibility() == View.GONE &&
						addressLayout.getVisibility() == View.GONE &&
						executivesLayout.getVisibility() == View.GONE) ||

				(addressLayout.getVisibility() == View.VISIBLE &&
						industryLayout.getVisibility() == View.GONE &&
						introductionLayout.getVisibility() == View.GONE &&
						contactWaysLayout.getVisibility() == View.GONE &&
						executivesLayout.getVisibility() == View.GONE) ||

				(executivesLayout.getVisibility() == View.VISIBLE &&
						industryLayout.getVisibility() == View.GONE &&
						introductionLayout.getVisibility() == View.GONE &&
						contactWaysLayout.getVisibility() == View.GONE &&
						addressLayout.getVisibility() == View.GONE)) {

			// This branch leaves bottomLayout's visibility as it was before the call.
			badNetworkLayout.setVisibility(View.VISIBLE);
			networkIcon.setVisibility(View.GONE);
			networkText.setText(R.string.nomorecontents);
		} else {
			badNetworkLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Re-renders every section from user in a fixed order, header first and footer state last,
	 * because updateBottomState reads the visibilities set by the steps before it.
	 */
	final void bindProfile() {
		bindHeader();

		// clear all
		companyNameLayout.removeAllViews();
		companyScaleLayout.removeAllViews();

		// Company name and group name each go into their own container, and the outer section is
		// hidden when the value is empty. Both containers were emptied above, so repeat calls add
		// no duplicate rows.
		if (!TextUtils.isEmpty(user.getDisplayName())) {
			findViewById(R.id.layout_company).setVisibility(View.VISIBLE);

			View item1 = inflater.inflate(R.layout.company_profile_detail_item, null);
			TextView content1 = (TextView) item1.findViewById(R.id.tv_content);
			content1.setText(user.getDisplayName());
			companyNameLayout.addView(item1);
		} else {
			findViewById(R.id.layout_company).setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(user.getGroupName())) {
			findViewById(R.id.layout_company_scale).setVisibility(View.VISIBLE);

			View item2 = inflater.inflate(R.layout.company_profile_detail_item, null);
			TextView content2 = (TextView) item2.findViewById(R.id.tv_content);
			content2.setText(user.getGroupName());
			companyScaleLayout.addView(item2);
		} else {
			findViewById(R.id.layout_company_scale).setVisibility(View.GONE);
		}
		// Cleared before the emptiness check, so old tags disappear even when the current user has
		// no industries.
		allIndustryLayout.removeAllViews();
		if (user.getIndustries() != null && user.getIndustries().size() > 0) {
			industryLayout.setVisibility(View.VISIBLE);

			LinearLayout row = new LinearLayout(getApplicationContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			int rowWidth = 0;
			for (Industry i : user.getIndustries()) {
				String industryId;
				// A parent id of "-1" marks a top-level industry, which uses its own id. A
				// sub-industry uses its parent's id, so it shares the parent's color and the id
				// handed to IndustrySpan.
				if (i.getParentId().equals("-1")) {
					industryId = i.getIndustryId();
				} else {
					industryId = i.getParentId();
				}
				String t = i.getIndustryName();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in raw pixels, unlike the padding below, which goes through dpToPx.
				params.leftMargin = 20;
				params.rightMargin = 10;
				params.topMargin = 20;
				params.bottomMargin = 20;


				TextView button = new TextView(getApplicationContext());
				button.setTextSize(13.0f);
				button.setLayoutParams(params);
				button.setPadding(displayUtil.dpToPx(10.0f), displayUtil.dpToPx(6.0f), displayUtil.dpToPx(10.0f),
						displayUtil.dpToPx(6.0f));
				button.setBackgroundColor(getResources().getColor(
						industryColors.containsKey(industryId) ? industryColors.get(industryId)
								: R.color.industry_color_1));

				SpannableString s = new SpannableString(t);
				// LinkMovementMethod is what routes taps to the ClickableSpan; without it the tag
				// text does not react to clicks.
				button.setMovementMethod(LinkMovementMethod.getInstance());
				ClickableSpan clickSpan = new IndustrySpan(this, -1,
						industryId);
				// The span covers the whole name, from 0 to its length, so a tap anywhere on the
				// text reaches IndustrySpan.
				s.setSpan(clickSpan, 0, t.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				button.setText(s);

				// Row wrapping uses an estimated width of dpToPx(20) plus dpToPx(10) per character
				// instead of measuring the view. Example with dpToPx(20) = 60 and dpToPx(10) = 30
				// on a 1080 px screen: maxWidth is 1020. Tags of 7 and 12 characters cost 270 and
				// 420, leaving 330. A following 10-character tag costs 360, so it starts a new
				// row.
				int maxWidth = getResources().getDisplayMetrics().widthPixels - displayUtil.dpToPx(20.0f);
				if ((maxWidth - rowWidth) < (displayUtil.dpToPx(20.0f) + t.length()
						* displayUtil.dpToPx(10.0f))) {
					// line break
					allIndustryLayout.addView(row);
					// The wrapping tag opens the new row, and rowWidth is reset before the
					// addition below, so this tag's cost is counted on the new row.
					row = new LinearLayout(getApplicationContext());
					row.setOrientation(LinearLayout.HORIZONTAL);
					row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					row.addView(button);
					rowWidth = 0;
				} else {
					row.addView(button);
				}
				rowWidth += displayUtil.dpToPx(20.0f) + t.length() * displayUtil.dpToPx(10.0f);
			}
			// The final row is attached here only if it holds a tag. Inside the loop, a row is
			// added to allIndustryLayout only when a wrap happens.
			if (row.getChildCount() > 0) {
				allIndustryLayout.addView(row);
			}
		} else {
			industryLayout.setVisibility(View.GONE);
		}
		bindIntroduction();

		// Related users fill the executives grid through RecentVisitAdapter; a null or empty list
		// hides the section.
		if (user.getRelatedUsers() != null && user.getRelatedUsers().size() > 0) {
			executivesLayout.setVisibility(View.VISIBLE);

			RecentVisitAdapter adapter = new RecentVisitAdapter(this, user.getRelatedUsers(), false);
			executivesGrid.setAdapter(adapter);
		} else {
			executivesLayout.setVisibility(View.GONE);
		}
		bindContactWays();
		bindAddresses();

		// Passing false skips the bad-network panel and lets the section visibilities set above
		// decide the footer.
		updateBottomState(false);

	}

	/**
	 * Sets the fixed title and tints layout_content with the main industry's top-level color,
	 * using the same parent-id rule as the tags. It then loads the avatar through ImageLoader with
	 * the company avatar options. Without a main industry, the background is left unchanged.
	 */
	private void bindHeader() {
		titleView.setText(getString(R.string.gengduoziliao));

		if (user.getMainIndustry() != null) {
			String industryId;
			if (user.getMainIndustry().getParentId().equals("-1")) {
				industryId = user.getMainIndustry().getIndustryId();
			} else {
				industryId = user.getMainIndustry().getParentId();
			}
			findViewById(R.id.layout_content).setBackgroundColor(getResources().getColor(
					industryColors.containsKey(industryId) ? industryColors.get(industryId) : R.color.industry_color_1));
		}

        ImageLoader.getInstance().displayImage(user.getAvatar(),
                photoView, ImageOptions.companyAvatarOptions);
	}

	/**
	 * The introduction section is shown when any of website, avatar path or remote id is
	 * non-empty, and each non-empty value adds its own rows.
	 */
	private void bindIntroduction() {
		allIntroductionLayout.removeAllViews();
		if (TextUtils.isEmpty(user.getWebsite()) && TextUtils.isEmpty(user.getAvatarPath())
                && TextUtils.isEmpty(user.getRemoteId()))
		{
			introductionLayout.setVisibility(View.GONE);
		} else {
			introductionLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(user.getWebsite())) {
				// Several sites are stored in one string joined by "@@@", and each piece becomes a
				// clickable row. Example: "a.com@@@b.com" gives two rows.
				String[] webs = user.getWebsite().split("@@@");
				for (int i = 0; i < webs.length; i++) {
					View item = inflater.inflate(R.layout.company_profile_detail_top_item, null);
					ImageView icon = (ImageView) item.findViewById(R.id.iv_label);
					final TextView content = (TextView) item.findViewById(R.id.tv_content);
					content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CompanyProfileDetailActivity.this, BrowserActivity.class);
							// The URL is read back from the row's text at click time and trimmed,
							// so the page opened is the displayed piece without surrounding
							// spaces.
							intent.putExtra("url", content.getText().toString().trim());
							startActivity(intent);
						}
					});
					icon.setImageResource(R.drawable.profile_web);

					content.setText(webs[i]);
					allIntroductionLayout.addView(item);
				}
			}
			if (!TextUtils.isEmpty(user.getAvatarPath())) {
				View item = inflater.inflate(R.layout.company_profile_detail_top_item, null);
				ImageView icon = (ImageView) item.findViewById(R.id.iv_label);
				TextView content = (TextView) item.findViewById(R.id.tv_content);
				icon.setImageResource(R.drawable.profile_time);

				content.setText(DateFormatter.formatChineseDate(user.getAvatarPath()) + getString(R.string.establish));
				allIntroductionLayout.addView(item);
			}
			if (!TextUtils.isEmpty(user.getRemoteId())) {
				View item = inflater.inflate(R.layout.company_introduction_detail, null);
				final TextView content = (TextView) item.findViewById(R.id.tvIntroduction);
				final ImageView icon = (ImageView) item.findViewById(R.id.ivArrow);
				ImageView home = (ImageView) item.findViewById(R.id.icon);
				home.setImageResource(R.drawable.profile_home);

				content.setText(user.getRemoteId());
				// Tapping toggles between the full text and two lines ending in an ellipsis. The
				// current state is read from the arrow drawable. If its constant state matches
				// arrow_down, the text expands and the arrow flips to arrow_up; otherwise it
				// collapses and flips back. The arrow background from the inflated layout decides
				// what the first tap does.
				item.findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (icon.getBackground().getConstantState().equals(
								getResources().getDrawable(R.drawable.arrow_down).getConstantState())) {
							icon.setBackgroundResource(R.drawable.arrow_up);
							content.setMaxLines(Integer.MAX_VALUE);
							content.setEllipsize(null);
							content.setText(user.getRemoteId());
						} else {
							icon.setBackgroundResource(R.drawable.arrow_down);
							content.setMaxLines(2);
							content.setEllipsize(TextUtils.TruncateAt.END);
							content.setText(user.getRemoteId());
						}
					}
				});
				allIntroductionLayout.addView(item);
			}
		}
	}

	/**
	 * Each entry of the tags array becomes one row with the profile_tel icon, and a null or empty
	 * array hides the section.
	 */
	private void bindContactWays() {
		allContactWaysLayout.removeAllViews();
		if (user.getTags() != null && user.getTags().length > 0) {
			contactWaysLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < user.getTags().length; i++) {
				View item = inflater.inflate(R.layout.company_profile_detail_item, null);
				ImageView icon = (ImageView) item.findViewById(R.id.iv_label);
				TextView content = (TextView) item.findViewById(R.id.tv_content);
				icon.setBackgroundResource(R.drawable.profile_tel);

				content.setText(user.getTags()[i]);
				allContactWaysLayout.addView(item);
			}
		} else {
			contactWaysLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern for the aliases array, shown as rows with the profile_address icon.
	 */
	private void bindAddresses() {
		allAddressesLayout.removeAllViews();
		if (user.getAliases() != null && user.getAliases().length > 0) {
			addressLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < user.getAliases().length; i++) {
				View item = inflater.inflate(R.layout.company_profile_detail_item, null);
				ImageView icon = (ImageView) item.findViewById(R.id.iv_label);
				TextView content = (TextView) item.findViewById(R.id.tv_content);
				icon.setImageResource(R.drawable.profile_address);

				content.setText(user.getAliases()[i]);
				allAddressesLayout.addView(item);
			}
		} else {
			addressLayout.setVisibility(View.GONE);
		}
	}



}
