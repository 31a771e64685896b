/*
 * Runs a JDK HTTP server on the loopback address that answers form-posted getConferenceList and
 * submitReceipt calls with XML built from seeded receipts, and serves attachment bytes by index.
 * The constructor fills the receipts and fileNames lists before it starts the server. answer is
 * synchronized and logs "method page" into requests on each call. getConferenceList filters by
 * userid and type and returns one page of results, while submitReceipt marks the matching receipt
 * as finished. Calling stop releases the port.
 */
package oa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OA web service (<server>/zftal-mobile/webservice/oa/EmailInformationXMLService), which
 * cannot be had here: a JDK HTTP server on this machine's loopback with its own seed data. It pages each
 * user's ongoing (type 0) or finished (type 1) meetings, records receipts, and serves the attachment files.
 * Requests are form posts (method=getConferenceList or submitReceipt); answers are plain XML.
 */
public class OaService {

	// One user's receipt for one meeting
	static class Receipt {
		String id, conferenceId, user, title, content, time, reason = "";
		boolean finished, present;
		List<Integer> files = new ArrayList<>();
	}

	private final List<Receipt> receipts = new ArrayList<>();
	private final List<String> fileNames = new ArrayList<>();
	// "method page" of every service request, in order
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final HttpServer server;

	public OaService(int port) throws IOException {
		String[] topics = { "部门例会", "项目评审会", "安全生产会", "预算讨论会", "招聘工作会", "年度总结会", "培训动员会",
				"质量分析会", "支部学习会", "信息化推进会", "后勤协调会", "工会代表会", "校企合作会", "科研汇报会" };
		for (int i = 1; i <= topics.length; i++) {
			Receipt r = receipt("zhangsan", i, topics[i - 1]);
			// zhangsan: 12 ongoing meetings and 2 finished ones; lisi: exactly 10 ongoing
			r.finished = i > 12;
			r.present = i == 13;
			r.reason = i == 14 ? "出差在外" : "";
			if (i <= 10) {
				receipt("lisi", i, topics[i - 1]);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/zftal-mobile/webservice/oa/EmailInformationXMLService", this::answer);
		server.createContext("/attachment/", this::download);
		server.start();
	}

	private Receipt receipt(String user, int n, String topic) {
		Receipt r = new Receipt();
		r.id = String.valueOf(receipts.size() + 1);
		r.conferenceId = "c" + n;
		r.user = user;
		r.title = "第" + n + "次" + topic;
		r.content = "请准时参加" + topic + "，地点：" + n + "号会议室。";
		r.time = String.format("2026-12-%02d 09:00", n + 1);
		String[] names = { "第" + n + "次会议议程.doc", "第" + n + "次会议预算.xls" };
		for (int i = 0; i < n % 3; i++) {
			if (!fileNames.contains(names[i])) {
				fileNames.add(names[i]);
			}
			r.files.add(fileNames.indexOf(names[i]));
		}
		receipts.add(r);
		return r;
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		Map<String, String> args = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nv = pair.split("=", 2);
			args.put(nv[0], nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
		}
		String method = args.get("method");
		requests.add(method + " " + args.get("page"));
		StringBuilder xml = new StringBuilder();
		if ("getConferenceList".equals(method)) {
			boolean finished = "1".equals(args.get("type"));
			List<Receipt> list = new ArrayList<>();
			for (Receipt r : receipts) {
				if (r.user.equals(args.get("userid")) && r.finished == finished) {
					list.add(r);
				}
			}
			int size = Integer.parseInt(args.get("pageSize"));
			int from = Math.min((Integer.parseInt(args.get("page")) - 1) * size, list.size());
			xml.append("<conferences>");
			for (Receipt r : list.subList(from, Math.min(from + size, list.size()))) {
				xml.append("<conference").append(attr("id", r.id)).append(attr("conferenceId", r.conferenceId))
						.append(attr("title", r.title)).append(attr("content", r.content)).append(attr("time", r.time))
						.append(attr("present", r.present ? "y" : "n")).append(attr("reason", r.reason)).append(">");
				for (int f : r.files) {
					xml.append("<attachment").append(attr("name", fileNames.get(f)))
							.append(attr("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/attachment/" + f))
							.append("/>");
				}
				xml.append("</conference>");
			}
			xml.append("</conferences>");
		} else if ("submitReceipt".equals(method)) {
			Receipt found = null;
			for (Receipt r : receipts) {
				if (r.id.equals(args.get("id")) && r.conferenceId.equals(args.get("conferenceId"))
						&& r.user.equals(args.get("userid"))) {
					found = r;
				}
			}
			if (found == null) {
				xml.append("<result success=\"false\"").append(attr("message", "没有这条回执")).append("/>");
			} else {
				found.finished = true;
				found.present = "y".equals(args.get("present"));
				found.reason = args.get("reason");
				xml.append("<result success=\"true\"").append(attr("message", "回执已提交：" + found.title)).append("/>");
			}
		} else {
			xml.append("<result success=\"false\"").append(attr("message", "未知的方法：" + method)).append("/>");
		}
		send(exchange, 200, xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String attr(String name, String value) {
		return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
	}

	// GET /attachment/N: the bytes of file N
	private void download(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int f = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
		if (f < 0 || f >= fileNames.size()) {
			send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 200, content(f));
		}
	}

	/** The bytes that attachment file N holds */
	public byte[] content(int f) {
		return ("附件《" + fileNames.get(f) + "》的内容\n").getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
