package com.pellezo.mobile.util;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;

import com.pellezo.mobile.activity.feed.EllipsizedTextSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MentionTextUtils {

		/**
	 * insert a mention name with markup
	 * @param editText
	 * @param name
	 * @param mentionID
	 */
	public static void insertMention(EditText editText, String name, String mentionID) {
		// The markup form is "@name$©id©$". The span covers the whole markup but gets only "@name"
		// as its display text.
		SpannableString mentionNameSpan = new SpannableString(String.format("@%s$©%s©$", name, mentionID));
		mentionNameSpan.setSpan(new EllipsizedTextSpan("@" + name, Color.parseColor("#4f74c5"), editText.getWidth()), 0, mentionNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		Editable editable = editText.getText();
		int start = editText.getSelectionStart();
		editable.insert(start, mentionNameSpan);
		// The trailing space, together with EXCLUSIVE_EXCLUSIVE, keeps further typing outside the
		// span.
		editable.insert(start + mentionNameSpan.length(), " ");
		editText.setText(editable);
		editText.setSelection(start + mentionNameSpan.length() + 1);
	}
	
	
	/**
	 * get the total length of the hidden mention markup ($©id©$) in the text
	 * @param text text with markup
	 * @return markup length
	 */
	public static int visibleLength(String text) {
		// Counts the chars inside each "$©…©$" including both delimiters. Example: "@bob$©12©$"
		// gives 6. An unclosed "$©" counts every char after it, minus one.
		char[] textArray = text.toCharArray();
		boolean canDecrease = false;
		int textLength = 0;
		for (int i = 0; i < textArray.length; i++) {
			if (textArray[i] == '$' && i + 1 < textArray.length && textArray[i + 1] == '©') {
				textLength--;
				canDecrease = true;
			}
			if (canDecrease) textLength++;
			if (textArray[i] == '©' && i + 1 < textArray.length && textArray[i + 1] == '$') {
				textLength += 2;
				canDecrease = false;
			}
		}
		return textLength;
	}


	/**
	 * strip the markup in the text
	 * @param text
	 * @return striped text
	 */
	public static String stripMentionMarkup(String text) {
		char[] textArray = text.toCharArray();
		boolean canAppend = false;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < textArray.length; i++) {
			// Example: "hi @bob$©12©$ x" becomes "hi @bob x". An unclosed "$©" drops the rest of
			// the text.
			if (textArray[i] == '$' && i + 1 < textArray.length && textArray[i + 1] == '©') {
				canAppend = true;
			}
			if (!canAppend) sb.append(textArray[i]);
			if (textArray[i] == '©' && i + 1 < textArray.length && textArray[i + 1] == '$') {
				canAppend = false;
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * set a text with markup to a editText
	 * @param editText
	 * @param text
	 */
	@SuppressWarnings("deprecation")
	public static void setMentionText(EditText editText, String text) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// The name cannot contain '$', '©' or '@'. The id is an optional minus sign followed by
		// digits.
		Pattern pattern = Pattern.compile("@([^$©@]+)\\$©(-?[0-9]+)©\\$");
		Matcher matcher = pattern.matcher(text);
		int editTextWidth = editText.getWidth();
		
		// Before layout the width is 0, so the view is measured unconstrained to get a usable
		// width.
		if (editTextWidth == 0) {
			editText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			editTextWidth = editText.getMeasuredWidth();
		}
		
		while (matcher.find()) {
			if (matcher.groupCount() == 2) {
				String name = matcher.group(1);
				String mentionID = matcher.group(2);
				SpannableString mentionNameSpan = new SpannableString(String.format("@%s$©%s©$", name, mentionID));
				mentionNameSpan.setSpan(new EllipsizedTextSpan("@" + name, Color.parseColor("#4f74c5"), editTextWidth), 0, mentionNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The replacement has exactly the match's length, so offsets of later matches in
				// the original text stay valid in ssb.
				ssb.replace(matcher.start(), matcher.end(), mentionNameSpan);
			}
		}
		editText.setText(ssb);
		editText.setSelection(ssb.length());
	}

	/**
	 * analyse a string has emoji (chars beyond the basic plane) or not
	 * @param string
	 * @return the string has emoji or not
	 */
	public static boolean hasNonLatinChars(String string) {
		// Only surrogate chars, which make up emoji and other chars beyond U+FFFF, count; Chinese
		// text and its punctuation, and other scripts, pass.
		char[] chars = string.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (Character.isSurrogate(chars[i]))
				return true;
		}
		return false;
	}
}
