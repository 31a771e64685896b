/*
 * A ListView with a header for pull-to-refresh and a check for loading more when scrolling stops
 * at the end. onTouchEvent follows a drag that begins while row 0 is showing. Past PULL_DISTANCE
 * it sets pulled and shows a hint, and on release it sets refreshing and calls the refresh
 * listener. The owner must then call onRefreshComplete, which hides the header and allows
 * refreshes and load-more calls again. The header takes position 0, so adapter rows start at
 * position 1.
 */
package com.belsario.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表：页头下拉刷新，滚到底加载更多。页头占位置0，不可点击
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉刷新
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * 加载更多
	 */
	public interface OnMoreListener {
		void onMoreRefresh();
	}

	// 下拉超过这么多像素，松开即刷新
	private static final int PULL_DISTANCE = 60;

	private OnRefreshListener refreshListener;
	private OnMoreListener moreListener;

	// 页头提示，不刷新时隐藏
	private TextView headerView;
	// 按下时的位置，不在顶部按下时为-1
	private float startY = -1;
	// 已下拉够远，松开即刷新
	private boolean pulled;
	// 正在刷新
	private boolean refreshing;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, 20, 0, 20);
		LinearLayout header = new LinearLayout(context);
		header.addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Passing false makes the header unselectable, so a tap on it is never reported as an item
		// click.
		addHeaderView(header, null, false);
		// Starts with the header hidden and refreshing false.
		onRefreshComplete();
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnMoreListener(OnMoreListener listener) {
		moreListener = listener;
	}

	/**
	 * 隐藏分隔线
	 */
	public void setlinesGone() {
		setDivider(null);
	}

	/**
	 * 刷新完成，收起页头
	 */
	public void onRefreshComplete() {
		refreshing = false;
		showHeader(null);
	}

	private void showHeader(String message) {
		headerView.setText(message);
		// GONE rather than INVISIBLE, so the collapsed header takes no height.
		headerView.setVisibility(message == null ? GONE : VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can start only when the press lands while position 0 is the first visible
			// row. Otherwise -1 turns pulling off for the rest of this gesture.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a press at y=100 and a move to y=161 travel 61 pixels, which exceeds 60, so
			// the drag counts as pulled. While refreshing, no new pull starts.
			if (startY >= 0 && !refreshing && ev.getY() - startY > PULL_DISTANCE) {
				pulled = true;
				showHeader("松开刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// pulled is cleared before the listener is called, so one release starts exactly one
			// refresh.
			if (pulled) {
				pulled = false;
				refreshing = true;
				showHeader("正在刷新…");
				refreshListener.onRefresh();
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在列表末尾时加载更多
		if (scrollState == SCROLL_STATE_IDLE && !refreshing && getLastVisiblePosition() == getCount() - 1) {
			moreListener.onMoreRefresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
