/*
 * Builds the rows of a connections list from ConnectionEntry items and lets each row follow or
 * unfollow its user. getView binds an entry to a recycled row, and a click on the follow button
 * goes to onFollowClick. That method either starts a follow request with a FollowCallback, or
 * opens an UnFollowPopWindow whose UnfollowConfirmListener starts the unfollow request with an
 * UnfollowCallback. The entry objects are the shared state: the click path sets their pending
 * flag, and the callbacks change their follow type and clear the flag. Each step calls
 * notifyDataSetChanged so getView redraws the row from the entry.
 */
package com.pellezo.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.entity.ConnectionEntry;
import com.pellezo.mobile.view.UnFollowPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ConnectionsAdapter extends BaseAdapter {

    /**
     * The follow and unfollow callbacks change entries in this list in place and then refresh the
     * adapter.
     */
    List<ConnectionEntry> connections;

    Context context;

    /**
     * The inflater is held weakly and fetched with get() each time a new row is inflated.
     */
    WeakReference<LayoutInflater> inflaterRef;

    View header;

    /**
     * FollowCallback passes this to CommonUtil.handleFollowLimit when a follow fails with status 9
     * or 10.
     */
    Activity activity;

    /**
     * Points at this same instance; the callbacks and the confirm listener refresh the list
     * through adapter.adapter.
     */
    ConnectionsAdapter adapter;

    public ConnectionsAdapter(Context context, List<ConnectionEntry> connections, View header, Activity activity) {
        this.context = context;
        this.inflaterRef = new WeakReference<LayoutInflater>(LayoutInflater.from(this.context));

        this.connections = connections;
        this.header = header;
        this.activity = activity;
        this.adapter = this;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return connections == null ? 0 : connections.size();
    }

    @Override
    public Object getItem(int position) {
        return connections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so an id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= connections.size()) {
            return null;
        }
        final ConnectionEntry connection = connections.get(position);
        ConnectionViewHolder holder;
        // A new row is inflated and its views are looked up once into a holder stored as its tag;
        // a recycled row reuses that holder. Because of this, every view state below is set in
        // both branches of each condition, or a recycled row would keep the previous user's state.
        if (convertView == null) {
            holder = new ConnectionViewHolder(this);

            convertView = inflaterRef.get().inflate(R.layout.item_connections, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.company = (TextView) convertView.findViewById(R.id.company);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.tagVip = (ImageView) convertView.findViewById(R.id.tag_vip);
            holder.connectionsFrom = (ImageView) convertView.findViewById(R.id.connections_from);
            holder.followYou = (TextView) convertView.findViewById(R.id.follow_you);
            holder.arrowRight = (ImageView) convertView.findViewById(R.id.arrow_right);
            holder.followButton = (Button) convertView.findViewById(R.id.btn_follow);
            // The arrow view is stored on the button under the R.id.arrow_right key, so
            // onFollowClick, which only receives the clicked button, can reach the same row's
            // arrow.
            holder.followButton.setTag(R.id.arrow_right, holder.arrowRight);
            holder.followProgress = (ProgressBar) convertView.findViewById(R.id.follow_progress);
            convertView.setTag(holder);
        } else {
            holder = (ConnectionViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(connection.getHeadUrl(), holder.avatar);
        holder.name.setText(connection.getName());
        holder.company.setText(connection.getCompany());
        // Department and title are joined with two spaces, e.g. "Sales" and "Manager" give "Sales
        // Manager"; an empty department shows the title alone.
        if (TextUtils.isEmpty(connection.getDepartment())) {
            holder.title.setText(connection.getTitle());
        } else {
            holder.title.setText(connection.getDepartment() + "  " + connection.getTitle());
        }

        // Source codes "12" and "13" each show their own drawable; any other source hides the icon
        // so a recycled row does not keep an old one.
        if ("12".equals(connection.getSource())) {
            holder.connectionsFrom.setBackgroundResource(R.drawable.new_weibo);
            holder.connectionsFrom.setVisibility(View.VISIBLE);
        } else if ("13".equals(connection.getSource())) {
            holder.connectionsFrom.setBackgroundResource(R.drawable.new_jw);
            holder.connectionsFrom.setVisibility(View.VISIBLE);
        } else {
            holder.connectionsFrom.setVisibility(View.GONE);
        }

        if (connection.getVip() == 1) {
            holder.tagVip.setVisibility(View.VISIBLE);
        } else {
            holder.tagVip.setVisibility(View.GONE);
        }

        // Types 2 and 3 show the follow_you label, and types 1 and 3 get the followed button state
        // below, so type 3 shows both.
        if (connection.getFollowType() == 2 || connection.getFollowType() == 3) {
            holder.followYou.setVisibility(View.VISIBLE);
        } else {
            holder.followYou.setVisibility(View.GONE);
        }

        // While a request for this entry runs, the progress bar replaces the button and arrow so
        // the button can't be tapped again; the callbacks clear pending.
        if (connection.isPending()) {
            holder.followProgress.setVisibility(View.VISIBLE);
            holder.followButton.setVisibility(View.GONE);
            holder.arrowRight.setVisibility(View.GONE);
        } else {
            holder.followProgress.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.VISIBLE);
            // Followed state: hasconcerned text, visible arrow and the checked background; every
            // other type gets concern text, no arrow and the plain background.
            if (connection.getFollowType() == 1 || connection.getFollowType() == 3) {
                holder.followButton.setText(R.string.hasconcerned);
                holder.arrowRight.setImageResource(R.drawable.button_arrow_);
                holder.arrowRight.setVisibility(View.VISIBLE);
                holder.followButton.setBackgroundResource(R.drawable.choose_btn_checked);
            } else {
                holder.followButton.setText(R.string.concern);
                holder.arrowRight.setVisibility(View.GONE);
                holder.followButton.setBackgroundResource(R.drawable.choose_button_bg);
            }
        }
        // A new listener is made on every bind because a recycled row may now show a different
        // entry, which the listener captures.
        Button.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked button is passed as both the view and the button argument.
                onFollowClick(connection, v, v);
            }
        };
        holder.followButton.setOnClickListener(listener);

        return convertView;
    }

    // Follows the user, or asks for confirmation before unfollowing an already followed one.
    private void onFollowClick(ConnectionEntry connection, View view, View button) {
        // Any type other than 1 or 3 is followed at once; pending is set and the list refreshed
        // before the request, so progress shows immediately.
        if (connection.getFollowType() != 1 && connection.getFollowType() != 3) {
            connection.setPending(true);
            adapter.notifyDataSetChanged();
            FollowApi.followUser(2, connection.getUserId(), connection.getTargetId(), "0", "", "",
                    new FollowCallback(this, connection));
        } else {
            // The arrow switches to button_arrow while the popup is open;
            // UnfollowConfirmListener.onHide sets button_arrow_ back.
            ImageView arrow = (ImageView) button.getTag(R.id.arrow_right);
            arrow.setImageResource(R.drawable.button_arrow);
            new UnFollowPopWindow(context, new UnfollowConfirmListener(this, connection, arrow)).show(button);
        }
    }

    /**
     * Opens the profile of the user a row shows.
     */
    static void onUserClick(ConnectionsAdapter adapter, ConnectionEntry user, Context context, View view) {
        // The profile screen receives the user name under "targetId".
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("targetId", user.getUserName());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws on startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
