/*
 * List adapter for comments that mention the user. setItems copies a list into the adapter's own
 * list and refreshes the rows. getView fills a recycled row with avatar, name, department and
 * title, company, description, relative time and content. The content is rebuilt as HTML with each
 * valid mention range wrapped in an at tag, rendered through MyTagHandler and made clickable with
 * ListMovementMethod. The avatar and the user-info area share the constructor's click listener and
 * carry the row's CommentDetail as their tag.
 */
package com.pellezo.mobile.activity.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.adapter.holder.MentionCommentViewHolder;
import com.pellezo.mobile.feed.FeedUtils;
import com.pellezo.mobile.feed.MyTagHandler;
import com.pellezo.mobile.model.entity.CommentDetail;
import com.pellezo.mobile.model.entity.MentionInfo;
import com.pellezo.mobile.view.ListMovementMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MentionCommentAdapter extends BaseAdapter {
    final MentionAboutMeActivity activity;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setItems clears and refills it, so the caller's list is copied rather
     * than held.
     */
    private ArrayList<CommentDetail> items;
    private View.OnClickListener clickListener;

    public MentionCommentAdapter(MentionAboutMeActivity activity, Context context, View.OnClickListener clickListener)
    {
        this.activity = activity;
        this.clickListener = clickListener;
        items = new ArrayList();
        this.context = context;
    }

    // Wraps every mentioned range in an <at_id> tag; cursor tracks how much of the text has been copied
    private static String buildMentionText(String text, JSONArray mentions)
    {
        // Each mention object supplies start, end and id; org.json's optInt and optString return 0
        // and an empty string when a key is missing.
        List mentionList = new ArrayList();
        if (mentions != null)
        {
            int length = mentions.length();
            int index = 0;
            while (index < length)
            {
                JSONObject object = mentions.optJSONObject(index);
                MentionInfo info = new MentionInfo();
                info.start = object.optInt("start");
                info.end = object.optInt("end");
                info.mentionedId = object.optString("id");
                mentionList.add(info);
                index += 1;
            }
        }
        StringBuilder builder = new StringBuilder();
        int size = mentionList.size();
        int position = 0;
        int cursor = 0;
        while (position < size)
        {
            MentionInfo mention = (MentionInfo)mentionList.get(position);
            // A range is tagged only if it starts at or after the cursor, is not reversed and fits
            // inside the text, so overlapping or out-of-order mentions stay plain text. Example:
            // text "hi Ann!" with start 3, end 6 and id 7 gives "hi <at_7>Ann</at_7>!".
            if (mention.start >= cursor && mention.start <= mention.end && mention.start < text.length() && mention.end <= text.length())
            {
                String mentionedText = TextUtils.htmlEncode(text.substring(mention.start, mention.end));
                String mentionedId = TextUtils.htmlEncode(mention.mentionedId);
                String tagged = String.format("<at_%s>%s</at_%s>", mentionedId, mentionedText, mentionedId);
                // Text between the cursor and the mention is HTML-encoded as well, so a character
                // such as < in the comment is shown literally by Html.fromHtml rather than read as
                // markup.
                builder.append(TextUtils.htmlEncode(text.substring(cursor, mention.start)));
                builder.append(tagged);
                cursor = mention.end;
            }
            position += 1;
        }
        // Whatever follows the last tagged range is appended; with no valid mentions, the whole
        // text is simply encoded.
        builder.append(TextUtils.htmlEncode(text.substring(cursor)));
        return builder.toString();
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Row ids are the positions themselves, so an id belongs to a place in the list, not to a
        // comment.
        long id = (long)position;
        return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        MentionCommentViewHolder holder;
        View view = convertView;
        // A row is inflated only when no recycled view is given; its holder is stored as the
        // view's tag and read back when the view is reused.
        if (view == null)
        {
            holder = new MentionCommentViewHolder();
            inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.item_mention_me_comment, null);
            if (view != null && holder != null)
            {
                holder.avatar = (ImageView)view.findViewById(R.id.mention_comment_user_avatar);
                holder.name = (TextView)view.findViewById(R.id.mention_comment_user_name);
                holder.position = (TextView)view.findViewById(R.id.mention_comment_user_position);
                holder.content = (TextView)view.findViewById(R.id.mention_comment_content);
                holder.company = (TextView)view.findViewById(R.id.mention_comment_user_company);
                holder.target = (TextView)view.findViewById(R.id.mention_comment_target);
                holder.time = (TextView)view.findViewById(R.id.mention_comment_time);
                holder.infoLayout = (LinearLayout)view.findViewById(R.id.mention_comment_layout_user_info);
            }
            view.setTag(holder);
        }
        else
        {
            holder = (MentionCommentViewHolder)view.getTag();
        }
        CommentDetail item = items.get(position);
        View.OnClickListener listener = clickListener;
        ImageLoader.getInstance().displayImage(item.getHeadUrl(), holder.avatar);
        holder.name.setText(item.getUserName());
        // Department and title are joined with a space unless the department is empty: "Sales" and
        // "Lead" give "Sales Lead", while "" and "Lead" give "Lead".
        holder.position.setText(new StringBuilder().append(item.getDepartment()).append("".equals(item.getDepartment()) ? "" : " ").append(item.getTitle()).toString());
        holder.company.setText(item.getCompany());
        String content = item.getContent();
        JSONArray mentions = item.getMentions();
        content = buildMentionText(content, mentions);
        String html = String.format("<body>%s</body>", content);
        // The at tags are not standard HTML, so Html.fromHtml passes them to this tag handler.
        MyTagHandler tagHandler = MyTagHandler.getInstance();
        holder.content.setText(Html.fromHtml(html, null, tagHandler));
        ListMovementMethod.attach(holder.content);
        holder.target.setText(item.getDesc());
        holder.time.setText(FeedUtils.formatRelativeTime(item.getCreateTime()));
        // Listeners and tags are set on every bind, so a recycled row points at its current item
        // and not at the one it showed before.
        holder.avatar.setOnClickListener(listener);
        holder.infoLayout.setOnClickListener(listener);
        holder.infoLayout.setTag(item);
        holder.avatar.setTag(item);
        return view;
    }

    public final void setItems(ArrayList<CommentDetail> newItems)
    {
        // Because this clears and then copies, the load callbacks can pass the same growing
        // activity list each time and every entry still appears once.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
