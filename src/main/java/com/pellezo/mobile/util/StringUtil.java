package com.pellezo.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.model.entity.PagedList;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * String helpers: null-safe texts, joins of the "@@@"-separated multi-values, labels, number and
 * phone formats, checks of names, mails and addresses, and the small JSON readers of the user
 * list responses.
 */
public final class StringUtil {

	/** Separator of several values stored in one field (phones, titles, departments). */
	public static final String MULTI_SEPARATOR = "@@@";

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isNotEmpty(String s) {
		return !TextUtils.isEmpty(s);
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String safeString(String s) {
		return nullToEmpty(s);
	}

	public static String orEmpty(String s) {
		return nullToEmpty(s);
	}

	/** Server texts give "null" for a missing value; that and null become "". */
	public static String normalize(String s) {
		return s == null || "null".equals(s) ? "" : s.trim();
	}

	public static String valueOrDefault(String s, String defValue) {
		return TextUtils.isEmpty(normalize(s)) ? defValue : s;
	}

	public static String concat(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/** Joins the non-empty parts with separator; {null, "a", "b"} with "@@@" gives "a@@@b". */
	public static String join(String separator, String[] parts) {
		StringBuilder sb = new StringBuilder();
		if (parts != null) {
			for (String part : parts) {
				if (TextUtils.isEmpty(part)) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/** Two texts joined by a space, empty ones skipped. */
	public static String join(String first, String second) {
		return join(" ", new String[] { first, second });
	}

	public static String joinNonEmpty(String first, String second) {
		return join(first, second);
	}

	public static String joinTexts(String first, String second) {
		return join(first, second);
	}

	public static String joinTitle(String title, String jobLevel) {
		return join(title, jobLevel);
	}

	public static String joinNames(String first, String second) {
		return CommonUtil.joinNames(first, second);
	}

	private static List<String> split(String s, String separator) {
		List<String> parts = new ArrayList<String>();
		if (!TextUtils.isEmpty(s)) {
			for (String part : s.split(Pattern.quote(separator))) {
				if (!TextUtils.isEmpty(part.trim())) {
					parts.add(part.trim());
				}
			}
		}
		return parts;
	}

	/** The first non-empty part of a separated value, "" when there is none. */
	public static String firstPart(String s, String separator) {
		List<String> parts = split(s, separator);
		return parts.isEmpty() ? "" : parts.get(0);
	}

	/** The parts of a separated value joined by spaces. */
	public static String normalizeNames(String s, String separator) {
		return join(" ", split(s, separator).toArray(new String[0]));
	}

	/** The "@@@"-separated parts of s joined by separator. */
	public static String formatWithSeparator(String s, String separator) {
		return join(separator, split(s, MULTI_SEPARATOR).toArray(new String[0]));
	}

	/** Cuts s to at most maxLength characters, marking the cut with "...". */
	public static String truncate(String s, int maxLength) {
		if (s == null || s.length() <= maxLength) {
			return nullToEmpty(s);
		}
		return s.substring(0, maxLength) + "...";
	}

	/** Labels such as a name followed by "的资料"; the parts are put one after the other. */
	public static String format(Context context, String... parts) {
		return concat(parts);
	}

	public static String buildNameLabel(Context context, String name, String suffix) {
		return format(context, name, suffix);
	}

	public static String formatNameWithSuffix(Context context, String name, String suffix) {
		return format(context, name, suffix);
	}

	public static String formatTitle(Context context, String name, String title) {
		return format(context, name, title);
	}

	/** A number with at most two decimals: 12.0 gives "12", 3.456 gives "3.46". */
	public static String formatNumber(double number) {
		return new DecimalFormat("0.##").format(number);
	}

	/** An amount of money with two decimals, e.g. "12.50". */
	public static String formatMoney(double amount) {
		return new DecimalFormat("0.00").format(amount);
	}

	/** A mobile number with its middle digits hidden: 13812345678 gives 138****5678. */
	public static String maskPhone(String phone) {
		if (phone == null || phone.length() < 11) {
			return nullToEmpty(phone);
		}
		int end = phone.length() - 4;
		return phone.substring(0, end - 4) + "****" + phone.substring(end);
	}

	public static String formatMobile(String mobile) {
		return maskPhone(mobile);
	}

	public static String formatPhone(String phone) {
		return maskPhone(phone);
	}

	/** The name of a user's main industry, "" without one. */
	public static String formatIndustry(Industry industry) {
		return industry == null ? "" : nullToEmpty(industry.getIndustryName());
	}

	public static String industryName(Industry industry) {
		return formatIndustry(industry);
	}

	/** A list item's "industry" object, or the first entry of its "industry" array; else null. */
	public static Industry parseMainIndustry(JSONObject json) {
		if (json == null) {
			return null;
		}
		JSONObject first = json.optJSONObject("industry");
		JSONArray industries = json.optJSONArray("industry");
		if (first == null && industries != null) {
			first = industries.optJSONObject(0);
		}
		return first == null ? null : new Industry().fillFromJson(first);
	}

	/** The social accounts (QQ/WEIBO/RENREN) text of a list item, "" without one. */
	public static String socialAccountsJson(JSONObject json) {
		if (json == null) {
			return "";
		}
		JSONObject im = json.optJSONObject("imMap");
		return im == null ? "" : im.toString();
	}

	public static PagedList parseAccounts(JSONObject json) {
		return BaseUser.parseSocialAccounts(socialAccountsJson(json));
	}

	/** Decodes the HTML entities the server escapes texts with. */
	public static String unescape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/** A name made safe to put into the HTML of a feed item. */
	public static String toDisplayText(String s) {
		return TextUtils.htmlEncode(nullToEmpty(s));
	}

	public static boolean isEmail(String s) {
		return !TextUtils.isEmpty(s) && EMAIL.matcher(s.trim()).matches();
	}

	public static boolean isValidEmail(String s) {
		return isEmail(s);
	}

	/** A Chinese character takes two bytes in GBK. */
	public static boolean isChineseChar(char c) throws UnsupportedEncodingException {
		return String.valueOf(c).getBytes("GBK").length > 1 && Character.isLetter(c);
	}

	private static boolean containsChinese(String s) {
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				if (Character.UnicodeScript.of(s.charAt(i)) == Character.UnicodeScript.HAN) {
					return true;
				}
			}
		}
		return false;
	}

	/** A name holds at least one letter (Latin or Chinese), not only digits or signs. */
	public static boolean isValidName(String name) {
		if (name != null) {
			for (int i = 0; i < name.length(); i++) {
				if (Character.isLetter(name.charAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** 4 to 20 GBK bytes: two to ten Chinese characters, or four to twenty letters. */
	public static boolean isValidNameLength(String name) {
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		try {
			int length = name.getBytes("GBK").length;
			return length >= 4 && length <= 20;
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}

	/** An address written in Chinese lies in China and opens in the Chinese map. */
	public static boolean isChinaAddress(String address) {
		return containsChinese(address);
	}

	public static boolean isSoSoAddress(String address) {
		return isChinaAddress(address);
	}
}
