/*
 * Edits the user's contact details. onCreate parses the user's JSON contact lists and the extras
 * object into p→v maps and into ProfileFieldItem rows in items. renderItems turns items into one
 * inflated row per entry, followed by an add-more footer. The save click reads the rows back into
 * the user, encodes each field, and then either saves or shows an invalid-input dialog. Row i of
 * itemContainer mirrors items.get(i), so typed text is copied back with syncItemValues before
 * items is changed and re-rendered. The addable flags in addableTypes decide the add-type dialog's
 * choices and whether the footer shows.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.account.RennLoginActivity;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.PagedList;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.JsonHelper;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.WithClearerEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人联系信息
 */
public class EditContactInfoActivity extends EditProfileBaseActivity {

	/**
	 * Type tags stored on each ProfileFieldItem. onCreate and addTypeItem pick one per label when
	 * creating rows.
	 */
	public final int typeMobile = 6, typeEmail = 7, typeTelephone = 8, typeAddress = 10, typeWebsite = 11, typeQq = 12, typeWeibo = 13, typeRenren = 14;
	public final int renrenRequestCode = 1004;
	/**
	 * Holds one inflated row per entry of items, in the same order, with the footer as the last
	 * child. syncItemValues and buildUserFromViews therefore stop at getChildCount() - 1.
	 */
	public LinearLayout itemContainer;
	
	/** 已经添加的条目 */
	ArrayList<ProfileFieldItem> items;
	/** 可以继续添加的条目 */
	private ArrayList<ContactEntryHolder> addableTypes;

	/**
	 * Each map goes from an entry's "p" to its "v" and is built from the user's stored JSON. On
	 * save, findKeyByValue uses it to recover the "p" for an unchanged value. Keys are fresh
	 * String objects, so in an IdentityHashMap entries with equal "p" text are all kept rather
	 * than replacing each other.
	 */
	private IdentityHashMap<String, String> mobileMap, emailMap, telephoneMap, addressMap, websiteMap,
			qqMap;
	/**
	 * Each stays null unless the extras JSON has the matching key. A null map makes onCreate show
	 * the not-bound text for that row. parseExtras puts at most one entry in each.
	 */
	private HashMap<String, String> weiboMap, renrenMap;
	/**
	 * Set by renderItems when it draws the row at pendingFocusIndex. addTypeItem then opens the
	 * soft keyboard on it.
	 */
	private EditText focusedEditText;
	/**
	 * The view of the rendered weibo_sina row. onActivityResult updates its tv_content directly
	 * instead of re-rendering.
	 */
	private View weiboItemView;
	View renrenItemView;

