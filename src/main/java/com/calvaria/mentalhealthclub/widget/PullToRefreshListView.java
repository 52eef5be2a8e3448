/*
 * Runs the pull-to-refresh header as a small state machine. Touch events measure how far the
 * finger has dragged from the top of the list. setState maps each state to the header's arrow,
 * spinner, tip text and top padding. Release either starts a refresh or hides the header again.
 * Nothing but onRefreshComplete leaves REFRESHING, so the owner must call it when the reload ends.
 */
package com.calvaria.mentalhealthclub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.util.TimeUtil;

/**
 * A ListView with the pull_to_refresh_head row on top (so item positions start at 1). Pulling the
 * list down past the head's height and letting go refreshes.
 */
public class PullToRefreshListView extends ListView {
	/**
	 * DONE hides the header and PULL_TO_REFRESH shows part of it. RELEASE_TO_REFRESH applies once
	 * the header is fully out, and REFRESHING holds it open with the spinner.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** finger travel per pixel of head shown */
	private static final int RATIO = 2;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once in the constructor; the header is hidden by a top padding of minus this
	 * height.
	 */
	private int headHeight;
	private int state = DONE;
	/**
	 * True while a gesture that reached the top of the list is being tracked, with startY as the Y
	 * where tracking began.
	 */
	private boolean recording;
	private int startY;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured with no constraints because the header has no parent size yet, which gives its
		// natural height.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// Added with null data and isSelectable false, so a tap on the header is not reported as
		// an item click.
		addHeaderView(headView, null, false);
		setState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Tracking starts at the first DOWN or MOVE seen while the header row is first
			// visible. A list scrolled down and dragged back to the top therefore measures from
			// the moment it reaches the top.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = (int) ev.getY();
			}
			if (recording && state != REFRESHING) {
				// For example, a 300 px drag with RATIO 2 gives pulled 150. With a 100 px header
				// the state becomes RELEASE_TO_REFRESH, and the top padding of 50 pushes the
				// header past its own height.
				int pulled = ((int) ev.getY() - startY) / RATIO;
				if (pulled > 0) {
					setState(pulled >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, pulled - headHeight, 0, 0);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The next gesture must set startY again.
			recording = false;
			if (state == RELEASE_TO_REFRESH) {
				clickRefresh();
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
			}
			break;
		}
		// ListView still receives every event after the state handling, so normal scrolling and
		// flinging keep working.
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		// The spinner takes the arrow's place only while refreshing.
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		if (state == RELEASE_TO_REFRESH) {
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
		} else if (state == REFRESHING) {
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			// Zero padding shows the header at its natural height for the whole refresh.
			headView.setPadding(0, 0, 0, 0);
		} else {
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			if (state == DONE) {
				// PULL_TO_REFRESH keeps the padding the touch handler set; only DONE pushes the
				// header out of view.
				headView.setPadding(0, -headHeight, 0, 0);
			}
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Shows the head as refreshing and runs the listener. */
	public void clickRefresh() {
		// The state is set before the listener runs, so a listener that calls onRefreshComplete
		// synchronously still ends in DONE.
		setState(REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		// This touches views, so it must run on the UI thread.
		lastUpdatedTextView.setText("最近更新:" + TimeUtil.getCurFormatDate());
		setState(DONE);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
