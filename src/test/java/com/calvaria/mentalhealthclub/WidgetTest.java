/*
 * Checks three widgets on their own, outside any screen: the pull-to-refresh list's labels and
 * refresh callback, the pager's switch that turns swiping off, and the scroller that keeps one
 * duration. Gestures are built from synthetic touches dispatched directly, each a down, a move and
 * an up at chosen y positions.
 */
package com.calvaria.mentalhealthclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.widget.CustomViewPager;
import com.calvaria.mentalhealthclub.widget.FixedSpeedScroller;
import com.calvaria.mentalhealthclub.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules of the widgets the list and test screens rest on. */
public class WidgetTest extends AppTest {

	private static MotionEvent touch(int action, int y) {
		// Event and down times are zero and x is fixed at 10, so only the action and y differ
		// between touches.
		return MotionEvent.obtain(0, 0, action, 10, y, 0);
	}

	@Test
	public void onlyAPullPastTheHeadRefreshesAndCompletingResetsTheLabel() {
		Context app = RuntimeEnvironment.getApplication();
		PullToRefreshListView list = new PullToRefreshListView(app, null);
		int[] refreshes = { 0 };
		// The counter is held in an array so that the lambda can change it.
		list.setOnRefreshListener(() -> refreshes[0]++);
		TextView tips = list.findViewById(R.id.head_tipsTextView);
		// A 20-pixel pull is too short. The label stays at its pull prompt and the release does
		// not refresh.
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30));
		assertEquals("下拉刷新", tips.getText().toString());
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30));
		assertEquals(0, refreshes[0]);
		// A 590-pixel pull passes the head and switches to the release prompt. Release then
		// refreshes exactly once and shows the refreshing text until onRefreshComplete resets it.
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 600));
		assertEquals("松开刷新", tips.getText().toString());
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 600));
		assertEquals(1, refreshes[0]);
		assertEquals("正在刷新...", tips.getText().toString());
		list.onRefreshComplete();
		assertEquals("下拉刷新", tips.getText().toString());
		assertTrue(((TextView) list.findViewById(R.id.head_lastUpdatedTextView)).getText().length() > 0);
	}

	@Test
	public void pagingOffStopsSwipesAndEveryScrollTakesTheSetDuration() {
		Context app = RuntimeEnvironment.getApplication();
		CustomViewPager pager = new CustomViewPager(app, null);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 2;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}
		});
		// With an adapter set, the pager takes a down touch while paging is on. Once paging is off
		// it neither handles nor intercepts touches.
		assertTrue(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
		pager.setPagingEnabled(false);
		assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
		assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
		// The set duration overrides both the 5000 ms passed in and whatever the four-argument
		// startScroll would otherwise use.
		FixedSpeedScroller scroller = new FixedSpeedScroller(app, new LinearInterpolator());
		scroller.setmDuration(300);
		scroller.startScroll(0, 0, 100, 0, 5000);
		assertEquals(300, scroller.getDuration());
		scroller.startScroll(0, 0, 100, 0);
		assertEquals(300, scroller.getDuration());
	}
}