	/**
	 * Read by the save click, which clears each flag as it shows that flag's dialog. emailInvalid
	 * is set by buildUserFromViews.
	 */
	private boolean mobileInvalid, emailInvalid;
	/**
	 * Index into items of the row to focus on the next renderItems. A value of -1 means no row;
	 * renderItems resets it to -1 once that row is focused.
	 */
	private int pendingFocusIndex = -1;
	/**
	 * Label from the "moreItem" intent extra. It may be null, and focusMoreItem does nothing when
	 * it is null or empty.
	 */
	private String moreItemKey;
	private final int maxSingleCount = 1;
	private final int defaultInputMode = 0;
	/**
	 * Encodes each contact field on save. It is created in onCreate before any click can reach
	 * onClick.
	 */
	private JsonHelper textEncoder;
	/**
	 * Row index of the email that buildUserFromViews last checked.
	 */
	int emailIndex = -1;
	int index2 = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.edit_profile_contact_info);
		super.onCreate(savedInstanceState);
		
		if (getIntent() != null) {
			moreItemKey = getIntent().getStringExtra("moreItem");
		}

		/* initiate the data source */
		items = new ArrayList<ProfileFieldItem>();
		// The six types that may be offered in the add-type dialog, all addable at first.
		// addItemGroup turns a type off once it has its maximum number of rows. The weibo and
		// renren labels are not in this list, so they are never offered.
		addableTypes = new ArrayList<ContactEntryHolder>();
		addableTypes.add(0, new ContactEntryHolder(this, getString(R.string.mobilephone), true));
		addableTypes.add(1, new ContactEntryHolder(this, getString(R.string.email), true));
		addableTypes.add(2, new ContactEntryHolder(this, getString(R.string.telephone), true));
		addableTypes.add(3, new ContactEntryHolder(this, getString(R.string.address), true));
		addableTypes.add(4, new ContactEntryHolder(this, getString(R.string.website), true));
		addableTypes.add(5, new ContactEntryHolder(this, getString(R.string.qq), true));
		
		/* 初始化手机号码 */
		mobileMap = parseJsonMap(user.getMobile());
		// Each contact list is parsed twice: once into a p→v map used when saving, and once into
		// the list of "v" values shown as rows. firstThree keeps at most three values. For
		// example, a stored array of four mobiles gives rows for the first three, and mobile stops
		// being addable.
		String[] values = firstThree(parseJsonArray(user.getMobile()), 3);
		// Rows are removable and capped at 3. A null values array (empty, unparsable or
		// zero-length JSON) gives a single empty row, so the label still appears.
		addItemGroup(values, getString(R.string.mobilephone), typeMobile, true, 3, items);
		
		/* 初始化Email */
		emailMap = parseJsonMap(user.getEmail());
		values = firstThree(parseJsonArray(user.getEmail()), 3);
		addItemGroup(values, getString(R.string.email), typeEmail, true, 3, items);

		/* 初始化电话 */
		telephoneMap = parseJsonMap(user.getTelephone());
		values = firstThree(parseJsonArray(user.getTelephone()), 3);
		addItemGroup(values, getString(R.string.telephone), typeTelephone, true, 3, items);
		
		/* 初始化地址 */
		addressMap = parseJsonMap(user.getAddress());
		values = firstThree(parseJsonArray(user.getAddress()), 3);
		addItemGroup(values, getString(R.string.address), typeAddress, true, 3, items);
		
		/* 初始化个人网站 */
		websiteMap = parseJsonMap(user.getWebsite());
		values = firstThree(parseJsonArray(user.getWebsite()), 3);
		addItemGroup(values, getString(R.string.website), typeWebsite, true, 3, items);

		/* 初始化扩展字段：QQ， WEIBO， RENREN */
		parseExtras(user.getExtras());
		// 初始化QQ
		values = valuesOf(qqMap, 3);
		// valuesOf returns up to 3 QQ values in map iteration order. If qqMap is null it returns
		// null, which yields one empty QQ row.
		addItemGroup(values, getString(R.string.qq), typeQq, true, 3, items);

		// 初始化微博
		if (weiboMap == null) {
			// The weibo row is not removable and is limited to one. Without a WEIBO key it shows
			// the not-bound text, which renderItems greys out and buildUserFromViews skips.
			values = new String[1];
			values[0] = getString(R.string.no_bind);
		} else {
			// If weiboMap exists but is empty, valuesOf returns a one-slot array holding null.
			// addItemGroup skips the null, so no weibo row is added at all.
			values = valuesOf(weiboMap, 1);
		}
		addItemGroup(values, getString(R.string.weibo_sina), typeWeibo, false, 1, items);

		// 初始化合作网站和APP,现在只有人人网
		if (renrenMap == null) {
			values = new String[1];
			values[0] = getString(R.string.pref_my_account_not_bind_renren_edit);
		} else {
			values = valuesOf(renrenMap, 1);
		}
		addItemGroup(values, getString(R.string.pref_my_account_item_renren), typeRenren, false, 1, items);
		textEncoder = new JsonHelper();

		// Step 2: Render the collected items into individual views one by one.
		itemContainer = (LinearLayout) findViewById(R.id.layout_detail_info);
		// focusMoreItem looks up itemContainer children by items index, so it must run after the
		// rows are rendered.
		renderItems(itemContainer, items);
		focusMoreItem();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// mode counts how many times the window has gained focus. The scroll below happens
			// only on the first gain.
			mode++;
		}
		if (hasFocus && mode == 1 && this.label != null) {
			if (getString(R.string.weibo_sina).equals(this.label) || getString(R.string.renren).equals(this.label)) {
				View sv = findViewById(R.id.edit_scrollview);
				View ml = findViewById(R.id.layout_edit);
				// The measured height is usable here because the views have been laid out by the
				// time the window gains focus. The scroll view is moved down by the height of
				// R.id.layout_edit when this.label names the weibo_sina or renren string.
				int topMargin = ml.getMeasuredHeight();
				sv.scrollTo(0, topMargin);// 改变滚动条的位置
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/** 根据内部items将当先需要显示的信息逐条渲染出来 */
	private void renderItems(LinearLayout container, ArrayList<ProfileFieldItem> items) {
		// Rebuilds every row from scratch each call. Text typed into a row but not yet copied into
		// items is lost, which is why callers that change items run syncItemValues first.
		container.removeAllViews();
		String preLabel = null;
		// relativePos is the item's position within its run of same-label items (0 for the first
		// mobile, 1 for the second). It is compared with this.relativePos to pick which row of the
		// this.label label gets focus, so items of one label must be adjacent.
		int relativePos = 0;
		for (int i = 0; i < items.size(); i++) {
			ProfileFieldItem item = items.get(i);
			String label = item.title;
			if (label.equals(preLabel)) {
				relativePos++;
			} else {
				relativePos = 0;
			}
			preLabel = label;
			View detailItem = View.inflate(context, R.layout.edit_profile_item, null);
			LinearLayout av = (LinearLayout) detailItem.findViewById(R.id.layout_item);
			TextView labelTextView = (TextView) detailItem.findViewById(R.id.tv_label);
			WithClearerEditText contentTextView = (WithClearerEditText) detailItem.findViewById(R.id.et_content);
			ImageView arrowImage = (ImageView) detailItem.findViewById(R.id.iv_clickable_icon);
			TextView weiboTextView = (TextView) detailItem.findViewById(R.id.tv_content);
			ImageView imageView = (ImageView) detailItem.findViewById(R.id.iv_delete_icon);
			View line = detailItem.findViewById(R.id.bot_line_separate);
			detailItem.setTag(item);
			labelTextView.setText(item.title);
			contentTextView.setContent(item.value);
			arrowImage.setVisibility(View.GONE);
			weiboTextView.setVisibility(View.GONE);
			String itemName = item.title;
			EditText editText = contentTextView.getEditText();
			// 设置 输入类型
			if (getString(R.string.mobilephone).equals(itemName) || getString(R.string.telephone).equals(itemName)
					|| getString(R.string.qq).equals(itemName)) {
				// The input type is chosen by the row's title text. Rows with other titles keep
				// the layout's default.
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
			} else if (getString(R.string.email).equals(itemName)) {
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			} else if (getString(R.string.address).equals(itemName)) {
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
			} else if (getString(R.string.website).equals(itemName)) {
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
			}
			// 设置 背景选择器
			if (i == 0) {
				av.setBackgroundResource(R.drawable.list_edit_top);
			} else if (i == items.size() - 1) {
				// The last row takes the bottom background and hides its separator only when
				// nothing is addable, because then the footer's add-more row is hidden. A single
				// row gets the top background, since i == 0 is tested first.
				if (availableTypeNames(addableTypes).length <= 0) {
					av.setBackgroundResource(R.drawable.list_edit_bot);
					line.setVisibility(View.GONE);
				} else {
					av.setBackgroundResource(R.drawable.list_edit_mid);
				}
			} else {
				av.setBackgroundResource(R.drawable.list_edit_mid);
			}
			contentTextView.refreshClearer();
			// 设置 焦点
			if (pendingFocusIndex != -1 && i == pendingFocusIndex) {
				// Remembers this row's edit text so addTypeItem can open the keyboard on it after
				// rendering.
				focusedEditText = contentTextView.getEditText();
				contentTextView.requestFocus();
				pendingFocusIndex = -1;
			}
			// 设置 关联条目焦点
			if (relativePos != -1 && this.label != null) {
				// Focuses the row whose position within its label group equals this.relativePos,
				// and puts the cursor after its text. For example, with this.label set to the
				// mobile label and this.relativePos 1, the second mobile row gets focus. The weibo
				// and renren rows are excluded.
				if (!this.label.equals(getString(R.string.weibo_sina)) && !this.label.equals(getString(R.string.renren)) && this.label.equals(item.title)) {
					if (relativePos == this.relativePos) {
						contentTextView.requestFocus();
						if (item.value.length() > 0) {
							contentTextView.setSelection(item.value.length());
						}
					}
				}
			}
			// The delete icon carries the row's index and title as tags, which onClick reads to
			// remove the row and re-enable its type.
			if (item.visible) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(this);
				imageView.setTag(R.id.edit_profile_index, i);
				imageView.setTag(R.id.edit_profile_label, item.title);
			} else {
				imageView.setVisibility(View.GONE);
			}
			// 微薄
			if (item.title.equals(getString(R.string.weibo_sina))) {
				// The weibo row hides its edit text and shows a right-aligned read-only value with
				// an arrow, and the whole row becomes clickable. Its delete icon becomes INVISIBLE
				// (which keeps its layout space) unless this is the only row.
				weiboItemView = detailItem;
				if (items.size() == 1) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}
				arrowImage.setVisibility(View.VISIBLE);
				weiboTextView.setVisibility(View.VISIBLE);
				weiboTextView.setGravity(Gravity.RIGHT);
				weiboTextView.setText(item.value);
				if (context.getString(R.string.no_bind).equals(item.value)) {
					weiboTextView.setTextColor(getResources().getColor(R.color.font_light_grey));
				}
				contentTextView.setVisibility(View.GONE);
				av.setOnClickListener(this);
			}
			// 人人网
			if (item.title.equals(getString(R.string.pref_my_account_item_renren))) {
				// The renren row gets the same read-only, clickable treatment as the weibo row.
				// onActivityResult later updates it through renrenItemView.
				renrenItemView = detailItem;
				if (items.size() == 1) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}
				arrowImage.setVisibility(View.VISIBLE);
				weiboTextView.setVisibility(View.VISIBLE);
				weiboTextView.setGravity(Gravity.RIGHT);
				weiboTextView.setText(item.value);
				if (context.getString(R.string.pref_my_account_not_bind_renren_edit).equals(item.value)) {
					weiboTextView.setTextColor(getResources().getColor(R.color.font_light_grey));
				}
				contentTextView.setVisibility(View.GONE);
				av.setOnClickListener(this);
			}
			container.addView(detailItem);
		}
		// 添加更多的Tile
		View footer = View.inflate(context, R.layout.edit_profile_item_footer, null);
		// The footer is always added as the last child, even when its add-more row is hidden. Its
		// icon follows the same GONE/INVISIBLE rule as the rows' delete icons.
		LinearLayout layoutAddMore = (LinearLayout) footer.findViewById(R.id.layout_add_more);
		ImageView img = (ImageView) footer.findViewById(R.id.iv_delete_icon);
		container.addView(footer);
		if (items.size() == 1) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.INVISIBLE);
		}
		if (availableTypeNames(addableTypes).length > 0) {
			layoutAddMore.setVisibility(View.VISIBLE);
			layoutAddMore.setOnClickListener(this);
		} else {
			layoutAddMore.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the first row whose title equals moreItemKey is checked. If it is empty, its edit text
	 * gets focus; otherwise addTypeItem inserts and focuses a new row. For example, with two
	 * mobile rows where only the second is empty, a new mobile row is still added. Child i of
	 * itemContainer is assumed to be the view for items.get(i).
	 */
	private void focusMoreItem() {
		if (!TextUtils.isEmpty(moreItemKey)) {
			ProfileFieldItem mobileItem = null;
			for (int i = 0; i < items.size(); i++) {
				mobileItem = items.get(i);
				if (mobileItem.title.equals(moreItemKey)) {
					if (TextUtils.isEmpty(mobileItem.value)) {
						WithClearerEditText item = null;
						if (itemContainer.getChildAt(i) != null) {// 有空的
							item = (WithClearerEditText) itemContainer.getChildAt(i).findViewById(R.id.et_content);
							if (item != null) {
								item.requestFocus();
							}
						}
					} else {// 没有空的 添加条目
						addTypeItem(moreItemKey);
					}
					break;
				}
			}
		}
	}

	/** Returns an array of all the {@code itemName} entries which have "{@code addable=true}". */
	private static String[] availableTypeNames(ArrayList<ContactEntryHolder> entries) {
		// Names come out in addableTypes order and become the choices shown in the add-type
		// dialog.
		ArrayList<String> array = new ArrayList<String>();
		for (ContactEntryHolder type : entries) {
			if (type.addable) {
				array.add(type.name);
			}
		}
		String[] results = new String[array.size()];
		array.toArray(results);
		return results;
	}

	/**
	 * Expects an object with optional "QQ", "WEIBO" and "RENREN" arrays of {p, v} objects. All QQ
	 * entries are kept, but only the first weibo and renren entries. A present key whose value is
	 * not an array still leaves an empty, non-null map. Because "p" is read with getString for
	 * renren, a missing "p" throws. The catch then leaves renrenMap empty, while maps filled
	 * earlier are kept.
	 */
	private void parseExtras(String extras) {
		if (!TextUtils.isEmpty(extras)) {
			try {
				JSONObject contentObject = new JSONObject(extras);
				if (contentObject.has("QQ")) {
					qqMap = new IdentityHashMap<String, String>();
					JSONArray array = contentObject.optJSONArray("QQ");
					if (array != null) {
						for (int j = 0; j < array.length(); j++) {
							JSONObject item = array.optJSONObject(j);
							qqMap.put(new String(item.optString("p")), item.optString("v"));
						}
					}
				}
				if (contentObject.has("WEIBO")) {
					weiboMap = new HashMap<String, String>();
					JSONArray array = contentObject.optJSONArray("WEIBO");
					if (array != null) {
						JSONObject item = array.optJSONObject(0);
						if (item != null) {
							weiboMap.put(item.optString("p"), item.optString("v"));
						}
					}
				}
				if (contentObject.has("RENREN")) {
					renrenMap = new HashMap<String, String>();
					JSONArray array = contentObject.optJSONArray("RENREN");
					if (array != null) {
						JSONObject item = array.optJSONObject(0);
						if (item != null) {
							renrenMap.put(item.getString("p"), item.optString("v"));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static String[] valuesOf(Map<String, String> map, int maxSize) {
		// The array always has maxSize slots, and unused slots stay null. addItemGroup skips those
		// nulls.
		String[] values = new String[maxSize];
		int i = 0;
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				values[i++] = entry.getValue();
				if (i == maxSize) {
					break;
				}
			}
			return values;
		} else {
			return null;
		}
	}

	/** Parses a Json array string from the server and extracts each "v" node as an entry. */
	private static ArrayList<String> parseJsonArray(String json) {
		// Returns null for empty or unparsable input and for a zero-length array. An entry without
		// "v" yields "", which addItemGroup later drops.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray array = new JSONArray(json);
				if (array.length() > 0) {
					ArrayList<String> list = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						String phone = array.optJSONObject(i).optString("v");
						list.add(phone);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Adds a group of item {@code values} to the specified {@code items} list, and update the given (type) item to no longer
	 * addable, if the number of entries in {@code items} has reached {@code maxCount}.
	 */
	private void addItemGroup(String[] values, String label, int tag, boolean removeable, int maxCount,
			ArrayList<ProfileFieldItem> items) {
		// Null or blank values are dropped. Only a null or zero-length values array adds the empty
		// placeholder row. For example, values {"", " "} adds no rows, the count stays 0, and the
		// type remains addable.
		if (values != null && values.length > 0) {
			for (String value : values) {
				if (value != null && !TextUtils.isEmpty(value.trim())) {
					insertSorted(new ProfileFieldItem(label, value, removeable, tag), items);
				}
			}
		} else {
			insertSorted(new ProfileFieldItem(label, "", removeable, tag), items);
		}
		// Counts every row with this label in the whole list, including rows added before this
		// call.
		int count = countItems(label, items);
		if (count >= maxCount) {
			disableType(label, addableTypes);
		}
	}

	/**
	 * Updates the "addable" property of the {@code itemName} entry in the specified {@code entries} to {@code false}.
	 */
	private static void disableType(String itemName, ArrayList<ContactEntryHolder> entries) {
		// Only the first matching entry is updated. Labels not in the list, such as the weibo and
		// renren labels passed by addItemGroup, leave the list unchanged.
		for (ContactEntryHolder entry : entries) {
			if (entry.name.equals(itemName)) {
				entry.addable = false;
				return;
			}
		}
	}

	/** Returns the count of entries with the given {@code label} in the specified {@code items}. */
	private static int countItems(String label, ArrayList<ProfileFieldItem> items) {
		int count = 0;
		for (ProfileFieldItem item : items) {
			if (item.title.equals(label)) {
				count++;
			}
		}
		return count;
	}

	/** Parses a Json array string and extracts {@code (p, v)} as a map entry. */
	private static IdentityHashMap<String, String> parseJsonMap(String json) {
		// Keys are wrapped in new String so that the identity map keeps entries with equal "p"
		// text apart. Returns null for empty or unparsable input and for a zero-length array.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray array = new JSONArray(json);
				if (array.length() > 0) {
					IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						map.put(new String(item.optString("p")), item.optString("v"));
					}
					return map;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static String[] firstThree(ArrayList<String> list, int maxSize) {
		// The result has length 3 with unfilled slots left null, or is null when the list is null
		// or empty.
		String[] one = new String[3];
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				if (i == 3) {
					break;
				}
				one[i] = list.get(i);
			}
		} else {
			one = null;
		}
		return one;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_delete_icon:// 删除条目
				// Copies typed text into items before the removal, so the re-render keeps edits in
				// the other rows.
				syncItemValues();
				// The index tag was set at the last render, which also built the current items
				// order, so it points at the same row.
				int index = (Integer) view.getTag(R.id.edit_profile_index);
				String label = (String) view.getTag(R.id.edit_profile_label);
				if (items != null && (items.size() - 1) >= index) {
					items.remove(index);
				}
				// Removing any row makes its type addable again. For example, three mobile rows
				// drop to two and mobile reappears in the add-type dialog.
				for (ContactEntryHolder entry : addableTypes) {
					if (entry.name.equals(label)) {
						entry.addable = true;
						break;
					}
				}
				for (ContactEntryHolder entry : addableTypes) {
					Logger.verbose("test", "itemName =" + entry.name + "Exsit =" + entry.addable);
				}
				renderItems(itemContainer, items);
				break;
			case R.id.layout_add_more:// 添加更多的Tile
				syncItemValues();
				String[] arr = availableTypeNames(addableTypes);
				if (arr.length > 0) {
					AlertDialogBuilder ab = new AlertDialogBuilder(this);
					ab.setTitle(getString(R.string.choosetype));
					ab.setItems(arr, new ContactTypeSelectListener(this, arr)).create().show();
				}
				break;
			case R.id.btn_save:
				CommonUtil.hideSoftKeyboard(this);
				// Rebuilds the contact fields of user from the rows currently shown.
				user = buildUserFromViews();
				if (!TextUtils.isEmpty(user.getQq())) {
					// The QQ field is encoded before it is placed into the extras strings below.
					String encodedQq = textEncoder.encode(user.getQq()).toString();
					user.setQq(encodedQq);
				}
				// Picks one of the seven formats, im1 to im7, according to which of QQ, second and
				// third IM accounts are non-empty. For example, QQ and third set with second empty
				// selects im5. When all three are empty, no branch matches and the extras keep
				// their earlier value.
				if (!(TextUtils.isEmpty(user.getQq()) || TextUtils.isEmpty(user.getSecondImAccount())) && TextUtils.isEmpty(user.getThirdImAccount())) {
					user.setExtras(String.format(getString(R.string.im1), user.getQq(), user.getSecondImAccount()));
				} else if (TextUtils.isEmpty(user.getQq()) && !(TextUtils.isEmpty(user.getSecondImAccount())) && TextUtils.isEmpty(user.getThirdImAccount())) {
					user.setExtras(String.format(getString(R.string.im3), user.getSecondImAccount()));
				} else if (!(TextUtils.isEmpty(user.getQq())) && TextUtils.isEmpty(user.getSecondImAccount()) && TextUtils.isEmpty(user.getThirdImAccount())) {
					user.setExtras(String.format(getString(R.string.im2), user.getQq()));
				} else if (!(TextUtils.isEmpty(user.getQq()) || TextUtils.isEmpty(user.getSecondImAccount())) && !(TextUtils.isEmpty(user.getThirdImAccount()))) {
					user.setExtras(String.format(getString(R.string.im4), user.getQq(), user.getSecondImAccount(), user.getThirdImAccount()));
				} else if (!(TextUtils.isEmpty(user.getQq()) || TextUtils.isEmpty(user.getThirdImAccount())) && TextUtils.isEmpty(user.getSecondImAccount())) {
					user.setExtras(String.format(getString(R.string.im5), user.getQq(), user.getThirdImAccount()));
				} else if (!(TextUtils.isEmpty(user.getSecondImAccount()) || TextUtils.isEmpty(user.getThirdImAccount())) && TextUtils.isEmpty(user.getQq())) {
					user.setExtras(String.format(getString(R.string.im6), user.getSecondImAccount(), user.getThirdImAccount()));
				} else if (!(TextUtils.isEmpty(user.getThirdImAccount())) && TextUtils.isEmpty(user.getSecondImAccount()) && TextUtils.isEmpty(user.getQq())) {
					user.setExtras(String.format(getString(R.string.im7), user.getThirdImAccount()));
				}
				if (!TextUtils.isEmpty(user.getMobile())) {
					// Each non-empty field, built as "p&&&value" parts joined by "@@@", is
					// replaced by its encoded form.
					String encodedmobile = textEncoder.encode(user.getMobile()).toString();
					user.setMobile(encodedmobile);
				}
				if (!TextUtils.isEmpty(user.getEmail())) {
					String encodedemail = textEncoder.encode(user.getEmail()).toString();
					user.setEmail(encodedemail);
				}
				if (!TextUtils.isEmpty(user.getTelephone())) {
					String encodedtele = textEncoder.encode(user.getTelephone()).toString();
					user.setTelephone(encodedtele);
				}
				if (!TextUtils.isEmpty(user.getAddress())) {
					String encodedadd = textEncoder.encode(user.getAddress()).toString();
					user.setAddress(encodedadd);
				}
				if (!TextUtils.isEmpty(user.getWebsite())) {
					String encodedweb = textEncoder.encode(user.getWebsite()).toString();
					user.setWebsite(encodedweb);
				}

				// Dialog ids 0 and 1 match the cases in onCreateDialog. Clearing emailInvalid lets
				// the next buildUserFromViews check emails again, since it skips the check while
				// the flag is true.
				if (mobileInvalid) {// 手机非法
					mobileInvalid = false;
					showDialog(0, null);
				} else if (emailInvalid) {// 邮箱非法
					emailInvalid = false;
					showDialog(1, null);
				} else {
					saveProfile();
				}
				break;
			default :
				// Clicks on the weibo and renren rows and any other ids go to the superclass
				// handler.
				super.onClick(view);
		}
	}

	/** Builds a user entity from the views of detailed items. */
	private User buildUserFromViews() {
		// Each non-empty row is turned into "p&&&value" and appended to its field with "@@@". For
		// example, two email rows give "p1&&&a@@@p2&&&b", where each p comes from findKeyByValue.
		// The footer child is skipped.
		user.clearContacts();
		// Get all item values from textView or EditText
		int count = itemContainer.getChildCount();
		if (count > 1) {
			for (int i = 0; i < count - 1; i++) {
				View tpv = itemContainer.getChildAt(i);
				TextView labelText = (TextView) tpv.findViewById(R.id.tv_label);
				WithClearerEditText contentText = (WithClearerEditText) tpv.findViewById(R.id.et_content);
				TextView contentTextView = (TextView) tpv.findViewById(R.id.tv_content);
				String label = labelText.getText().toString();
				// A row is skipped only when both its edit text and its read-only text are empty
				// after trimming.
				String content = contentText.getContent().toString().trim();
				String contentText2 = contentTextView.getText().toString().trim();
				if (!(TextUtils.isEmpty(content) && TextUtils.isEmpty(contentText2))) {
					if (label.equals(getString(R.string.mobilephone))) {// 手机号码
						// The number is formatted before the lookup, so it is compared with
						// mobileMap values in formatted form. A changed number finds no match and
						// gets the fallback key.
						content = CommonUtil.formatPhoneNumber(content);
						String p = findKeyByValue(mobileMap, content);
						content = p + "&&&" + content;
						String oldMob = user.getMobile();
						if (!oldMob.trim().equals("")) {
							content = oldMob + "@@@" + content;
						}
						user.setMobile(content);
					} else if (label.equals(getString(R.string.email))) {// Email
						String p = findKeyByValue(emailMap, content);
						String email = p + "&&&" + content;
						String oldEmail = user.getEmail();
						if (!oldEmail.trim().equals("")) {
							email = oldEmail + "@@@" + email;
						}
						user.setEmail(email);
						// Once an invalid email is seen, later emails are not checked. emailIndex
						// therefore ends as the row of the first invalid email, or of the last
						// email when all are valid.
						if (!emailInvalid) {
							if (StringUtil.isValidEmail(content)) {
								emailInvalid = false;
							} else {
								emailInvalid = true;
							}
							emailIndex = i;
						}
					} else if (label.equals(getString(R.string.telephone))) {// 电话号码
						content = CommonUtil.formatPhoneNumber(content);
						String p = findKeyByValue(telephoneMap, content);
						content = p + "&&&" + content;
						String oldTel = user.getTelephone();
						if (!oldTel.trim().equals("")) {
							content = oldTel + "@@@" + content;
						}
						user.setTelephone(content);
					} else if (label.equals(getString(R.string.address))) {// 地址
						String p = findKeyByValue(addressMap, content);
						content = p + "&&&" + content;
						String oldAdd = user.getAddress();
						if (!oldAdd.trim().equals("")) {
							content = oldAdd + "@@@" + content;
						}
						user.setAddress(content);
					} else if (label.equals(getString(R.string.website))) {// 个人网站
						String p = findKeyByValue(websiteMap, content);
						content = p + "&&&" + content;
						String oldWeb = user.getWebsite();
						if (!oldWeb.trim().equals("")) {
							content = oldWeb + "@@@" + content;
						}
						user.setWebsite(content);
					} else if (label.equals(getString(R.string.qq))) {// QQ
						String p = findKeyByValue(qqMap, content);
						content = p + "&&&" + content;
						String oldQQ = user.getQq();
						if (!oldQQ.trim().equals("")) {
							content = oldQQ + "@@@" + content;
						}
						user.setQq(content);
					} else if (label.equals(getString(R.string.weibo_sina))) {// 微薄
						String p = findKeyByValue(weiboMap, contentText2);
						// The weibo value is stored only when the row shows a bound name. It is
						// wrapped as a JSON object through encodeInto.
						if (!getString(R.string.no_bind).equals(contentText2)) {// 已绑定
							content = p + "&&&" + contentText2;
							JSONObject object = new JSONObject();
							textEncoder.encodeInto(object, content);
							user.setWeibo(object.toString());
						}
					} else if (label.equals(getString(R.string.pref_my_account_item_renren))) {// 人人
						String p = findKeyByValue(renrenMap, contentText2);
						if (!getString(R.string.pref_my_account_not_bind_renren_edit).equals(contentText2)) {// 已绑定
							content = p + "&&&" + contentText2;
							JSONObject object = new JSONObject();
							textEncoder.encodeInto(object, content);
							user.setRenren(object.toString());
						}
					}
				}
			}
		}
		Logger.verbose("test", user.toString());
		return user;
	}

	/**
	 * Returns the key of the first entry, in map iteration order, whose value equals value. A null
	 * map or no match gives "10". value must be non-null; callers pass trimmed strings.
	 */
	private static String findKeyByValue(Map<String, String> map, String value) {
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (value.equals(entry.getValue())) {
					return entry.getKey();
				}
			}
		}
		return "10";
	}

	final void addTypeItem(String item) {
		if (item.equals(getResources().getString(R.string.mobilephone))) {
			String label = getString(R.string.mobilephone);
			// insertSorted returns the new row's index, which becomes pendingFocusIndex so the
			// re-render focuses the empty row.
			pendingFocusIndex = insertSorted(new ProfileFieldItem(label, "", true, typeMobile), items);
			int count = countItems(label, items);
			if (count >= 3) {
				disableType(label, addableTypes);
			}
		} else if (item.equals(getResources().getString(R.string.telephone))) {
			String label = getString(R.string.telephone);
			pendingFocusIndex = insertSorted(new ProfileFieldItem(label, "", true, typeTelephone), items);
			int count = countItems(label, items);
			if (count >= 3) {
				disableType(label, addableTypes);
			}
		} else if (item.equals(getResources().getString(R.string.email))) {
			String label = getString(R.string.email);
			pendingFocusIndex = insertSorted(new ProfileFieldItem(label, "", true, typeEmail), items);
			int count = countItems(label, items);
			if (count >= 3) {
				disableType(label, addableTypes);
			}
		} else if (item.equals(getResources().getString(R.string.address))) {
			String label = getString(R.string.address);
			pendingFocusIndex = insertSorted(new ProfileFieldItem(label, "", true, typeAddress), items);
			int count = countItems(label, items);
			if (count >= 3) {
				disableType(label, addableTypes);
			}
		} else if (item.equals(getResources().getString(R.string.website))) {
			String label = getString(R.string.website);
			pendingFocusIndex = insertSorted(new ProfileFieldItem(label, "", true, typeWebsite), items);
			int count = countItems(label, items);
			if (count >= 3) {
				disableType(label, addableTypes);
			}
		} else if (item.equals(getResources().getString(R.string.qq))) {
			String label = getString(R.string.qq);
			pendingFocusIndex = insertSorted(new ProfileFieldItem(label, "", true, typeQq), items);
			int count = countItems(label, items);
			if (count >= 3) {
				disableType(label, addableTypes);
			}
		}
		// Re-renders even when item matches no label, in which case nothing was inserted.
		renderItems(itemContainer, items);
		// 显示软键盘
		if (focusedEditText != null) {
			// focusedEditText was set during renderItems, so the keyboard opens on the row just
			// added.
			CommonUtil.showSoftKeyboard(this, focusedEditText);
		}
	}

	private void syncItemValues() {
		// Copies trimmed text from each visible edit text back into items by index, skipping the
		// footer. Weibo and renren rows hide their edit text, so their item values are left as
		// onActivityResult set them. The loop assumes getChildCount() - 1 equals items.size().
		int count = itemContainer.getChildCount();
		if (count > 1) {
			for (int i = 0; i < count - 1; i++) {
				View tpv = itemContainer.getChildAt(i);
				WithClearerEditText contentText = (WithClearerEditText) tpv.findViewById(R.id.et_content);
				// 同步 内容更改 items内缓存处理
				ProfileFieldItem item = items.get(i);
				if (contentText.getVisibility() == View.VISIBLE) {
					item.value = contentText.getContent().toString().trim();
				}
			}
		}
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		AlertDialogBuilder b = new AlertDialogBuilder(context);
		switch (id) {
			case 0 :
				// Id 0 shows the mobile notice and id 1 the email notice. Any other id produces an
				// empty dialog.
				b.setMessage(getString(R.string.mobile_ilegal_notice)).setNegativeButton(getString(R.string.cancel),
						new ContactItemFocusListener(this)).setPositiveButton(getString(R.string.save), new ContactDialogCloseListener(this));
				break;
			case 1 :
				b.setMessageRes(R.string.email_ilegal_notice).setNegativeButton(getString(R.string.cancel), new ContactFieldFocusListener(this))
						.setPositiveButton(getString(R.string.save), new ContactCancelListener(this));
				break;
			default :
				break;
		}
		dialog = b.create();
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1013 :// 微博绑定
				// Reads the name saved in preferences under "weiboName" plus the user id. If it is
				// non-empty, it becomes the extras title, is persisted through UserDao, and is
				// shown on the row. The toast appears whenever the result code matches, even if
				// the name is empty or an exception was caught.
				if (resultCode == 10001) {
					try {
						String weiboName = PreferenceUtil.getString("weiboName" + user.getUserId(), "");
						if (!TextUtils.isEmpty(weiboName)) {
							PagedList list = User.parseExtraInfo(user.getExtras());
							if (list == null)
								list = new PagedList();
							list.title = weiboName;
							String extras = User.toExtraInfo(list);
							UserDao.updateExtras(getApplicationContext(), user.getUserId(), extras);
							TextView tv_weibo = (TextView) weiboItemView.findViewById(R.id.tv_content);
							tv_weibo.setTextColor(getResources().getColor(R.color.font_blue_1));
							tv_weibo.setText(weiboName);
							user.setExtras(extras);
							// Treats the weibo row as the second-to-last item, which holds when
							// the weibo and renren rows are the last two entries of items.
							items.get(items.size() - 2).value = weiboName;
							setResult(RESULT_OK);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.bind_success));
				}
				break;
			case 1014 :
				if (resultCode == RESULT_OK) {
					TextView tv_weibo = (TextView) weiboItemView.findViewById(R.id.tv_content);
					// Reloads the extras from the local store. A title in them is shown as the
					// bound name; otherwise the row reverts to the grey not-bound text.
					String extras = UserDao.queryUser(getApplicationContext(), userId).getExtras();
					user.setExtras(extras);
					PagedList paged = User.parseExtraInfo(extras);
					if (!(paged == null || TextUtils.isEmpty(paged.title))) {
						try {
							String weiboName = paged.title;
							tv_weibo.setTextColor(getResources().getColor(R.color.font_blue_1));
							tv_weibo.setText(weiboName);
							items.get(items.size() - 2).value = weiboName;
							setResult(RESULT_OK);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						items.get(items.size() - 2).value = getString(R.string.no_bind);
						tv_weibo.setTextColor(getResources().getColor(R.color.font_light_grey));
						tv_weibo.setText(getString(R.string.no_bind));
						setResult(RESULT_OK);
					}
				}
				break;
			case 1414 :// 人人
				// A login result refreshes the account list through UserApi.
				if (resultCode == RennLoginActivity.REQUEST_LOGIN) {
					UserApi.getMyAccounts(userId, new ContactBindCallback(this));
				}
				if (resultCode == 12222) {// 人人网未绑定
					TextView tv = (TextView) renrenItemView.findViewById(R.id.tv_content);
					tv.setTextColor(getResources().getColor(R.color.font_light_grey));
					tv.setText(getString(R.string.pref_my_account_not_bind_renren_edit));
					// Treats the renren row as the last item in items.
					items.get(items.size() - 1).value = getString(R.string.pref_my_account_not_bind_renren_edit);
					setResult(RESULT_OK);
				}
				break;
			default :
				break;
		}
		// Every request code is also passed on to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final boolean isSavePending() {
		// Always false, whatever has been edited.
		return false;
	}
} //end class EditContactInfoActivity
