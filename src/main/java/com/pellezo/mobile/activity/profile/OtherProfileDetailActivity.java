/*
 * Shows another user's profile details read-only, with follow and chat buttons. onCreate gathers
 * the user, professions and educations from the launching extras, falls back to the local database
 * and then to empty values, and only then runs the base onCreate. After that it wires the buttons
 * and chooses which sections, lock panel or progress bar appear. The follow type drives both the
 * button labels in updateButtons and which request a follow tap sends; toggleFollowType flips it
 * and returnFollowResult reports it, with the fans count, back to the caller.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.activity.chat.ChatImageActivity;
import com.pellezo.mobile.activity.message.LeaveMessageActivity;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;

/**
 * 其他人资料的详细信息
 *
 */
public class OtherProfileDetailActivity extends ProfileDetailBaseActivity
{


    /**
     * 关注按钮
     */
    private Button concernButton;

    /**
     * 聊天按钮
     */
    private Button chatButton;
    private Context context;

    private LinearLayout buttonLayout;
    /**
     * Both come from the launching extras and together pick the panel under the sections: the
     * progress bar while no result has arrived, otherwise the lock panel, which shows a network
     * error image when isBadNetwork is set.
     */
    private boolean isBadNetwork;
    private boolean hasResult;

    /**
     * Optional caller-supplied label for the chat button, used only for follow types -1 and 1 when
     * the target id does not start with "-".
     */
    private String chatText;

    /**
     * Source code forwarded to the follow request and the chat screen; 0 when the extras omit it.
     */
    private int statistics = 0;
    String targetId;

    /**
     * Switches the follow state of the shown user between followed and not followed.
     */
    void toggleFollowType()
    {
        // Pairs the values -1 with 1 and 2 with 3, so 2 becomes 3 and 3 becomes 2; any other value
        // is left as it is.
        if (user.getFollowType() == -1)
        {
            user.setFollowType(1);
        }
        else if (user.getFollowType() == 1)
        {
            user.setFollowType(-1);
        }
        else if (user.getFollowType() == 2)
        {
            user.setFollowType(3);
        }
        else if (user.getFollowType() == 3)
        {
            user.setFollowType(2);
        }
    }

    /**
     * Hands the current follow state and fans count back to the caller.
     */
    void returnFollowResult()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The follow type travels as a string, for example -1 becomes "-1", while the fans count
        // is read from getFlags; the result code is always 1211.
        bundle.putString("followType", "" + user.getFollowType());
        bundle.putInt("fansNum", user.getFlags());
        intent.putExtras(bundle);
        setResult(1211, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before the base onCreate runs, as is every data field filled below.
        editable = false;

        context = this;
        if (null != getIntent())
        {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle)
            {
                isBadNetwork = bundle.getBoolean("isBadNetwork");
                hasResult = bundle.getBoolean("hasResult");
                chatText = bundle.getString("chatText");
                user = bundle.getParcelable("user");
                targetId = bundle.getString("targetId");
                if (null != user)
                {
                    // Copies the id onto the parcelled user, because the chat handler reads the
                    // target id from the user, not from this field.
                    user.setTargetId(targetId);
                }
                professions = bundle.getParcelableArrayList("professions");
                educations = bundle.getParcelableArrayList("educations");
                statistics = bundle.getInt("statistics", 0);
            }
        }

        if (null == user)
        {
            // Database fallback keyed by the signed-in id and the target id. When userId is still
            // empty, the stored "userID" preference is used instead.
            user = UserDao.getUser(this.getApplicationContext(),
                           TextUtils.isEmpty(userId)
                                   ? PreferenceUtil
                                   .getString("userID", "")
                                   : userId, targetId);
        }

        if (null == user)
        {
            // An empty user keeps the getters used below from running on null.
            user = new BaseUser();
        }

