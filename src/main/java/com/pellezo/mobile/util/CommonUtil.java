/*
 * Static helpers shared across screens. They generate ids, map server codes to small ints, clean
 * up names and phone numbers, handle the keyboard and dialogs, and read screen metrics and grid
 * column counts. The dialog, popup and closing helpers check the activity's finishing state first.
 * isDoubleTap keeps a static last-click time shared by every caller, and PreferenceUtil backs the
 * red-dot reset and the own-account check.
 */
package com.pellezo.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具类 .
 * 
 */
public final class CommonUtil {

	/**
	 * 得到随机的id号
	 * 
	 * @return String
	 */
	public static String generateId() {
		return randomId();
	}

	/**
	 * Keeps indices 0–6, 9–12, 14–17, 19–22 and 24–35 of the 36-character UUID text. This removes
	 * the four dashes and also the character at index 7, so the id is 31 hex characters.
	 */
	public static String randomId() {
		UUID uuid = UUID.randomUUID();
		String uuidStr = uuid.toString();
		uuidStr = uuidStr.substring(0, 7) + uuidStr.substring(9, 13) + uuidStr.substring(14, 18)
				+ uuidStr.substring(19, 23) + uuidStr.substring(24);
		return uuidStr;
	}

	/**
	 * Null or unrecognised states give -1, the same as "FOLLOW_NULL".
	 */
	public static int followStateCode(String followState) {
		int relationship = -1;
		if (followState == null) {
			return relationship;
		}
		if (followState.equals("FOLLOW_NULL")) {
			relationship = -1;
		} else if (followState.equals("MYSELF")) {
			relationship = 0;
		} else if (followState.equals("FOLLOW")) {
			relationship = 1;
		} else if (followState.equals("FOLLOWED")) {
			relationship = 2;
		} else if (followState.equals("FOLLOW_EACH")) {
			relationship = 3;
		}
		return relationship;
	}

	/**
	 * Joins with three spaces, the separator splitNames looks for; an empty side is left out so no
	 * stray spaces remain.
	 */
	public static String joinNames(String first, String second) {
		String ret = "";
		if (!TextUtils.isEmpty(first)) {
			if (!TextUtils.isEmpty(second)) {
				ret = first + "   " + second;
			} else {
				ret = first;
			}
		} else if (!TextUtils.isEmpty(second)) {
			ret = second;
		} else {
			ret = "";
		}

		return ret;
	}

