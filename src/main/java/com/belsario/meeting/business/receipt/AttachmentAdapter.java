/*
 * Binds a list of Attachment objects to RecyclerView rows, each showing the attachment's name and
 * a file-type icon chosen from that name. The adapter starts with an empty list, so it reports
 * zero rows until setItems supplies data. onCreateViewHolder inflates the item_attach row, and the
 * view holder keeps its icon and name views so that binding only sets text and background.
 */
package com.belsario.meeting.business.receipt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.core.util.AppUtil;
import com.belsario.meeting.R;
import com.belsario.meeting.business.model.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件适配器
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

	/**
	 * 上下文
	 * 
	 */
	private Context context;

	/**
	 * 内容项
	 */
	private List<Attachment> items;

	/**
	 * 内容项View的ViewHolder
	 */
	class AttachmentViewHolder extends RecyclerView.ViewHolder {
		// 列表内容
		ImageView iconView;
		TextView nameView;

		/** 
		 * 实例化附件列表项View
		 * 
		 * @param itemView
		 */
		public AttachmentViewHolder(View itemView) {
			super(itemView);

			// Both lookups run once per inflated row, and onBindViewHolder reuses these references
			// whenever the row is recycled for another position.
			iconView = (ImageView) itemView.findViewById(R.id.iv_postfixIcon);// 附件图标
			nameView = (TextView) itemView.findViewById(R.id.tv_detail_fujian);// 附件名称
		}
	}

	/** 
	 * 实例化AttachmentAdapter
	 * 
	 * @param context
	 */
	public AttachmentAdapter(Context context) {
		this.context = context;
		// Starting with an empty list rather than null lets getItemCount return 0 before setItems
		// is ever called.
		items = new ArrayList<Attachment>();
	}

	/** 
	 * 设置内容项
	 * 
	 * @param items
	 */
	public void setItems(List<Attachment> items) {
		// The caller's list reference is stored as-is, so its size and order drive getItemCount
		// and binding; notifyDataSetChanged makes every visible row rebind.
		this.items = items;
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
	 */
	@Override
	public int getItemCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android
	 * .support.v7.widget.RecyclerView.ViewHolder, int)
	 */
	@Override
	public void onBindViewHolder(AttachmentViewHolder holder, int i) {
		String filename = items.get(i).getName();
		holder.nameView.setText(filename);
		// The icon resource is looked up from the same file name that is shown as text, and is
		// applied as the view's background.
		holder.iconView.setBackgroundResource(AppUtil.getFileIconRes(context, filename));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android
	 * .view.ViewGroup, int)
	 */
	@Override
	public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_attach, null);
		return new AttachmentViewHolder(view);
	}
}
