package com.belsario.meeting.business.receipt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.meeting.R;
import com.belsario.meeting.business.model.Conference;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议回执列表适配器
 */
public class MeetingReceiptAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 内容项
	 * 
	 */
	private List<Conference> items;

	/**
	 * 列表项的ViewHolder
	 */
	class ItemViewHolder {
		// 会议开始时间
		TextView timeView;
		// 会议主题
		TextView titleView;
	}

	/**
	 * 实例化MeetingReceiptAdapter
	 * 
	 * @param context
	 */
	public MeetingReceiptAdapter(Context context) {
		this.context = context;
		items = new ArrayList<Conference>();
	}

	/**
	 * 设置内容项
	 * 
	 * @param items
	 */
	public void setItems(List<Conference> items) {
		// Keeps the caller's list and does not notify; the caller must call notifyDataSetChanged.
		this.items = items;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getMeeting(position);
	}

	/**
	 * 返回会议实体
	 * 
	 * @param position
	 * @return
	 */
	public Conference getMeeting(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are removed or reordered.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Conference meeting = items.get(position);
		ItemViewHolder holder;
		// Views are recycled, with the holder stored as the tag to avoid repeated lookups. Both
		// fields are set on every bind, so a recycled row shows no old text.
		if (convertView == null) {
			holder = new ItemViewHolder();
			// 布局
			convertView = LayoutInflater.from(context).inflate(R.layout.item_meeting_receipt, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_mr_time); // 获取开始时间
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_mr_title); // 获取主题
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		holder.timeView.setText(meeting.getTime());
		holder.titleView.setText(meeting.getTitle());

		return convertView;
	}

	/**
	 * 清空当前列表
	 * 
	 */
	public void clearItems() {
		// Clears in place without notifying; the fragment calls notifyDataSetChanged right after.
		if (items != null && items.size() > 0) {
			items.clear();
		}
	}

	/**
	 * 附加内容项
	 * 
	 * @param items
	 */
	public void appendItems(List<Conference> items) {
		// Added to a non-empty list; an empty adapter takes the caller's list and then holds it.
		if (this.items.size() > 0) {
			this.items.addAll(items);
		} else {
			this.items = items;
		}
		notifyDataSetChanged();
	}
}
