/*
 * Posts one meeting receipt through RequestUtil.post in the background and turns the XML reply
 * into a SubmitCallback call on the main thread. The constructor builds the parameters and calls
 * execute itself, so creating an instance submits once. As AsyncTask requires, it must be created
 * on the main thread.
 */
package com.belsario.meeting.business.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belsario.core.util.LogUtil;
import com.belsario.core.util.RequestUtil;

import org.w3c.dom.Element;

/**
 * 提交会议回执：构造即开始，在后台发送到Web服务，结果在主线程交给回调
 */
public class SubmitReceiptTask extends AsyncTask<Void, Void, Element> {

	private SubmitCallback callback;
	private String url;
	private String requestArg;
	// 回执参数，名和值交替
	private String[] params;

	public SubmitReceiptTask(Context context, String id, String conferenceId, String reason, String present,
			String userid, SubmitCallback callback, String url, String requestArg) {
		this.callback = callback;
		this.url = url;
		this.requestArg = requestArg;
		// The method name submitReceipt goes first, then the receipt fields in the name and value
		// order that post expects.
		params = new String[] { "method", "submitReceipt", "id", id, "conferenceId", conferenceId, "reason",
				reason, "present", present, "userid", userid };
		execute();
	}

	@Override
	protected Element doInBackground(Void... v) {
		try {
			// Any failure is logged and becomes null, which onPostExecute reports with the fixed
			// network message.
			return RequestUtil.post(url, requestArg, params);
		} catch (Exception e) {
			LogUtil.log("SubmitReceiptTask", e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(Element result) {
		// 应答为 <result success="true|false" message="..."/>；连不上服务也是失败
		if (result == null) {
			callback.onSubmitFailure("提交失败，请检查网络");
		} else if ("true".equals(result.getAttribute("success"))) {
			callback.onSubmitSuccess(result.getAttribute("message"));
		} else {
			callback.onSubmitFailure(result.getAttribute("message"));
		}
	}
}
