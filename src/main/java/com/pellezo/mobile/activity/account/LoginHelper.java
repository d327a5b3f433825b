/*
 * Static helpers for the login and registration flows. They cover input checks for mobile numbers
 * and passwords, and a shared usernameKey slot that other screens write and read.
 * loadProfileAndEnter either enters MainActivity directly or first requests the profile, depending
 * on the locally stored self user. enterMainActivity and enterFriendsRecommend both finish the
 * calling activity after starting the next screen. saveEducationsAndProfessions replaces a user's
 * stored education and profession rows.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.activity.friends.FriendsRecommendActivity;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.List;

public final class LoginHelper {

	/**
	 * 验证手机号码是否有效。
	 *
	 * @param mobile 手机号码字符串。
	 * @return 如果手机号码是以1开头的11位数字，则认为是有效的手机号码。否则无效。
	 */
	public static boolean isValidMobile(String mobile) {
		// matches() requires the whole string to fit the pattern: "12345678901" passes, while
		// "+8612345678901" and any 10-digit string fail. A null mobile throws.
		return mobile.matches("1[0-9]{10}");
	}

	/**
	 * 验证待注册的密码是否有效。有效性包含以下几点： <br>
	 * ① 密码和确认密码均不为空; <br>
	 * ② 密码和确认密码相同; <br>
	 * ③ 密码长度至少为6位; <br>
	 * ④ 密码长度须在6-16位之间; <br>
	 * ⑤ 密码必须是数字、字母、标点符号的组合，即其它非法字符则不允许。<br>
	 *
	 * @param password        密码。
	 * @param confirmPassword 确认密码。
	 * @return 密码有效性，0表示有效，其它值仍视具体情况而定。
	 */
	public static int validatePassword(String password, String confirmPassword) {
		// The checks run in a fixed order and the first failure wins. ("abc", "abd") returns 4
		// before length is examined, ("abc", "abc") returns 2, and two equal 17-character strings
		// return 3.
		if (TextUtils.isEmpty(password)) {
			return 6;
		}
		if (TextUtils.isEmpty(confirmPassword)) {
			return 5;
		}
		if (!password.equals(confirmPassword)) {
			return 4;
		}
		if (password.length() < 6 || confirmPassword.length() < 6) {
			return 2;
		}
		if (password.length() > 16 || confirmPassword.length() > 16) {
			return 3;
		}
		// Only ASCII letters, digits and \p{Punct} punctuation are accepted, so "abc def1", which
		// contains a space, returns 1.
		if (!password.matches("^[\\d\\p{Punct}a-zA-Z]*$")) {
			return 1;
		}
		return 0;
	}

	/**
	 * ChangeNewPhoneCallback replaces this initial value with the new mobile number through
	 * setUsernameKey, and WeiboBindVericodeFragment reads it back as the phone. It is process-wide
	 * static state.
	 */
	public static String usernameKey = "username";
	public static String verifycodeKey = "verifycode";
	public static String tokenKey = "token";
	public static String loginmodeKey = "loginmode";

	/**
	 * @return the usernameKey
	 */
	public static String getUsernameKey() {
		return usernameKey;
	}

	/**
	 * @param usernameKey the usernameKey to set
	 */
	public static void setUsernameKey(String usernameKey) {
		LoginHelper.usernameKey = usernameKey;
	}

	/**
	 * @return the verifycodeKey
	 */
	public static String getVerifycodeKey() {
		return verifycodeKey;
	}

	/**
	 * @param verifycodeKey the verifycodeKey to set
	 */
	public static void setVerifycodeKey(String verifycodeKey) {
		LoginHelper.verifycodeKey = verifycodeKey;
	}

	/**
	 * 注册业务最后步骤结束后，为保持体验的连贯，往往需要加载我的名片，并进入主界面。本函数就完成这项功能。
	 *
	 * @param activity Activity对象。
	 */
	public static void loadProfileAndEnter(String userId, Activity activity) {
		// 注册成功后，加载用户基本信息，然后直接进入主界面
		PreferenceUtil.putUserBoolean(userId, "has_loaded_my_profile", false);
		// has_loaded_my_profile is stored per user and is set to false on every call, whichever
		// branch follows.
		PreferenceUtil.commit();

		User self = UserDao.getSelfUser(activity, userId);
		// A missing self user, or one with priority below 3, triggers a profile fetch handled by
		// ProfileLoadCallback. Priority 3 or higher goes straight to MainActivity.
		if (self == null || self.getPriority() < 3) {
			ProfileApi.getMyProfile(userId, new ProfileLoadCallback(activity, true, activity, userId));
		}
		else {
			enterMainActivity(activity);
		}
	}

	static void enterMainActivity(Activity activity) {
		if (activity != null) {
			MainActivity.start(activity);

			// Marks the session as logged in; SelectIndustryActivity writes the same "login" flag.
			PreferenceUtil.putString("login", "1");
			PreferenceUtil.commit();

			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 用用户信息中的教育经历和职业经历替换本地保存的记录。
	 */
	static void saveEducationsAndProfessions(User user, Activity activity) {
		if (user != null && activity != null) {
			List<Education> educations = user.getEducations();
			// Existing rows are deleted even when the new list is null or empty, so a user without
			// educations ends up with none stored.
			EducationDao.deleteAllEducations(activity, user.getUserId());
			if (educations != null && !educations.isEmpty()) {
				EducationDao.insertEducations(activity, educations);
			}
			List<Profession> professions = user.getProfessions();
			// Professions follow the same replace-then-insert pattern, keyed by the same user id.
			ProfessionDao.deleteProfessionsByUser(activity, user.getUserId());
			if (professions != null && !professions.isEmpty()) {
				ProfessionDao.bulkInsertProfessions(activity, professions);
			}
		}
	}

	/**
	 * 进入好友推荐界面并关闭当前界面。
	 */
	static void enterFriendsRecommend(Activity activity) {
		if (activity != null) {
			activity.startActivity(new Intent(activity, FriendsRecommendActivity.class));
			activity.finish();
		}
	}
}
