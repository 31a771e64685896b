/*
 * Hosts two receipt-list fragments in one container, built with type 0 for ongoing meetings and
 * type 1 for finished ones, and swaps between them with a toggle button in the top bar. doneMode
 * records which one is showing, and the title text changes along with it. The back button closes
 * the screen.
 */
package com.belsario.meeting.business.receipt;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsario.meeting.R;

/**
 * 会议回执列表Activity 包含两个fragment 正在会议和会议结束 根据选项切换显示
 */
public class MeetingReceiptActivity extends FragmentActivity implements
		View.OnClickListener {

	// 当前列表模式：0 正在进行的会议，1 已完成的会议
	int doneMode = 0;

	/**
	 * fragment
	 */
	MeetingReceiptListFragment doFragment;
	MeetingReceiptListFragment doneFragment;
	FragmentManager fragmentManager;

	/**
	 * 顶部导航
	 */
	// 顶部标题
	TextView titleView;
	// 返回
	ImageButton backButton;
	// 切换
	ImageButton changeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 布局
		setContentView(R.layout.activity_meeting_receipt);

		backButton = (ImageButton) findViewById(R.id.btn_mr_common_back);
		titleView = (TextView) findViewById(R.id.tv_mr_common_back_title);
		titleView.setText(R.string.meeting_receipt_do);
		changeButton = (ImageButton) findViewById(R.id.btn_mr_common_change);

		backButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);

		// 初始化两个fragments
		initFragments();
	}

	/**
	 * 初始化两个fragments
	 */
	void initFragments() {
		doFragment = MeetingReceiptListFragment.newInstance(0);
		doneFragment = MeetingReceiptListFragment.newInstance(1);

		fragmentManager = getSupportFragmentManager();
		// Both fragments go into the same frame, and then the ongoing list is shown and the
		// finished list hidden, matching doneMode's starting value of 0 and the initial title.
		fragmentManager.beginTransaction().add(R.id.frame_mr, doneFragment).commit();
		fragmentManager.beginTransaction().add(R.id.frame_mr, doFragment).commit();
		fragmentManager.beginTransaction().show(doFragment).hide(doneFragment).commit();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// 返回
		if (id == R.id.btn_mr_common_back) {
			finish();
		}

		// 切换
		if (id == R.id.btn_mr_common_change) {
			// 当前是已完成
			if (doneMode == 1) {
				// Toggling only shows and hides the two existing fragments, so each keeps the rows
				// it has already loaded.
				doneMode = 0;
				fragmentManager.beginTransaction().show(doFragment).hide(doneFragment).commit();
				titleView.setText(R.string.meeting_receipt_do);
			} else {
				doneMode = 1;
				fragmentManager.beginTransaction().show(doneFragment).hide(doFragment).commit();
				titleView.setText(R.string.meeting_receipt_done);
			}
		}
	}

}
