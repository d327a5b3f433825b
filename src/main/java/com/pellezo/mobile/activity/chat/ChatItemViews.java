/*
 * Holds references to the views of one chat list row so they can be found once and then reused. It
 * has only public mutable fields, with no methods and no constructor logic. Every field stays null
 * until the code that fills the holder assigns it.
 */
package com.pellezo.mobile.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChatItemViews {
    /**
     * Many fields come in pairs prefixed my and other, and the code that fills the holder decides
     * which member of each pair it uses.
     */
    public RelativeLayout my_RelativeLayout, my_RelativeLayout1, other_RelativeLayout, other_RelativeLayout1;
    public RelativeLayout myvoice_rl, othervoice_rl, mychat_rl, otherchat_rl, mylocation_rl, otherlocation_rl;
    public RelativeLayout chat_top, chat_text_title, chat_my_text_title;
    public RelativeLayout myContent, otherContent, myBackground, otherBackground;
    public TextView my_message, other_message, my_message_title, message_title, my_message_email, other_message_email;
    public TextView chatMessage_time, chat_mark, myaudiotime, otheraudiotime, my_locationtext, other_locationtext;
    public ImageView my_Image1, other_Image1, myImage, otherImage, myvoiceImage, othervoiceImage;
    public ImageView otherchat_img_mail, imgFail_other, myImgFail_other, imgphoto;
    public ImageView my_line_top1, my_line_bottom2, other_line_top1, other_line_bottom2;
    public View my_line_top2, my_line_middle, my_line_bottom1, other_line_top2, other_line_middle, other_line_bottom1;
    public ProgressBar chat_progressBar, chat_downloadprogressBar;
}
