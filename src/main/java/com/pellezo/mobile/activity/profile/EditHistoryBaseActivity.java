/*
 * Builds the shared edit form (title, three text fields, start and end date rows, a delete row)
 * that the education and profession screens reuse and relabel. It inflates the layout and binds
 * every protected field before BaseActivity.onCreate runs, so a subclass that calls super.onCreate
 * first can use them at once. Every click listener is this activity, so clicks reach the
 * subclass's onClick override. Subclasses handle Save and Delete themselves and pass other clicks
 * back here, where Back and the date rows are handled. Subclasses must set dateBiggerTip and
 * dateLessTip, because they are read when a date popup opens.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.view.DateWheelPopup;
import com.pellezo.mobile.view.WithClearerEditText;

/**
 * 编辑教育背景传父Activity
 * 
 */
public class EditHistoryBaseActivity extends BaseActivity implements View.OnClickListener {
    protected Button backButton;
    protected Button rightButton;
    protected LinearLayout majorLayout;
    protected WithClearerEditText schoolEditText;
    protected WithClearerEditText majorEditText;
    protected WithClearerEditText degreeEditText;
    /**
     * Takes focus before a date popup opens, so no text field keeps focus or the soft keyboard.
     */
    private EditText defaultEditText;
    protected TextView startTimeValueView;
    protected TextView endTimeValueView;

    protected TextView titleView;
    protected TextView schoolLabelView;
    protected TextView majorLabelView;
    protected TextView degreeLabelView;
    protected TextView startTimeLabelView;
    protected TextView endTimeLabelView;
    protected TextView deleteTextView;
    protected LinearLayout deleteLayout;

    /**
     * Null here; subclasses set them after super.onCreate, which is in time because they are only
     * read on a click.
     */
    protected String dateBiggerTip;
    protected String dateLessTip;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate, so the fields exist
        // before BaseActivity's setup runs.
        setContentView(R.layout.edit_education);

        context = this;

        titleView = (TextView) findViewById(R.id.tv_top_title);
        schoolLabelView = (TextView) findViewById(R.id.tvSchool);
        majorLabelView = (TextView) findViewById(R.id.tvMajor);
        degreeLabelView = (TextView) findViewById(R.id.tvDegree);
        startTimeLabelView = (TextView) findViewById(R.id.tv_start_time);
        endTimeLabelView = (TextView) findViewById(R.id.tv_end_time);

        backButton = (Button) findViewById(R.id.btnBack);
        // Passing this sends clicks to the subclass onClick, which must forward the ids it does
        // not handle to super.onClick.
        backButton.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.btnRight);

        rightButton.setOnClickListener(this);

        majorLayout = (LinearLayout) findViewById(R.id.layout_major);

        schoolEditText = (WithClearerEditText) findViewById(R.id.etSchool);
        majorEditText = (WithClearerEditText) findViewById(R.id.etMajor);
        degreeEditText = (WithClearerEditText) findViewById(R.id.etDegree);
        startTimeValueView = (TextView) findViewById(R.id.tvStart);
        endTimeValueView = (TextView) findViewById(R.id.tvEnd);

        defaultEditText = (EditText) findViewById(R.id.et_default);

        // Both date rows are handled in this class's onClick.
        findViewById(R.id.layout_start_time).setOnClickListener(this);
        findViewById(R.id.layout_end_time).setOnClickListener(this);

        deleteLayout = (LinearLayout) findViewById(R.id.btn_delete);
        deleteTextView = (TextView) findViewById(R.id.tv_delete);
        deleteLayout.setOnClickListener(this);

        // Runs last, after every field below has been bound.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnBack:
            CommonUtil.hideSoftKeyboard(this);
            finish();
            break;
        case R.id.layout_start_time:
            // Focus moves to the default field first, so hiding the keyboard does not leave a text
            // field active.
            defaultEditText.requestFocus();
            CommonUtil.hideSoftKeyboard(this);
            // Mode 0 writes the chosen date into startTimeValueView. The popup also gets the
            // end-date view and dateBiggerTip.
            DateWheelPopup startTimePopup = new DateWheelPopup(getApplicationContext(), 0, startTimeValueView);
            startTimePopup.bindValidationMessage(endTimeValueView, dateBiggerTip);
            startTimePopup.showAtLocation((View) findViewById(R.id.layout_view), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.layout_end_time:
            defaultEditText.requestFocus();
            CommonUtil.hideSoftKeyboard(this);
            // Mode 1 writes into endTimeValueView and gets the start-date view with dateLessTip.
            DateWheelPopup endTimePopup = new DateWheelPopup(getApplicationContext(), 1, endTimeValueView);
            endTimePopup.bindValidationView(startTimeValueView, dateLessTip);
            endTimePopup.showAtLocation((View) findViewById(R.id.layout_view), Gravity.BOTTOM, 0, 0);
            break;
        // btnRight and btn_delete do nothing here; only subclasses act on them.
        default:
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches that no view consumed, so tapping an empty area
        // hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CommonUtil.hideSoftKeyboard(this);
        }
        return super.onTouchEvent(event);
    }
}