	/**
	 * After the keyboard is hidden, the finish goes through the focused view's queue with a 300 ms
	 * delay; without a focused view the activity finishes at once.
	 */
	public static void closeActivity(Activity activity) {
		CommonUtil.hideSoftKeyboard(activity);
		if (activity.getCurrentFocus() != null) {
			View view = activity.getCurrentFocus();
			view.postDelayed(new ActivityCloser(activity), 300);
		} else if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 如果软键盘是打开的，关闭软键盘
	 */
	public static void hideSoftKeyboard(Activity activity) {
		if (activity != null && activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 打开软键盘
	 */
	public static void showSoftKeyboard(Activity activity, View view) {
		// showSoftInput is only requested when the activity already has a focused view with a
		// window token; the view passed in need not be that focused view.
		if (activity != null && activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static String formatDateParam(String dateStr) {
		return formatDateText(dateStr);
	}

	/**
	 * Text of the form N年M月 becomes N-M; empty input or "至今" gives "".
	 */
	public static String formatDateText(String entranceDateStr) {
		String result = "";
		if (!TextUtils.isEmpty(entranceDateStr) && !entranceDateStr.equals("至今")) {
			result = entranceDateStr.replace("年", "-").replace("月", "");
		}
		return result;
	}

	/**
	 * 得到当前屏幕大小
	 * 
	 * @return Point
	 */
	@SuppressWarnings("deprecation")
	public static Point screenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		return new Point(width, height);
	}

	/**
	 * 将错误码映射为提示类型
	 */
	public static int mapErrorCode(int code) {
		// Codes not listed here map to 0.
		switch (code) {
		case 0:
		case 11:
		case 6:
			return 1;
		case 12:
		case 5:
			return 2;
		case 8:
			return 3;
		case -1:
		case -3:
		case -5:
			return 4;

		default:
			return 0;
		}
	}

	private static long lastClickTime = 0;

	/**
	 * 判断是否在500毫秒内重复点击
	 */
	public static boolean isDoubleTap() {
		// A second call within 500 ms returns true without moving lastClickTime, so rapid taps are
		// measured from the last accepted one. A clock that moved backwards gives timeD of 0 or
		// less, which counts as a new tap.
		long current = System.currentTimeMillis();
		long timeD = current - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}

		lastClickTime = current;
		return false;
	}

	/***
	 * 关闭popwindow.
	 */
	public static void dismissPopup(Activity activity, PopupWindow pop) {
		// This helper and the two below act only while the activity is not finishing, so no window
		// of a closing activity is shown or dismissed.
		if (pop != null && pop.isShowing() && activity != null && !activity.isFinishing()) {
			pop.dismiss();
		}
	}

	/***
	 * 关闭dialog.
	 */
	public static void dismissDialog(Activity activity, Dialog dialog) {
		if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
			dialog.dismiss();
		}
	}

	/***
	 * 显示Dialog
	 */
	public static void showDialog(Activity activity, Dialog dialog) {
		if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	// 判断文字显示是否被从中间被截断(是否被省略号代替)
	public static boolean isTextOverflowing(String text, TextView label) {
		// Measures the whole text at the label's text size and compares it with the width minus
		// horizontal padding. Before layout the width is 0, so the available width is 0 or
		// negative and the result is true.
		Paint paint = new Paint();
		paint.setTextSize(label.getTextSize());
		float textLen = paint.measureText(text);
		float available = label.getWidth() - label.getPaddingLeft() - label.getPaddingRight();
		return textLen > available;
	}

	/**
	 * Removes every non-digit but keeps a leading "+", so "+1 (555) 01" becomes "+155501"; null or
	 * empty input is returned unchanged.
	 */
	public static String formatPhoneNumber(String phoneNumber) {

		Pattern p = Pattern.compile("[^0-9]");
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (phoneNumber.startsWith("+")) {
				Matcher m = p.matcher(phoneNumber.substring(1));
				phoneNumber = "+" + m.replaceAll("").trim();
			} else {
				Matcher m = p.matcher(phoneNumber);
				phoneNumber = m.replaceAll("").trim();
			}
		}
		return phoneNumber;
	}

	/**
	 * Builds a new map on each call, keyed by two-digit codes "01" to "13".
	 */
	public static Map<String, Integer> industryColorMap() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("01", R.color.industry_color_1);
		map.put("02", R.color.industry_color_2);
		map.put("03", R.color.industry_color_3);
		map.put("04", R.color.industry_color_4);
		map.put("05", R.color.industry_color_5);
		map.put("06", R.color.industry_color_6);
		map.put("07", R.color.industry_color_7);
		map.put("08", R.color.industry_color_8);
		map.put("09", R.color.industry_color_9);
		map.put("10", R.color.industry_color_10);
		map.put("11", R.color.industry_color_11);
		map.put("12", R.color.industry_color_12);
		map.put("13", R.color.industry_color_13);

		return map;
	}

	// 判断帐号类型
	public static int accountType(String userIdstr) {
		// Ids from 1500000000 up to below 2000000000 give 2, and ids from 2000000000 up give 3. A
		// smaller id equal to the stored userID gives 1. Empty input is read as 0, and non-numeric
		// input throws NumberFormatException.
		long userId = 0;
		if (!TextUtils.isEmpty(userIdstr))
			userId = Long.parseLong(userIdstr);
		if (userId >= 1500000000L && userId < 2000000000L) {
			return 2;
		} else if (userId >= 2000000000L) {
			return 3;
		} else if (userIdstr != null && userIdstr.equals(PreferenceUtil.getString("userID", ""))) {

			return 1;
		}
		return 0;

	}

	public static void resetRedDots() {
		PreferenceUtil.putString("redpoint_my", "1");
		PreferenceUtil.putString("redpoint_recommend", "1");
		PreferenceUtil.putString("redpoint_setting", "1");
		PreferenceUtil.commit();
	}

	/**
	 * Shows "count/500", in red once count is above 500.
	 */
	public static void setWordCountText(Context ctx, TextView textView, int count) {
		final int MAX_WORD_COUNT = 500;
		textView.setText(String.format("%s/%s", count, MAX_WORD_COUNT));
		if (count > MAX_WORD_COUNT) {
			textView.setTextColor(ctx.getResources().getColor(R.color.red_wrong));
		} else {
			textView.setTextColor(ctx.getResources().getColor(R.color.font_dark_grey_label));
		}

	}

	/**
	 * 分割以三个空格组合的名字
	 */
	public static String[] splitNames(String names) {
		// Returns {first, last}. Text with the three-space separator but not exactly two parts,
		// such as "a   b   c", gives two empty strings; text without the separator is all first
		// name.
		String firstName = "";
		String lastName = "";
		if (!TextUtils.isEmpty(names)) {
			names = names.trim();
			if (names.contains("   ")) {
				final String[] arr = names.split("   ");
				if (arr != null && arr.length == 2) {
					firstName = arr[0];
					lastName = arr[1];
				}
			} else {
				firstName = names;
			}
		}
		return new String[] { firstName, lastName };
	}

	/**
	 * 计算网格列数
	 */
	public static int columnCount(float horizontalSpace, float marginLeft, float marginRight) {
		DisplayHelper displayHelper = DisplayHelper.getInstance(JwApplication.getContext());
		int totalWidthPx = displayHelper.getScreenWidth()
				- displayHelper.dpToPx(marginRight)
				- displayHelper.dpToPx(marginLeft);
		// Integer division of the usable width by the cell width, e.g. 1016 px / 240 px = 4
		// columns. A count of zero or less, which arises when the cell is wider than the usable
		// width or the margins exceed the screen, falls back to 3 or 6.
		int columns = totalWidthPx / displayHelper.dpToPx(horizontalSpace);
		if (columns <= 0) {
			if (horizontalSpace > 50) {
				columns = 3;
			} else {
				columns = 6;
			}
		}

		return columns;
	}

	/**
	 * 取得状态栏高度值
	 */
	public static int statusBarHeight(Activity activity) {
		// 取得状态栏高度值
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame equals the status bar height only once the window
		// has been laid out.
		return frame.top;
	}

	public static void handleFollowLimit(BaseResponse response, String userID, Activity context) {
		// Status 10 opens the profile-completion prompt, which needs a live activity, and status 9
		// shows a toast on the application context; any other status does nothing.
		if (response.getStatus() == 10 && context != null) {
			ProfileCompletionHelper profileCompletionHelper = new ProfileCompletionHelper(context, userID, true, null);
			profileCompletionHelper.setTextResIds(
					R.string.follow_limit_to_complete_profile,
					R.string.complete_now,
					R.string.cancel)
					.checkCompletion(false, true);
		} else if (response.getStatus() == 9) {
			Toast.makeText(JwApplication.getContext(), R.string.follow_num_reach_limit, Toast.LENGTH_SHORT)
					.show();
		}
	}

}
