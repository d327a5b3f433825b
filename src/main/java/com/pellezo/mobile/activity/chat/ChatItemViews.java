package com.pellezo.mobile.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder for the views of one chat row. Callers look each view up once and read it from
 * these fields afterwards. There is no logic here, so every field stays null until a caller
 * assigns it.
 */
public final class ChatItemViews {
    public RelativeLayout bubbleLayout;
    public RelativeLayout containerLeft;
    public RelativeLayout containerRight;
    public TextView timeText;
    public RelativeLayout timeLayout;
    public RelativeLayout avatarLayout;
    public RelativeLayout nameLayout;
    public TextView nameText;
    public TextView contentText;
    public TextView statusText;
    public TextView countText;
    public RelativeLayout replyLayout;
    public RelativeLayout actionLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout lastLayout;
    public TextView labelText;
    public ImageView pictureImage;
    public ImageView imageTwo, imageFive;
    public View dividerTop;
    public View dividerBottom;
    public View dividerSide;
    public RelativeLayout rootLayout;
    public RelativeLayout footerLayout;
    public RelativeLayout moreLayout;
    public ImageView thumbLeft;
    public ImageView thumbRight;
    public View panelTop;
    public View panelBottom;
    public View panelSide;
    public RelativeLayout overlayLayout;
    public TextView hintText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView captionText;
    public ImageView imageOne, imageThree, imageFour, imageSix;
    public ImageView badgeImage;
    public TextView textOne, textTwo;
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public RelativeLayout bottomLayout;
    public ImageView avatarImage;
    public ImageView bubbleImage;
    public ImageView iconImage;
    public ImageView imageSeven;
    public ProgressBar progressOne, progressTwo;
}
