/*
 * A settings row that opens a reading panel with text-size and day/night radio groups and a
 * brightness bar. Tapping the row toggles the panel and stores whether it is open; each radio
 * choice is written as a per-user string keyed by the stored userID; and the bar sets the window's
 * brightness and the system brightness setting unless automatic brightness is on. setActivity must
 * run before the row is bound, because binding and dragging the bar both dereference that
 * activity.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.preference.MyPreference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

public class ReadSetPreference extends MyPreference implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{
	
	private RelativeLayout rootLayout;		//根目录布局
	private ImageView arrowView;			//箭头指向布局
	private RadioGroup textSizeGroup;		//字体大小布局
	private RadioGroup readModeGroup;		//阅读模式（白天夜晚）布局
	private SeekBar brightnessBar;			//调节亮度条
	private View readSetView;				//阅读设置布局
	private ViewStub readSetStub;			//阅读设置空间 
	private Activity activity;				//调节亮度所用的Activity
	
	public ReadSetPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadSetPreference(Context context){
		this(context, null);
	}

	public final void setActivity(Activity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onBindView(View view){
		super.onBindView(view);
		rootLayout = (RelativeLayout) view.findViewById(R.id.root);
		rootLayout.setOnClickListener(this);
		
		arrowView = (ImageView) view.findViewById(R.id.arrow_right);
		
		// The panel sits in a ViewStub inflated on the first bind and kept as a tag on the row
		// view, so a rebound row whose stub is already replaced finds the panel through the tag.
		View stubView = view.findViewById(R.id.read_set_root);
		if (stubView instanceof ViewStub) {
			readSetStub = (ViewStub) stubView;
			readSetView = readSetStub.inflate();
			view.setTag(R.id.read_set_root, readSetView);
		} else {
			readSetView = (View) view.getTag(R.id.read_set_root);
		}
		
		boolean isReadOpen=PreferenceUtil.getBoolean("setting_read_visible", false);
		if(!isReadOpen){
			readSetView.setVisibility(View.GONE);
		}else {
			readSetView.setVisibility(View.VISIBLE);
		}
		
		arrowView.setBackgroundResource(readSetView.getVisibility() == View.VISIBLE ? R.drawable.arrow_list_off : R.drawable.arrow_list_on);
		
		textSizeGroup = (RadioGroup) readSetView.findViewById(R.id.text_size_group);
		readModeGroup = (RadioGroup) readSetView.findViewById(R.id.read_mode_group);
		
		// Listeners are attached before the buttons are checked below, so restoring a state that
		// differs from the current check can call onCheckedChanged, which writes back the value
		// just read.
		textSizeGroup.setOnCheckedChangeListener(this);
		readModeGroup.setOnCheckedChangeListener(this);
		
		RadioButton small = (RadioButton) readSetView.findViewById(R.id.textsize_small);
		RadioButton normal = (RadioButton) readSetView.findViewById(R.id.textsize_nor);
		RadioButton big = (RadioButton) readSetView.findViewById(R.id.textsize_big);
		
		RadioButton day = (RadioButton) readSetView.findViewById(R.id.mode_day);
		RadioButton night = (RadioButton) readSetView.findViewById(R.id.mode_night);
		
		String currentUserId = PreferenceUtil.getString("userID", "");
		
		String dayOrNight = PreferenceUtil.getUserString(currentUserId, "read_mode_dayornight", "day");
		if(dayOrNight.equals("day")){
			day.setChecked(true);
		}else {
			night.setChecked(true);
		}
		
		// A stored size other than normal or small selects big; with nothing stored, small is
		// used.
		String textSize = PreferenceUtil.getUserString(currentUserId, "read_mode_textsize", "small");
		
		if(textSize.equals("normal")){
			normal.setChecked(true);
		}else if(textSize.equals("small")){
			small.setChecked(true);
		}else {
			big.setChecked(true);
		}
		
		//获得亮度调节条
		brightnessBar = (SeekBar) readSetView.findViewById(R.id.light_seekbar);
		// setProgress runs before the change listener is attached, so showing the current
		// brightness does not write it back to the system.
		int currentBrightness = readBrightness(activity);
		brightnessBar.setProgress(currentBrightness);
		brightnessBar.setOnSeekBarChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root:
			// The arrow is chosen from the visibility before the flip, matching onBindView: open
			// shows arrow_list_off, closed arrow_list_on. The stored flag is the new visibility,
			// true when the panel is now open.
			arrowView.setBackgroundResource(readSetView.getVisibility() == View.VISIBLE ? R.drawable.arrow_list_on : R.drawable.arrow_list_off);
			readSetView.setVisibility(readSetView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			
			PreferenceUtil.putBoolean("setting_read_visible", !(readSetView.getVisibility() == View.VISIBLE ? false : true));
			PreferenceUtil.commit();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String currentUserId = PreferenceUtil.getString("userID", "");
		// The group's checked id picks the key and value; both groups share this method because
		// their button ids differ.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.textsize_small:
			PreferenceUtil.putUserString(currentUserId, "read_mode_textsize", "small");
			break;
		case R.id.textsize_nor:
			PreferenceUtil.putUserString(currentUserId, "read_mode_textsize", "normal");
			break;
		case R.id.textsize_big:
			PreferenceUtil.putUserString(currentUserId, "read_mode_textsize", "big");
			break;
		case R.id.mode_day:
			PreferenceUtil.putUserString(currentUserId, "read_mode_dayornight", "day");
			break;
		case R.id.mode_night:
			PreferenceUtil.putUserString(currentUserId, "read_mode_dayornight", "night");
			break;
		}
		PreferenceUtil.commit();
	}

	/**
	 * 获取当前屏幕亮度
	 */
	private static int readBrightness(Activity activity) {
		// Returns the system brightness, or 0 if the setting cannot be read; the bar shows this
		// raw value.
		int defVal = 0;
		ContentResolver cr = activity.getContentResolver();
		try {
			defVal = Settings.System.getInt(cr, "screen_brightness");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defVal;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		try {
			// 判断是否开启了自动亮度调节
			if (Settings.System.getInt(JwApplication.getInstance()
					.getContentResolver(), "screen_brightness_mode") == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				ToastUtil.showMessageWithDuration(JwApplication.getInstance(), "开启了自动调节模式", Toast.LENGTH_SHORT);
			} else {
				WindowManager.LayoutParams wl = activity.getWindow().getAttributes();

				// Progress below 15 is raised to 15, and the window brightness is that value over
				// 255: progress 10 gives 15/255, about 0.06, and 255 gives 1.0.
				int changeProgress = progress >= 15 ? progress : 15;
				wl.screenBrightness = Float.valueOf(changeProgress) * (1f / 255f);
				activity.getWindow().setAttributes(wl);

				// Writing the system setting and notifying its URI lets observers of
				// screen_brightness see the new value, not only this window.
				Uri uri = Settings.System
						.getUriFor("screen_brightness");
				Settings.System.putInt(JwApplication.getInstance()
						.getContentResolver(), "screen_brightness",
						changeProgress);
				JwApplication.getInstance().getContentResolver()
						.notifyChange(uri, null);
			}

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
