package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A signed-in user (registered on the stand-in, profile complete as login stores it) and the card screens. */
final class MeTab {
	private MeTab() {
	}

	/** The card as registration completed it: company, title, industry and area. */
	static String signIn(AppServer server, String userId, String mobile, String name) throws Exception {
		// DbHelper's singleton keeps earlier tests' cards: a kept card would show before the server's answer
		RuntimeEnvironment.getApplication().getContentResolver().delete(JwProvider.USER_URI, null, null);
		String token = server.addAccount(userId, mobile, "pw", name);
		OtherUser.ask(server, "passport/adduserprofile", "token", token, "company", "Acme", "title", "Engineer", "province", "北京",
				"city", "北京", "industry", "{\"levelOneIndustry\":{\"id\":\"01\",\"name\":\"互联网\",\"parentId\":\"-1\"}}");
		PreferenceUtil.putString("userID", userId);
		PreferenceUtil.putString("token", token);
		PreferenceUtil.putInt(userId, "iscomplete", 1);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
		return token;
	}

	/** Opens a card (my own: the Me tab) and waits for the server's answers to show the name. */
	static ProfileActivity open(String targetId, String name) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("targetId", targetId);
		ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		BaseProfileFragment card = card(activity);
		Waits.until(() -> name.equals(((TextView) activity.findViewById(R.id.tvName)).getText().toString())
				&& !(card instanceof MyProfileFragment && ((MyProfileFragment) card).needsRefresh));
		assertEquals(name, ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
		return activity;
	}

	static BaseProfileFragment card(ProfileActivity activity) {
		return (BaseProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_root);
	}

	/** Taps a row or add row of the card and starts the editor it opens. */
	static <T extends Activity> T editor(ProfileActivity me, View opener, Class<T> type) {
		opener.performClick();
		return Robolectric.buildActivity(type, shadowOf(me).getNextStartedActivity()).setup().get();
	}

	/**
	 * Opens a row's editor and deletes it through the confirm dialog (Robolectric's showDialog builds
	 * through onCreateDialog(int) only, the platform through the screen's (int, Bundle)).
	 */
	static void delete(ProfileActivity me, View row, Class<? extends Activity> type) throws InterruptedException {
		Activity editor = editor(me, row.findViewById(R.id.layout_inner), type);
		editor.findViewById(R.id.btn_delete).performClick();
		assertEquals(Integer.valueOf(1003), shadowOf(editor).getLastShownDialogId());
		AlertDialog confirm = ReflectionHelpers.callInstanceMethod(editor, "onCreateDialog",
				ClassParameter.from(int.class, 1003), ClassParameter.from(Bundle.class, null));
		confirm.show();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		saved(me, editor);
	}

	/** Waits for the editor to finish as saved and hands its result to the card. */
	static void saved(ProfileActivity me, Activity editor) throws InterruptedException {
		Waits.until(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		shadowOf(me).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
	}

	/** A list's rows as the card shows them (child 0 is its head): "title subtitle", " !" where a prompt's text shows; ";" after each. */
	static String rows(LinearLayout list) {
		String shown = "";
		for (int i = 1; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i), notice = row.findViewById(R.id.tvNotice);
			shown += ((TextView) row.findViewById(R.id.tvSchool)).getText() + " " + ((TextView) row.findViewById(R.id.tvMajor)).getText().toString().trim()
					+ (notice.getVisibility() == View.VISIBLE && ((View) notice.getParent()).getVisibility() == View.VISIBLE ? " !" : "") + ";";
		}
		return shown;
	}
}
