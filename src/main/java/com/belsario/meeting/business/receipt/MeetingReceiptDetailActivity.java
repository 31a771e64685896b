/*
 * Shows one meeting receipt passed in by the list screen and lets the user reply whether they will
 * attend. onCreate reads the list type and the Conference from the intent extras, fills the detail
 * text, and adds one clickable row per attachment; for any type other than 0 it becomes a
 * read-only view of the stored reply. Confirming calls submit, which checks the input and hands it
 * to a SubmitReceiptTask with this activity as its SubmitCallback. Attachments open from a local
 * copy or go to a download screen.
 */
package com.belsario.meeting.business.receipt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.core.util.AppUtil;
import com.belsario.core.util.RequestUtil;
import com.belsario.core.util.UserUtil;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.meeting.R;
import com.belsario.meeting.business.model.Attachment;
import com.belsario.meeting.business.model.Conference;
import com.belsario.meeting.business.common.task.SubmitCallback;
import com.belsario.meeting.business.common.task.SubmitReceiptTask;

import java.util.List;

public class MeetingReceiptDetailActivity extends Activity implements View.OnClickListener, SubmitCallback {
	/**
	 * 会议信息
	 */
	Conference meeting;
	
	/**
	 * 列表模式
	 */
	int type = 0;
	
	/**
	 * 会议详情
	 */
	TextView detailText;
	
	/**
	 * 顶部导航
	 * 
	 */
	// 返回
	ImageView backButton;
	// 顶部标题
	TextView titleView;
	// 确定
	TextView sureButton;

	/**
	 * 是否参加 及原因
	 * 
	 */
	// 切换按钮
	SwitchButton agreeSwitch;
	// 编辑框
	EditText reasonEdit;
	// 附件
	LinearLayout attachContainer;
	
