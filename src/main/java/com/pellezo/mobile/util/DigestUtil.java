package com.pellezo.mobile.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names, companies and titles for sorting and search: the full lowercase pinyin of a
 * text, and its head (the first letter of each character's pinyin). Other characters stay as
 * they are, lowercased.
 */
public final class DigestUtil {

	private static final DigestUtil INSTANCE = new DigestUtil();

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	private DigestUtil() {
	}

	public static DigestUtil getInstance() {
		return INSTANCE;
	}

	public static String getPinyin(String text) {
		return convert(text, false);
	}

	public static String getHead(String text) {
		return convert(text, true);
	}

	/** Surnames whose reading differs from the character's first reading, and compound ones. */
	private static final String[][] SURNAMES = {
			{ "欧阳", "ouyang" }, { "司马", "sima" }, { "诸葛", "zhuge" }, { "上官", "shangguan" },
			{ "长孙", "zhangsun" }, { "尉迟", "yuchi" }, { "万俟", "moqi" }, { "单于", "chanyu" },
			{ "曾", "zeng" }, { "单", "shan" }, { "解", "xie" }, { "查", "zha" }, { "仇", "qiu" },
			{ "区", "ou" }, { "朴", "piao" }, { "乐", "yue" }, { "翟", "zhai" }, { "盖", "ge" },
			{ "缪", "miao" }, { "沈", "shen" }, { "柏", "bai" }, { "秘", "bi" }, { "覃", "qin" },
			{ "种", "chong" }, { "长", "zhang" }, { "折", "she" }, { "员", "yun" }, { "华", "hua" } };

	/** The pinyin of a text when it is one of the surnames read specially, else "". */
	public String getSurnamePinyin(String text) {
		for (String[] surname : SURNAMES) {
			if (surname[0].equals(text)) {
				return surname[1];
			}
		}
		return "";
	}

	/** The pinyin of each character, separated by spaces. */
	public String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (out.length() > 0) {
				out.append(' ');
			}
			out.append(convert(text.substring(i, i + 1), false));
		}
		return out.toString();
	}

	private static String convert(String text, boolean headOnly) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				pinyins = null;
			}
			if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
				out.append(headOnly ? pinyins[0].substring(0, 1) : pinyins[0]);
			} else {
				out.append(Character.toLowerCase(c));
			}
		}
		return out.toString();
	}
}
