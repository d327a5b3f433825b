/*
 * Bottom-anchored, full-width dialog for reading settings: text size, day or night mode and
 * brightness. The caller supplies the radio group and seek bar listeners, which receive every
 * change; the dialog itself only sets the initial state, from per-user preferences and from the
 * brightness given to setBrightness. Tapping either of two background views closes it.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.PreferenceUtil;

public class ReadSetDialog extends Dialog implements View.OnClickListener {
	private View rootView;
	private Context context;
	private RadioGroup.OnCheckedChangeListener checkedListener;
	private SeekBar.OnSeekBarChangeListener seekBarListener;
	private int brightness = 0;

	public ReadSetDialog(Context context,
			RadioGroup.OnCheckedChangeListener onCheckedChangeListener,
			SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
		super(context, R.style.Dialog_No_Board);
		this.context = context;
		checkedListener = onCheckedChangeListener;
		seekBarListener = onSeekBarChangeListener;

	}

	/**
	 * Takes effect only when called before onCreate, since the value is applied to the seek bar
	 * there.
	 */
	public final void setBrightness(int b) {
		this.brightness = b;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_read_set);
		// The settings panel comes from a ViewStub, so the panel's controls below are looked up
		// through rootView.
		rootView = ((ViewStub) findViewById(R.id.root)).inflate();
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		DisplayMetrics dm = new DisplayMetrics();

		DisplayMetrics displayMetrics = context.getApplicationContext()
				.getResources().getDisplayMetrics();
		
		// The width is the full display width, read from the application context's metrics.
		lp.width = displayMetrics.widthPixels;
		mWindow.setAttributes(lp);
		((TextView)findViewById(R.id.read_root)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReadSetDialog.this.dismiss();
			}
		});
		RadioGroup textSizeGroup = (RadioGroup) rootView
				.findViewById(R.id.text_size_group);
		RadioGroup modeGroup = (RadioGroup) rootView
				.findViewById(R.id.read_mode_group);
		textSizeGroup.setOnCheckedChangeListener(checkedListener);
		modeGroup.setOnCheckedChangeListener(checkedListener);
		SeekBar lightSeekBar = (SeekBar) rootView
				.findViewById(R.id.light_seekbar);
		lightSeekBar.setOnSeekBarChangeListener(seekBarListener);
		// Set after the listener is attached, so a change in progress is reported to
		// seekBarListener as a change not made by the user.
		lightSeekBar.setProgress(brightness);
		findViewById(R.id.all_root).setOnClickListener(this);
		RadioButton smallText = (RadioButton) rootView
				.findViewById(R.id.textsize_small);
		RadioButton normalText = (RadioButton) rootView
				.findViewById(R.id.textsize_nor);
		RadioButton bigText = (RadioButton) rootView
				.findViewById(R.id.textsize_big);
		RadioButton dayMode = (RadioButton) rootView.findViewById(R.id.mode_day);
		RadioButton nightMode = (RadioButton) rootView.findViewById(R.id.mode_night);
		// Preferences are read per user id; the mode defaults to "day" and the text size to
		// "small" when nothing is stored.
		String uid = PreferenceUtil.getString("userID", "");
		String mode = PreferenceUtil.getUserString(uid, "read_mode_dayornight", "day");
		// Because the group listeners are already attached, checking a button here also reports
		// the stored choice to checkedListener.
		if(mode.equals("day")) {
			dayMode.setChecked(true);
		} else {
			nightMode.setChecked(true);
		}
		String textSizeMode = PreferenceUtil.getUserString(uid, "read_mode_textsize", "small");
		// Only "normal" and "small" are matched; any other stored value, such as "large", falls
		// through to the big text button.
		if(textSizeMode.equals("normal")) {
			normalText.setChecked(true);
		} else if (textSizeMode.equals("small")) {
			smallText.setChecked(true);
		} else {
			bigText.setChecked(true);
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.all_root) {
			this.dismiss();
		}
	}

}
