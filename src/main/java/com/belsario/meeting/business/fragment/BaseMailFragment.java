/*
 * Base for fragments that show conference receipts page by page. loadPage sends a
 * getConferenceList request with the user id, type, page and PAGE_SIZE to the configured server.
 * In the background it parses each conference element and its attachments into Conference objects.
 * On the main thread it either records the page and calls onDataLoaded, or calls onLoadFailed.
 * finished, lastPageFull and loadingMore are only stored here, and subclasses set and clear them.
 * loadNextPage sets loadingMore before asking for page + 1.
 */
package com.belsario.meeting.business.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.belsario.core.util.AppUtil;
import com.belsario.core.util.LogUtil;
import com.belsario.core.util.RequestUtil;
import com.belsario.core.util.UserUtil;
import com.belsario.meeting.business.model.Attachment;
import com.belsario.meeting.business.model.Conference;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载会议回执列表的Fragment：向OA Web服务请求已登录用户某一类的会议，每页10条
 */
public abstract class BaseMailFragment extends Fragment {

	// 每页条数
	protected static final int PAGE_SIZE = 10;

	// 列表模式：0 正在进行的会议，1 已完成的会议
	protected int type;
	// 最近加载的页码
	protected int page;
	// 子类在加载成功后置为false，加载失败或没有更多了时置为true；为true时列表已结束
	protected boolean finished;
	// 上一页是满页，可能还有下一页
	private boolean lastPageFull;
	// 正在加载
	private boolean loadingMore;

	/**
	 * 读取参数
	 */
	protected void readArguments() {
		// readArguments must run before loadPage, because type is sent with every request. A
		// bundle without "type" gives 0.
		type = getArguments().getInt("type");
	}

	/**
	 * 在后台加载一页，结果在主线程交给onDataLoaded或onLoadFailed
	 * 
	 * @param pageToLoad
	 */
	protected void loadPage(final int pageToLoad) {
		// The server address is read on every call, so a changed setting applies from the next
		// load.
		final String url = AppUtil.getServerUrl(getActivity()) + "/zftal-mobile/webservice/oa/EmailInformationXMLService";
		final String requestArg = RequestUtil.getRequestArg(getActivity());
		new AsyncTask<Void, Void, List<Conference>>() {
			@Override
			protected List<Conference> doInBackground(Void... v) {
				try {
					Element root = RequestUtil.post(url, requestArg, "method", "getConferenceList", "userid",
							UserUtil.getUserId(), "type", String.valueOf(type), "page", String.valueOf(pageToLoad),
							"pageSize", String.valueOf(PAGE_SIZE));
					// getElementsByTagName searches all descendants, so conference elements are
					// found at any depth.
					return parse(root.getElementsByTagName("conference"));
				} catch (Exception e) {
					LogUtil.log("BaseMailFragment", e.toString());
					// null means failure; a reply with no conference elements gives an empty list
					// and counts as success.
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<Conference> data) {
				if (data == null) {
					onLoadFailed("加载失败");
				} else {
					// page advances only on success, so a failed next page is asked for again.
					// Example: with page 1, a failed load of page 2 keeps page 1, and the next
					// loadNextPage asks for 2 again.
					page = pageToLoad;
					onDataLoaded(data);
				}
			}
		}.execute();
	}

	/**
	 * 加载下一页
	 */
	protected void loadNextPage() {
		// loadingMore is not cleared here; the subclass clears it when the result arrives.
		setLoadingMore(true);
		loadPage(page + 1);
	}

	// <conference id conferenceId title content time present reason><attachment name url/></conference>
	private static List<Conference> parse(NodeList nodes) {
		List<Conference> list = new ArrayList<Conference>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			List<Attachment> attachments = new ArrayList<Attachment>();
			// The attachment search runs inside one conference element, so each receipt gets only
			// its own files.
			NodeList files = e.getElementsByTagName("attachment");
			for (int j = 0; j < files.getLength(); j++) {
				Element file = (Element) files.item(j);
				attachments.add(new Attachment(file.getAttribute("name"), file.getAttribute("url")));
			}
			list.add(new Conference(e.getAttribute("id"), e.getAttribute("conferenceId"), e.getAttribute("title"),
					e.getAttribute("content"), e.getAttribute("time"), "y".equals(e.getAttribute("present")),
					e.getAttribute("reason"), attachments));
		}
		return list;
	}

	public abstract void onDataLoaded(List<Conference> data);

	public abstract void onLoadFailed(String message);

	public boolean isLastPageFull() {
		return lastPageFull;
	}

	public void setLastPageFull(boolean lastPageFull) {
		this.lastPageFull = lastPageFull;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	public void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	public boolean isFinished() {
		return finished;
	}
}
