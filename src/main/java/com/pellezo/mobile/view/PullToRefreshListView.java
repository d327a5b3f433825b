package com.pellezo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.Logger;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a hidden header row that is pulled down to start a refresh. It keeps the
 * superclass scroll-listener slot for itself and forwards events to the caller's listener.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	// Variables
	private LayoutInflater inflater;
	private OnScrollListener externalScrollListener;
	View headerView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ImageView progressImageView;
	private View imagePadView;
	private Interpolator decelerateInterpolator;
	private int viewWidth = 0;
	private TranslateAnimation rightArrowAnimation;
	private TranslateAnimation leftArrowAnimation;
	private SimpleDateFormat dateFormat;

	// To measure
	private int headerWidth;
	private int headerHeight;

	int headerTopOffset = 0;

	int headerBottomOffset = 0;

	// To check what state we are in
	private int pullState;
	private boolean isReleased;

	// Scrolling
	private int startY;
	private int firstVisibleItem;
	private int firstChildTop;
	private boolean isTouchRecorded;

	/**
	 * Used only by onInterceptTouchEvent to compare horizontal and vertical travel within one
	 * gesture.
	 */
	private float lastX,lastY;
	private float totalDeltaX,totalDeltaY;

	private Boolean pendingFlag = false;

	Boolean refreshFlag = false;

	// Pull to refresh is only active while a listener is set
	private boolean refreshEnabled;

	// Provided by the users of this class
	private OnRefreshListener refreshListener;

	private Context context;

	// States of the ListView
	private static final int STATE_RELEASE_TO_REFRESH = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_LOADING = 4;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setCacheColorHint(context.getResources().getColor(R.color.alphe));
		decelerateInterpolator = new DecelerateInterpolator();

		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);

		lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		arrowImageView = (ImageView) headerView.findViewById(R.id.ivhui);
		progressImageView = (ImageView) headerView.findViewById(R.id.ivlan);
		imagePadView = headerView.findViewById(R.id.image_pad);
		// measure后才能拿到头部的宽高
		ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
		if (headerParams == null) {
			headerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The header has no parent yet, so it is measured with an unspecified width. Its height is
		// also unspecified unless the layout fixes one, which gives the natural content height.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, headerParams.width);
		int paramsHeight = headerParams.height;
		headerView.measure(widthSpec,
				paramsHeight > 0 ? View.MeasureSpec.makeMeasureSpec(paramsHeight, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Base width of the image pad. setImagePadWidth adds the pull overshoot to it.
		viewWidth = DisplayHelper.getInstance(JwApplication.getAppContext()).dpToPx(10.0F);
		// headerHeight is the distance the header is shifted up when hidden. It is also the damped
		// pull distance needed to arm a refresh.
		headerHeight = headerView.getMeasuredHeight() + headerView.getPaddingBottom() + headerView.getPaddingTop();
		headerWidth = headerView.getMeasuredWidth();
		// A negative top padding equal to headerHeight keeps the header above the list's top edge.
		// Pulling raises this padding toward 0.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		lastUpdatedTextView.setVisibility(View.GONE);
		Logger.debug("PullToRefreshListView", "width:" + headerWidth + " height:" + headerHeight);

		// Added as a non-selectable header, so it is list position 0. firstVisibleItem == 0
		// therefore means the header row is at the top.
		addHeaderView(headerView, null, false);
		// Registered on the superclass directly because setOnScrollListener is overridden to store
		// the caller's listener instead.
		super.setOnScrollListener(this);
		LinearInterpolator linear = new LinearInterpolator();
		// The two arrows slide 100 px in opposite directions and bounce back without end. They
		// stop only through clearAnimation in STATE_DONE.
		rightArrowAnimation = new TranslateAnimation(0, 100, 0, 0);
		rightArrowAnimation.setInterpolator(linear);
		rightArrowAnimation.setDuration(300);
		// 设置无限循环
		rightArrowAnimation.setRepeatCount(-1);
		rightArrowAnimation.setRepeatMode(Animation.REVERSE);
		leftArrowAnimation = new TranslateAnimation(0, -100, 0, 0);
		// 也是同理
		leftArrowAnimation.setInterpolator(linear);
		leftArrowAnimation.setDuration(300);
		leftArrowAnimation.setRepeatCount(-1);
		leftArrowAnimation.setRepeatMode(Animation.REVERSE);

		// Starts hidden and inert. Pulling stays disabled until a refresh listener is set.
		pullState = STATE_DONE;
		refreshEnabled = false;

		dateFormat = new SimpleDateFormat();
		// Gives text like "03-07 14:05", with no year.
		dateFormat.applyLocalizedPattern("MM-dd HH:mm");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiblesItem, int visibleItemCount, int totalItemCount) {
		firstVisibleItem = firstVisiblesItem;
		View firstCellView = getChildAt(0);
		firstChildTop = (firstCellView != null) ? firstCellView.getTop() : 0;
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisiblesItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Runs the pull state machine only while a listener is set. The event always goes on to
	 * ListView afterwards, so normal scrolling still works.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// If the first visible item is on the top of the list, listen
				// the onTouch behaviour
				if (firstVisibleItem == 0 && !isTouchRecorded) {
					// In order to know when the onScrolling mode started
					isTouchRecorded = true;
					startY = (int) event.getY();
					Logger.verbose("Record down postion when pull down");
				}
				break;

			case MotionEvent.ACTION_UP:

			case MotionEvent.ACTION_CANCEL:
				// A release while refreshing changes nothing. Otherwise a short pull springs back,
				// and a pull past the threshold starts the refresh.
				if (pullState != STATE_REFRESHING && pullState != STATE_LOADING) {
					int currentState = pullState;
					if (pullState == STATE_PULL_TO_REFRESH) {
						pullState = STATE_DONE;
						animateHeaderHide();
						Logger.verbose("Pull to refresh to done state");
					}
					// Releasing past the threshold starts refreshing
					if (pullState == STATE_RELEASE_TO_REFRESH) {
						pullState = STATE_REFRESHING;
						updateHeaderByState();
						notifyRefresh(false);
						Logger.verbose("From release to done state");
					}
				}
				// Every gesture end clears the recorded start, so the next pull measures from a
				// fresh down or move.
				isTouchRecorded = false;
				isReleased = false;
				break;

			case MotionEvent.ACTION_MOVE:
				// this is where the magic is happening
				int topY = (int) event.getY();

				// If user has scrolled to the top and again want to go for the
				// update just save the position
				if (!isTouchRecorded && firstVisibleItem == 0) {
					Logger.verbose("Record postion when move");
					isTouchRecorded = true;
					startY = topY;
				}

				if (pullState != STATE_REFRESHING && isTouchRecorded && pullState != STATE_LOADING) {
					// if the padding is higher that -headerHeight and we are in
					// release to
					// refresh state then update the state to pull to refresh
					if (pullState == STATE_RELEASE_TO_REFRESH) {
						// Keeps the list pinned to the header while the finger drags.
						setSelection(0);

						// The pull is damped to a third of the finger travel in integer steps.
						// With a 60 px header the finger must travel 180 px to arm the release.
						if (((topY - startY) / 3 < headerHeight) && (topY - startY) > 0) {
							pullState = STATE_PULL_TO_REFRESH;
							updateHeaderByState();
							Logger.verbose("From release update to pull down refresh");
						} else if (topY - startY <= 0) {
							pullState = STATE_DONE;
							updateHeaderByState();
							Logger.verbose("From release update to done state");
						}

					}

					// if the padding is higher that headerHeight and we are in
					// pull to
					// refresh state then update the state to release to refresh
					if (pullState == STATE_PULL_TO_REFRESH) {
						setSelection(0);

						if ((topY - startY) / 3 >= headerHeight) {
							pullState = STATE_RELEASE_TO_REFRESH;
							isReleased = true;
							updateHeaderByState();
							Logger.verbose("From done or pull refresh to release refresh");
						} else if (topY - startY <= 0) {
							pullState = STATE_DONE;
							updateHeaderByState();
							Logger.verbose("From done or pull refresh to done state");
						}
					}

					// if is in top and the pull begins update the view to the
					// pull state
					if (pullState == STATE_DONE) {
						if (topY - startY > 0) {
							pullState = STATE_PULL_TO_REFRESH;
							updateHeaderByState();
						}
					}

					// if we are already in pull mode just update the padding
					if (pullState == STATE_PULL_TO_REFRESH) {
						// Top padding is -headerHeight + travel / 3. For example, header 60 and
						// travel 90 give -30, which shows half the header.
						headerView.setPadding(0, -1 * headerHeight + (topY - startY) / 3, 0, 0);
					}

					// if we are already in release mode just update the padding
					if (pullState == STATE_RELEASE_TO_REFRESH) {
						headerView.setPadding(0, (topY - startY) / 3 - headerHeight, 0, 0);
					}

					// Past the threshold the overshoot widens the image pad. Travel 240 with
					// header 60 gives 80 - 60 = 20 px added to the base width.
					if ((topY - startY) / 3 >= headerHeight && topY - startY > 0) {
						setImagePadWidth((topY - startY) / 3 - headerHeight);
					} else {
						setImagePadWidth(0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	public final void setRefreshFlag(boolean needRef) {
		refreshFlag = needRef;
	}

	/**
	 * Update the state of the header manually when pull to refresh
	 */
	private void updateHeaderByState() {
		// Applies the visuals for pullState. The pull and release states only log here, because
		// their padding follows the finger in onTouchEvent.
		switch (pullState) {
		case STATE_PULL_TO_REFRESH:
			if (isReleased) {
				isReleased = false;
			}
			Logger.verbose("current state，pull to refresh");
			break;
		case STATE_RELEASE_TO_REFRESH:
			Logger.verbose("current state，relase refresh");
			break;
		case STATE_REFRESHING:
			// Padding 0 holds the whole header in view, and the pad shrinks back to its base
			// width.
			headerView.setPadding(0, 0, 0, 0);
			setImagePadWidth(0);
			arrowImageView.startAnimation(rightArrowAnimation);
			progressImageView.startAnimation(leftArrowAnimation);
			Logger.verbose("current state,refreshing...");
			break;
		case STATE_DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			arrowImageView.clearAnimation();
			progressImageView.clearAnimation();

			Logger.verbose("current state，done");
			break;
		}
	}

	/**
	 * @param refreshListener
	 *            the refreshListener to set
	 */
	public final void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Passing null also turns pull-to-refresh off.
		refreshEnabled = (refreshListener != null);
	}

	/**
	 * Shows the header in the refreshing state and notifies the refresh listener.
	 */
	public final void startRefreshing() {
		// Does nothing while no listener is set. The listener is called synchronously from here.
		if (refreshEnabled) {
			headerView.setPadding(0, 0, 0, 0);
			pullState = STATE_REFRESHING;
			updateHeaderByState();
			notifyRefresh(true);
			Logger.verbose("From release to done state");
		}
	}

	/**
	 * Returns the header to the done state and animates it out of sight.
	 */
	public final void resetHeader() {
		int currentTop = headerView.getPaddingTop();
		pullState = STATE_DONE;
		updateHeaderByState();
		headerView.setPadding(0, currentTop, 0, 0);
		animateHeaderHide();
	}

	/**
	 * Fires the refresh callback of the listener, if one is set.
	 */
	private void notifyRefresh(boolean refreshing) {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Animates the header's top padding back to its hidden position.
	 */
	private void animateHeaderHide() {
		// Runs from the current top padding to -headerHeight over 300 ms, decelerating.
		ValueAnimator animator = ValueAnimator.ofInt(headerView.getPaddingTop(), -headerHeight).setDuration(300);
		// setFrameDelay is static, so this 20 ms delay applies to every nineoldandroids
		// ValueAnimator in the process.
		ValueAnimator.setFrameDelay(20);
		animator.setInterpolator(decelerateInterpolator);
		animator.addUpdateListener(new HeaderHideListener(this));
		animator.start();
	}

	public final void setListAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public final void applyAdapter(BaseAdapter adapter) {
		setListAdapter(adapter);
	}

	/** Ends a refresh: the header hides again. */
	public final void onRefreshComplete() {
		resetHeader();
	}

	/** Ends a load of more rows; a refresh still showing is left alone. */
	public final void onLoadMoreComplete() {
		if (pullState == STATE_LOADING) {
			pullState = STATE_DONE;
		}
	}

	/**
	 * Register an OnScrollListener() to this ListView. This listener will be called when the user scrolls the list.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener only. onScroll and onScrollStateChanged forward to it after
		// updating this list's own state.
		externalScrollListener = l;
	}

	/**
	 * Sets the last update time shown in the header.
	 * 
	 * @param lastUpdatedTimestamp
	 *            - the timestamp obtained with System.currentTimeMilis when update occurred.
	 */
	public final void setLastUpdateTime(long lastUpdatedTimestamp) {
		setLastUpdated(lastUpdatedTimestamp);
	}

	public final void setLastUpdated(long lastUpdatedTimestamp) {
		// Zero or negative timestamps leave the text unchanged, and keep it hidden if it was never
		// set.
		if (lastUpdatedTimestamp > 0) {
			if (lastUpdatedTextView.getVisibility() == View.GONE) {
				lastUpdatedTextView.setVisibility(View.VISIBLE);
			}
			String updatedOnFormat = dateFormat.format(new Date(lastUpdatedTimestamp));
			String updatedOn = getContext().getString(R.string.last_update) + updatedOnFormat;
			lastUpdatedTextView.setText(updatedOn);
		}
	}

	/**
	 * Sums absolute travel on each axis since the down. For example, moves of (5,2) then (4,3)
	 * give 9 against 5, so the move is not intercepted.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			totalDeltaX = 0;
			totalDeltaY = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			totalDeltaX += Math.abs(moveX - lastX);
			totalDeltaY += Math.abs(moveY - lastY);
			lastX = moveX;
			lastY = moveY;
			// Mostly horizontal gestures are not intercepted
			if(totalDeltaX > totalDeltaY)
			{
				return false;
			}
		// A mostly vertical move falls through to ListView's own interception.
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	//update paddingX size
	private void setImagePadWidth(int paddingX) {
		Logger.debug("paddingX =" + paddingX);
		Logger.debug("mViewWidth=" + viewWidth);
		android.view.ViewGroup.LayoutParams para;
		para = imagePadView.getLayoutParams();
		// Passing 0 restores the 10 dp base width.
		para.width = viewWidth + paddingX;
		imagePadView.setLayoutParams(para);
	}


}
