/*
 * Shows a message detail screen that slides in from the right and slides back out the opposite
 * way. It fills the name field with the display name from a freshly built User, not from anything
 * passed in the intent. The back key and the message-center button both close the screen through
 * the same animated finish.
 */
package com.pellezo.mobile.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.model.entity.User;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener{
    TextView nameView;
    TextView companyView;
    TextView newsTitleView;
    TextView newsContentView;
    private TextView titleView;
    Context context;
    private Bundle extras;
    private String userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);
        context = this;
        // Called right after setContentView so the entry uses the right-to-left slide;
        // finishWithAnimation plays the mirrored pair on exit.
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        nameView = (TextView)findViewById(R.id.name);
        companyView = (TextView)findViewById(R.id.company);
        titleView = (TextView)findViewById(R.id.title);
        newsTitleView = (TextView)findViewById(R.id.news_title);
        newsContentView = (TextView)findViewById(R.id.news_content);
        findViewById(R.id.to_message_center).setOnClickListener(this);
        extras = getIntent().getExtras();
        // The name comes from a new User instance, so it does not depend on the intent extras read
        // just above.
        userName = new User().getDisplayName();
        nameView.setText(userName);
        
    }
    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    private void finishWithAnimation(){
        this.finish();
        // This must follow finish() directly, or the exit uses the default transition instead of
        // the left-to-right slide.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_message_center:
                finishWithAnimation();
                break;

            default:
                break;
        }
    }

}