	/**
	 * 附件适配器
	 */
	AttachmentAdapter attachmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_meeting_receipt_detail);

		backButton = (ImageView) findViewById(R.id.btn_mrd_common_back);
		titleView = (TextView) findViewById(R.id.tv_mrd_common_back_title);
		sureButton = (TextView) findViewById(R.id.tv_mrd_sure);
		
		titleView.setText(R.string.meeting_receipt_detail);

		agreeSwitch = (SwitchButton) findViewById(R.id.sb_mr);
		reasonEdit = (EditText) findViewById(R.id.et_mr);
		attachContainer = (LinearLayout) findViewById(R.id.attachitem);

		// 绑定各种点击事件
		bindClicks();
		
		/**
		 * fragment穿过来的参数
		 */
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras with an int under "type" and a serialized
		// Conference under "data"; the list fragment puts both.
		type = bundle.getInt("type");
		meeting = (Conference) bundle.getSerializable("data");
		
		/**
		 * 会议详情
		 */
		detailText = (TextView) findViewById(R.id.detail_mr);
		String detailstr = "会议标题：" + meeting.getTitle() + "\n\n\n" + "会议内容：" + meeting.getContent();
		detailText.setText(detailstr);
		
		// 附件
		List<Attachment> attachments = meeting.getAttachments();

		// 如果有附件
		if (attachments != null && attachments.size() > 0) {
			// With no attachments, neither the header row nor any item rows are added.
			addAttachments(attachments);
		}

		// 已结束的会议不显示确认按钮，不可以写原因
		if (type != 0) {
			// 确认按钮消失
			sureButton.setVisibility(View.GONE);
			// 不可编辑
			reasonEdit.setEnabled(false);
			// 原因
			String reason = meeting.getReason();
			// Clearing the hint keeps an empty stored reason from showing the input prompt in
			// read-only mode.
			reasonEdit.setHint("");
			reasonEdit.setText(reason);
			// 是否参加状态
			agreeSwitch.setChecked(meeting.isPresent());
			agreeSwitch.setEnabled(false);
		}
		
	}
	
	/**
	 * 添加附件Item
	 * 
	 * @param attachments
	 */
	private void addAttachments(List<Attachment> attachments) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_attach, null);
		TextView nameView = (TextView) view.findViewById(R.id.tv_detail_fujian);
		ImageView iconView = (ImageView) view.findViewById(R.id.iv_postfixIcon);

		// 附件头标题
		nameView.setText("附件：");
		// The first row reuses the attachment layout as a header label, with its icon hidden.
		iconView.setVisibility(View.GONE);

		attachContainer.addView(view);

		// 附件条目
		for (int i = 0; i < attachments.size(); i++) {
			String attachmentName = attachments.get(i).getName();
			View item = LayoutInflater.from(this).inflate(R.layout.item_attach, null);
			TextView name = (TextView) item.findViewById(R.id.tv_detail_fujian);
			ImageView icon = (ImageView) item.findViewById(R.id.iv_postfixIcon);
			// 附件名称
			name.setText(attachmentName);
			// 附件扩展名筛选图标
			icon.setBackgroundResource(AppUtil.getFileIconRes(this, attachmentName));
			// 点击事件
			item.setTag(i);
			// Each row's tag is its index i in this same list, which AttachmentClickListener uses
			// to fetch the attachment from meeting.getAttachments(), so both must keep the same
			// list order.
			item.setOnClickListener(new AttachmentClickListener(this));
			attachContainer.addView(item);
		}
	}

	private void bindClicks() {

		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// 返回
		if (id == R.id.btn_mrd_common_back) {
			finish();
		}

		// 确定
		if (id == R.id.tv_mrd_sure) {
			submit();
		}
	}

	/**
	 * 提交回执到远程服务
	 * 
	 */
	private void submit() {
		// 是否参加
		String present = agreeSwitch.isChecked() ? "y" : "n";

		// A blank reason is rejected only when the switch is off: switched off with reason "  "
		// shows the toast and submits nothing, while switched on submits even with no reason.
		if (TextUtils.isEmpty(reasonEdit.getText().toString().trim()) && agreeSwitch.isChecked() == false) {
			Toast.makeText(MeetingReceiptDetailActivity.this, "请填写不能出席的理由！", Toast.LENGTH_SHORT).show();
		} else {
			String userid = UserUtil.getUserId();
			// 提交
			new SubmitReceiptTask(this, meeting.getId(), meeting.getConferenceId(), 
					reasonEdit.getText().toString().trim(), present, userid, this,
					AppUtil.getServerUrl(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",
					RequestUtil.getRequestArg(this));
		}
	}

	@Override
	public void onSubmitSuccess(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		// 启动MeetingReceiptActivity 并清除其上的Activity
		Intent intent = new Intent(this, MeetingReceiptActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MeetingReceiptActivity
		// in the task, this one included, so back does not return to the submitted receipt.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onSubmitFailure(String message) {
		// On failure the screen stays open with the user's input, so confirm can be pressed again.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开附件，本地没有则下载
	 * 
	 * @param attachment
	 */
	public void openAttachment(Attachment attachment) {
		// Looks in the SD-card Attachment folder first, then in the app's internal cache
		// Attachment folder, and starts a download only when the file is in neither.
		String filename = attachment.getName();
		// SD卡缓存路径
		String cacheDir = AppUtil.getSdCardPath(this) + "Attachment/";
		// 已下载缓存的路径
		String downloadedPath = getCacheDir() + "/Attachment/";
		// 缓存中是否有文件
		if (AppUtil.fileExists(cacheDir, filename)) {
			// 从SD卡中读取文件
			AppUtil.openFile(this, cacheDir, filename);
		}
		// 手机内部缓存中是否有文件
		else if (AppUtil.fileExists(downloadedPath, filename)) {
			// 从手机内部存储读取文件
			AppUtil.openFile(this, downloadedPath, filename);
		}
		// 没有文件
		else {
			// 下载文件
			downloadAttachment(attachment, 0);
		}
	}

	/**
	 * 附件下载
	 * 
	 * @param attachment
	 * @param downloadmode
	 */
	public void downloadAttachment(Attachment attachment,int downloadmode) {
		// The download screen receives the attachment URL under the key "id", along with its name
		// and the mode; openAttachment passes mode 0.
		Intent intent = new Intent(this, FileDownLoadPage.class);
		intent.putExtra("id", attachment.getUrl());
		intent.putExtra("name", attachment.getName());
		intent.putExtra("downloadmode", downloadmode);
		startActivity(intent);
	}
}