        if (null == professions)
        {
            // The list is created inside the call, so professions is non-null even if the DAO adds
            // nothing.
            ProfessionDao.getProfessions(this.getApplicationContext(), targetId, professions = new ArrayList<Profession>());
        }

        if (null == educations)
        {
            educations = EducationDao.queryEducations(this.getApplicationContext(),
                                                           targetId);
        }


        // The views used from here on, such as avatarView and the section containers, are only
        // touched after the base onCreate.
        super.onCreate(savedInstanceState);

        findViewById(R.id.iv_clickable_arrow).setVisibility(View.INVISIBLE);
        avatarView.setOnClickListener(this);
        profileDetailView.setText(StringUtil.format(context, user.getDisplayName(), getString(R.string.deziliao)));

        buttonLayout = (LinearLayout)findViewById(R.id.layout_buttons);


        // Own profile: the follow and chat buttons are hidden.
        if (userId.equals(targetId))
        {
            buttonLayout.setVisibility(View.GONE);
        }
        else
        {
            buttonLayout.setVisibility(View.VISIBLE);
        }

        concernButton = (Button)findViewById(R.id.btnConcern);
        chatButton = (Button)findViewById(R.id.btnChat);

        concernButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        updateButtons(user.getFollowType());


        // Each section is hidden when its list is empty; the lock and progress logic below reads
        // these visibilities.
        if (professions.isEmpty())
        {
            professionContainer.setVisibility(View.GONE);
        }
        else
        {
            professionContainer.setVisibility(View.VISIBLE);
        }

        if (educations.isEmpty())
        {
            educationContainer.setVisibility(View.GONE);
        }
        else
        {
            educationContainer.setVisibility(View.VISIBLE);
        }

        if (infoItems.isEmpty())
        {
            infoContainer.setVisibility(View.GONE);
        }
        else
        {
            infoContainer.setVisibility(View.VISIBLE);
        }

        LinearLayout lockLayout = (LinearLayout)findViewById(R.id.lock_layout);
        ImageView imageView = (ImageView)findViewById(R.id.iv_lock);
        TextView textView = (TextView)findViewById(R.id.tv_lock);

        LinearLayout progressLayout = (LinearLayout)findViewById(R.id.layout_pb);

