/*
 * Shows one pull-to-refresh, paged list of meeting receipts, ongoing or finished depending on the
 * type that newInstance puts into its arguments. Loading uses the base fragment's loadPage and
 * loadNextPage, and results come back through onDataLoaded or onLoadFailed. Those two switch
 * between a full-area header loading view and the list, and they manage a footer that offers more
 * rows. Inherited flags drive paging: page, loading-more, whether the last page was full, and
 * finished, which every failure sets and every success clears.
 */
package com.belsario.meeting.business.receipt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belsario.core.util.LogUtil;
import com.belsario.core.view.MyListView;
import com.belsario.core.view.PageInnerLoadingView;
import com.belsario.meeting.R;
import com.belsario.meeting.business.fragment.BaseMailFragment;
import com.belsario.meeting.business.model.Conference;

import java.util.List;

/**
 * 会议回执列表Fragment
 */
public class MeetingReceiptListFragment extends BaseMailFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, MyListView.OnMoreListener,
		MyListView.OnRefreshListener {

	/**
	 * 会议回执列表
	 */
	MyListView listView;
	
	/**
	 * 会议回执列表适配器
	 */
	MeetingReceiptAdapter adapter;

	/**
	 * 页脚
	 * 
	 */
	private PageInnerLoadingView footerLoadingView = null;

	/**
	 * 页头
	 */
	private PageInnerLoadingView headerLoadingView = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.
	 * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_meeting_receipt, null);
		headerLoadingView = (PageInnerLoadingView) view.findViewById(R.id.page_loading_mr);
		listView = (MyListView) view.findViewById(R.id.list_mr);

		listView.setlinesGone();
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);

		listView.setOnRefreshListener(this);
		listView.setOnMoreListener(this);
		listView.setOnItemClickListener(this);

		footerLoadingView = createFooterView();
		footerLoadingView.setVisibility(View.INVISIBLE);
		footerLoadingView.setOnClickListener(this);
		headerLoadingView.setOnClickListener(this);

		// 参数
		readArguments();

		// 适配器
		adapter = new MeetingReceiptAdapter(getActivity());
		listView.setAdapter(adapter);

		// 数据
		showLoading("正在加载，请稍后", true);
		// The first page loads while the header loading view covers the list; showList swaps them
		// once rows arrive.
		loadPage(1);
		return view;
	}

	/** 
	 * 正在加载
	 * 
	 * @param message
	 * @param isAnimated
	 */
	private void showLoading(String message, boolean isAnimated) {
		if (headerLoadingView.getVisibility() != View.VISIBLE) {
			headerLoadingView.setVisibility(View.VISIBLE);
		}
		headerLoadingView.showPage(message, false, isAnimated);

		if (listView.getVisibility() != View.GONE) {
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示会议回执列表
	 * 
	 */
	protected void showList() {
		headerLoadingView.stopLoadingAnimation();

		if (headerLoadingView.getVisibility() != View.GONE) {
			headerLoadingView.setVisibility(View.GONE);
		}
		if (listView.getVisibility() != View.VISIBLE) {
			listView.setVisibility(View.VISIBLE);
		}
	}

	/** 
	 * 显示页脚
	 * 
	 * @param message
	 * @param animated
	 */
	protected void showFooter(String message, boolean animated) {
		if (listView.getFooterViewsCount() > 0) {
			if (footerLoadingView.getVisibility() != View.VISIBLE) {
				footerLoadingView.setVisibility(View.VISIBLE);
			}
			footerLoadingView.showPage(message, false, animated);
		}
	}

	/**
	 * 隐藏页脚
	 * 
	 */
	protected void hideFooter() {
		footerLoadingView.stopLoadingAnimation();
		listView.removeFooterView(footerLoadingView);
	}

	/** 
	 * 创建页脚
	 * 
	 * @return
	 */
	private PageInnerLoadingView createFooterView() {
		PageInnerLoadingView footerView = new PageInnerLoadingView(getActivity());
		footerView.setId((int) System.currentTimeMillis());
		footerView.setPadding(0, 31, 0, 31);
		footerView.setGravity(Gravity.CENTER);
		footerView.showPage("上拉加载更多", false, false);
		return footerView;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belsario.core.view.MyListView.OnRefreshListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		if (!isLoadingMore()) {
			// A refresh starts only when no load-more is running; it reuses the loading-more flag,
			// which onDataLoaded or onLoadFailed clears.
			hideFooter();
			setLoadingMore(true);
			reload();
		}
	}


	private void reload() {
		hideFooter();
		loadPage(1);
	}
	
	/** 
	 * 实例化MeetingReceiptListFragment
	 * 
	 * @param type
	 * @return
	 */
	public static MeetingReceiptListFragment newInstance(int type) {
		MeetingReceiptListFragment fragment = new MeetingReceiptListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onDataLoaded(List<Conference> data) {
		// 设置Item
		if (data == null || data.size() < 1) {
			// An empty first page ends in the header with the no-data string resource, because
			// onLoadFailed replaces this text; an empty later page shows the kept no-more text in
			// the footer, which hideFooter then removes.
			if (page == 1) {
				onLoadFailed("没有找到相关数据，点击获取所有数据");
			} else {
				onLoadFailed("没有更多了");
				hideFooter();
			}
		} else {
			if (isLoadingMore()) {
				setLoadingMore(false);
			}
			// finished is false after a successful load and true after any failure.
			finished = false;
			
			if (page == 1) {
					// On page 1 the old rows are dropped, and since the adapter list is then
					// empty, appendItems takes data as its own list instead of copying into it;
					// the footer is re-added because refresh removed it.
					adapter.clearItems();
					adapter.notifyDataSetChanged();
					listView.addFooterView(footerLoadingView);
					listView.onRefreshComplete();
			}
			// 附加
			adapter.appendItems(data);

			// A page of exactly PAGE_SIZE rows allows another load; a shorter page marks the end.
			if(data.size() == PAGE_SIZE){
				setLastPageFull(true);
				LogUtil.log("zhc", "显示“显示更多”按钮~~~~~~~~~");
			}
			else{
				setLastPageFull(false);
				LogUtil.log("zhc", "不显示“显示更多”按钮~~~~~~~~~~");
			}
			
			// 控制【显示更多】按钮的显示隐藏
			if (!isLastPageFull() && listView.getFooterViewsCount() != 0) {
				hideFooter();
			} else {
				showFooter("上拉加载更多", false);
			}
			
			showList();
		}
	}

	@Override
	public void onLoadFailed(String message) {
		finished = true;
		if (listView != null) {
			// 顶部标题
			if (!message.equals("没有更多了") && !message.equals("暂无数据")) {
				// Any message other than the two kept texts is replaced by the no-data string
				// resource.
				message = getActivity().getString(
						R.string.str_tv_get_data_no_text);
			}

			// 没有获取到任何数据，在页头显示提示
			if (adapter.getCount() <= 0) {
				// With no rows yet the message replaces the list in the header view; with rows it
				// goes in the footer.
				showLoading(message, false);
			}
			// 已经获取到数据，在页脚显示提示
			else {
				footerLoadingView.setVisibility(View.VISIBLE);
				footerLoadingView.showPage(message, false, false);
				showList();
			}

			// 如果是加载更多
			if (isLoadingMore()) {
				// 列表停止刷新
				listView.onRefreshComplete();
				// 停止加载更多
				setLoadingMore(false);
			} else if (listView.getFooterViewsCount() != 0) {
				// Outside load-more, an attached footer ends up showing the error string, which
				// replaces the message set just above.
				footerLoadingView.setVisibility(View.VISIBLE);
	            footerLoadingView.showPage(getString(R.string.str_tv_get_data_err_text),
	            		false, false);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == headerLoadingView.getId()) {
			// Tapping the header retries page 1 only while its loading animation is not running,
			// so repeated taps do not start overlapping loads.
			if (!headerLoadingView.isAnimationRunning()) {
				showLoading("", true);
				loadPage(1);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belsario.core.view.MyListView.OnMoreListener#onMoreRefresh()
	 */
	@Override
	public void onMoreRefresh() {
		// Loading more needs a full last page and no failure since the last success; the toast
		// shows only when the last page was short and no failure occurred, so after a failure
		// nothing happens.
		if (!isLastPageFull() || isFinished()) {
			// 没有更多要加载了
			if (!isLastPageFull() && !isFinished()) {
				Toast.makeText(getActivity(), "没有更多了！", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (listView.getFooterViewsCount() <= 0) {
				listView.addFooterView(footerLoadingView);
			}
			// 这里需要显示正在加载的
			LogUtil.log("zhc", "加载更多~~~~~");
			String message = getActivity().getString(R.string.str_tv_loading_text);
			footerLoadingView.showPage(message, false, true);
			loadNextPage();
		}
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击会议进入会议回执详情
		Intent intent = new Intent(getActivity(), MeetingReceiptDetailActivity.class);
		intent.putExtra("type", type);
		// Position is reduced by one for the list's header row, so row 1 opens adapter item 0.
		intent.putExtra("data", adapter.getMeeting(position - 1));// 头部算一个
		startActivity(intent);
	}

}
