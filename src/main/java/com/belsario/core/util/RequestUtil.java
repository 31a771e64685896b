/*
 * Sends form-encoded parameters to the web service and parses its XML reply. getRequestArg
 * supplies the leading argument that every request carries. post blocks on network I/O, so callers
 * run it on a background thread, as the tasks in this program do.
 */
package com.belsario.core.util;

import android.content.Context;

import org.w3c.dom.Element;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Web服务请求
 */
public class RequestUtil {

	/**
	 * 每次请求Web服务都带的参数
	 * 
	 * @param context
	 * @return
	 */
	public static String getRequestArg(Context context) {
		return "app=" + context.getPackageName();
	}

	/**
	 * 把参数POST到Web服务，返回XML应答的根元素。不能在主线程调用
	 * 
	 * @param url
	 * @param requestArg getRequestArg的结果
	 * @param params 参数名和值交替
	 * @return
	 * @throws Exception
	 */
	public static Element post(String url, String requestArg, String... params) throws Exception {
		StringBuilder body = new StringBuilder(requestArg);
		// Params are read in name and value pairs, and only the values are URL-encoded. An odd
		// count throws ArrayIndexOutOfBoundsException at the last name. Example: requestArg
		// "app=x" with ("page", "1") gives "app=x&page=1".
		for (int i = 0; i < params.length; i += 2) {
			body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput makes this a POST, and the body is written before getInputStream sends the
		// request and waits for the reply.
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// An HTTP error status from getInputStream or malformed XML from the parser leaves here as
		// the declared Exception.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(connection.getInputStream())
				.getDocumentElement();
	}
}