        // No result yet: progress bar shown, lock hidden. With a result and all three sections
        // hidden, the progress bar gives way to the lock panel, which shows the network error
        // image and text when isBadNetwork is set. With any section visible, the lock panel is
        // hidden.
        if (hasResult)
        {
            if (isBadNetwork)
            {
                if (professionContainer.getVisibility() == View.GONE
                        && educationContainer.getVisibility() == View.GONE
                        && infoContainer.getVisibility() == View.GONE)
                {
                    progressLayout.setVisibility(View.GONE);
                    lockLayout.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.network_error);
                    textView.setText(R.string.badnetwork);
                }
                else
                {
                    lockLayout.setVisibility(View.GONE);
                }
            }
            else
            {
                if (professionContainer.getVisibility() == View.GONE
                        && educationContainer.getVisibility() == View.GONE
                        && infoContainer.getVisibility() == View.GONE)
                {
                    progressLayout.setVisibility(View.GONE);
                    lockLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    lockLayout.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            lockLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.iv_photo:
                if (!TextUtils.isEmpty(user.getAvatar()))
                {
                    ChatImageActivity.start(this, "receive", user.getAvatar());
                }

                break;
            case R.id.btnConcern:
                // Types -1 and 2 are the unfollowed states, labelled concern in updateButtons, so
                // the tap sends a follow request; 1, 3 and any other value send a cancel.
                if (user.getFollowType() == -1 || user.getFollowType() == 2)
                {
                    showEducations();
                }
                else
                {
                    showProfessions();
                }
                break;
            case R.id.btnChat:
                Intent intent;

                    // A target id starting with "-" opens the leave-message screen with only the
                    // id; any other id opens chat with the name, company, title, avatar and
                    // statistics source.
                    if (user.getTargetId().startsWith("-")) {
                        intent = new Intent(getApplicationContext(), LeaveMessageActivity.class);
                        intent.putExtra("targetId", user.getTargetId());
                    } else {
                        intent = new Intent(getApplicationContext(),
                                            ChatActivity.class);

                        intent.putExtra("name", user.getDisplayName());
                        intent.putExtra("targetId", user.getTargetId());
                        intent.putExtra("company", user.getCompany());
                        intent.putExtra("title", user.getTitle());
                        intent.putExtra("avatar", user.getAvatar());
                        intent.putExtra("statistics", statistics);
                    }

                startActivity(intent);

                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected final void onInfoItemClicked(ProfileItem profileItem)
    {
        // itemType is a string resource id. It is logged as its text and mapped to dialog id 0 for
        // mobile phone, 1 for email, 2 for telephone and 3 for address; other item types do
        // nothing.
        int itemTypeId = profileItem.itemType;
        String itemValue = profileItem.text;

        Logger.verbose("test", getString(itemTypeId));
        Bundle bundle = new Bundle();

        bundle.putString("itemValue", itemValue);


        switch (itemTypeId)
        {
            case R.string.mobilephone:
                showDialog(0, bundle);
                break;
            case R.string.email:
                showDialog(1, bundle);
                break;
            case R.string.telephone:
                showDialog(2, bundle);
                break;
            case R.string.address:
                showDialog(3, bundle);
                break;
            default:
                break;
        }
    }

    private void showEducations()
    {
        try
        {
            // Exceptions thrown while issuing the follow request are printed and dropped. The
            // callback receives this activity twice and false.
            FollowApi.followUser(statistics, userId, targetId, "0", user.vcard,
                                             "",
                                             new OtherProfileFollowCallback(this,
                                                                            this, false));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showProfessions()
    {
        try
        {
            // Cancel request for the same pair of ids; its outcome is handled by the unfollow
            // callback, and exceptions are printed and dropped.
            FollowApi.cancelFollow(userId, targetId,
                                                new OtherProfileUnfollowCallback(
                                                        this, this, false));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Followed types 1 and 3 get the followed label and cancel background, while -1 and 2 get the
     * concern label. Types 2 and 3 always show the free chat label. For -1 and 1 the chat label is
     * leave message when the target id starts with "-", else chatText if set, else the default
     * paid chat text. Any other value leaves both buttons as they are.
     */
    final void updateButtons(int followType)
    {
        if (followType == -1)
        {
            concernButton.setText(R.string.concern);
            if (targetId.startsWith("-"))
            {
                chatButton.setText(R.string.leave_message);
            }
            else if (!TextUtils.isEmpty(chatText))
            {
                chatButton.setText(chatText);
            }
            else
            {
                chatButton.setText(R.string.paidrenmaichat);
            }

            concernButton.setBackgroundResource(R.drawable.button_copy_to_sure);
        }
        else if (followType == 1)
        {
            concernButton.setText(R.string.hasfollowed);
            if (targetId.startsWith("-"))
            {
                chatButton.setText(R.string.leave_message);
            }
            else if (!TextUtils.isEmpty(chatText))
            {
                chatButton.setText(chatText);
            }
            else
            {
                chatButton.setText(R.string.paidrenmaichat);
            }
            concernButton.setBackgroundResource(R.drawable.me_cancel_concern_button);
        }
        else if (followType == 2)
        {
            concernButton.setText(R.string.concern);
            chatButton.setText(R.string.freerenmaichat);
            concernButton.setBackgroundResource(R.drawable.button_copy_to_sure);
        }
        else if (followType == 3)
        {
            concernButton.setText(R.string.hasfollowed);
            chatButton.setText(R.string.freerenmaichat);
            concernButton.setBackgroundResource(R.drawable.me_cancel_concern_button);
        }
    }

}
