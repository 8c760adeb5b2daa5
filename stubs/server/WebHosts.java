// Stand-in for the app's three web hosts (housing-feed.example, lh-data.example, lh-board.example),
// which can't be reached here. JDK only: java stubs/server/WebHosts.java PORT
// The app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so each request
// line carries the full URL; requests are routed by path. It holds a small set of notices made
// in code and computes each answer from the posted form fields, 10 rows a page.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebHosts {

	static final String BOARD = "http://lh-board.example/app/lh/2018-12-28/";
	static final int PAGE_ROWS = 10;

	// Index 1.. as in the app's region list (Sionhon), with the short names that Old posts.
	static final String[] SIDO = {"", "전국", "서울특별시", "부산광역시", "대구광역시", "인천광역시", "광주광역시",
			"대전광역시", "울산광역시", "세종특별자치시", "경기도", "강원도", "충청북도", "충청남도", "전라북도",
			"전라남도", "경상북도", "경상남도", "제주특별자치도"};
	static final String[] SHORT = {"", "전국", "서울", "부산", "대구", "인천", "광주", "대전", "울산", "세종",
			"경기", "강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주"};
	static final int[] USED = {2, 10, 3, 9};
	static final String[] STATE = {"접수중", "공고중", "접수마감"};
	static final String[][] APT_DATE = {{"2026년 12월", "202612"}, {"2026년 11월", "202611"}};
	static final String[][] APT_TYPE = {{"전체", ""}, {"민영주택", "1"}, {"국민주택", "2"}};

	// One notice: {gubun, date, region index, title, seq, state}
	static final Map<String, List<String[]>> NOTICES = new HashMap<>();

	static {
		NOTICES.put("S", notices(new String[] {"신혼희망타운"}, "신혼희망타운 입주자 모집공고"));
		NOTICES.put("1", notices(new String[] {"국민임대", "행복주택", "영구임대"}, "임대주택 입주자 모집공고"));
		NOTICES.put("2", notices(new String[] {"공공분양", "분양전환"}, "분양주택 입주자 모집공고"));
	}

	static List<String[]> notices(String[] gubun, String name) {
		List<String[]> list = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			int region = USED[i % USED.length];
			list.add(new String[] {gubun[i % gubun.length], String.format("2026-%02d-%02d", 12 - i / 12, 28 - i % 12),
					"" + region, SHORT[region] + " " + name + " 제" + (i + 1) + "호", "" + (1001 + i), STATE[i % 3]});
		}
		return list;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", WebHosts::handle);
		server.start();
		System.out.println("web hosts on port " + args[0]);
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String file = path.substring(path.lastIndexOf('/') + 1);
		boolean euckr = file.equals("list.php") || file.equals("list_bun.php");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		if (ex.getRequestURI().getRawQuery() != null)
			body = ex.getRequestURI().getRawQuery();
		Map<String, String> form = new HashMap<>();
		for (String pair : body.trim().split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), euckr ? "EUC-KR" : "UTF-8"));
		}
		String answer;
		if (path.contains("/apt2u/"))
			answer = file.equals("get_search_info.php") ? searchInfo() : file.equals("apt2u.php") ? apt2u(form) : aptPage(form);
		else if (file.startsWith("get_list_"))
			answer = feed(file, form);
		else if (euckr)
			answer = board(file, form);
		else if (file.equals("get_detail.php") || file.equals("detail.php"))
			answer = notice(form.get(file.equals("detail.php") ? "no" : "seq"), form.get("gubun"));
		else
			answer = null;
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + form + " -> "
				+ (answer == null ? 404 : answer.length() + " chars"));
		byte[] out = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", answer != null && answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String rows(List<String> rows) {
		if (rows.isEmpty())
			return "{\"status\":\"fail\",\"data\":[]}";
		return "{\"status\":\"success\",\"data\":[" + String.join(",", rows) + "]}";
	}

	static List<String> page(List<String> rows, String page) {
		int from = (Integer.parseInt(page == null || page.isEmpty() ? "1" : page) - 1) * PAGE_ROWS;
		return from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_ROWS));
	}

	// housing-feed: get_list_sinhon.php / get_list_imdae.php / get_list_bun.php, location = region index
	static String feed(String file, Map<String, String> form) {
		String gubun = file.equals("get_list_sinhon.php") ? "S" : file.equals("get_list_imdae.php") ? "1" : "2";
		String location = form.getOrDefault("location", "");
		List<String> rows = new ArrayList<>();
		for (String[] n : NOTICES.get(gubun)) {
			if (location.isEmpty() || location.equals(n[2]))
				rows.add("[" + q(n[0]) + "," + q(n[1]) + "," + q(SIDO[Integer.parseInt(n[2])]) + "," + q(n[3]) + ","
						+ q(n[4]) + "," + q(n[5]) + "]");
		}
		return rows(page(rows, form.get("page")));
	}

	// lh-board: list.php / list_bun.php, KeyFild = short region name, KeyWord, SchYear, SchMonth
	static String board(String file, Map<String, String> form) {
		String gubun = file.equals("list.php") ? "1" : "2";
		String region = form.getOrDefault("KeyFild", "");
		String word = form.getOrDefault("KeyWord", "");
		String year = form.getOrDefault("SchYear", "");
		String month = form.getOrDefault("SchMonth", "");
		List<String> rows = new ArrayList<>();
		for (String[] n : NOTICES.get(gubun)) {
			if ((region.isEmpty() || region.equals(SHORT[Integer.parseInt(n[2])]))
					&& n[3].replace(" ", "").contains(word)
					&& n[1].startsWith(year)
					&& (month.isEmpty() || Integer.parseInt(n[1].substring(5, 7)) == Integer.parseInt(month)))
				rows.add("[" + q(n[1]) + "," + q(n[3]) + "," + q(n[0]) + ","
						+ q(BOARD + "detail.php?no=" + n[4] + "&gubun=" + gubun) + "]");
		}
		return rows(page(rows, form.get("page")));
	}

	static String notice(String seq, String gubun) {
		for (String[] n : NOTICES.getOrDefault(gubun == null ? "" : gubun, new ArrayList<>())) {
			if (n[4].equals(seq))
				return html(n[3], n[0] + " · " + SIDO[Integer.parseInt(n[2])] + " · " + n[1] + " · " + n[5]);
		}
		return null;
	}

	static String html(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
				+ "</h2><p>" + text + "</p></body></html>";
	}

	// lh-data apt2u: one notice a number: {type value, title, no, region index, period, winner date, month}
	static String[] apt(int i) {
		int region = USED[i / 2 % USED.length];
		String month = APT_DATE[i / 20][1];
		String day = month.substring(0, 4) + "-" + month.substring(4) + "-";
		return new String[] {"" + (1 + i % 2), SHORT[region] + " 아파트 " + (i + 1) + "단지", "" + (2001 + i), "" + region,
				String.format("%s%02d ~ %s%02d", day, 1 + i % 20, day, 3 + i % 20), day + "28", month};
	}

	static String searchInfo() {
		StringBuilder sido = new StringBuilder("[\"전체\",\"\"]");
		for (int region : USED)
			sido.append(",[").append(q(SIDO[region])).append(",").append(q("" + region)).append("]");
		return "{\"status\":\"success\",\"data_date\":" + pairs(APT_DATE) + ",\"data_type\":" + pairs(APT_TYPE)
				+ ",\"data_sido\":[" + sido + "]}";
	}

	static String pairs(String[][] pairs) {
		List<String> out = new ArrayList<>();
		for (String[] p : pairs)
			out.add("[" + q(p[0]) + "," + q(p[1]) + "]");
		return "[" + String.join(",", out) + "]";
	}

	static String apt2u(Map<String, String> form) {
		String date = form.getOrDefault("date", "");
		String type = form.getOrDefault("type", "");
		String sido = form.getOrDefault("sido", "");
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 40; i++) {
			String[] a = apt(i);
			if ((date.isEmpty() || date.equals(a[6])) && (type.isEmpty() || type.equals(a[0]))
					&& (sido.isEmpty() || sido.equals(a[3])))
				rows.add("[" + q(APT_TYPE[Integer.parseInt(a[0])][0]) + "," + q(a[1]) + "," + q(a[2]) + ","
						+ q(SIDO[Integer.parseInt(a[3])]) + "," + q(a[4]) + "," + q(a[5]) + "]");
		}
		return rows(rows);
	}

	static String aptPage(Map<String, String> form) {
		for (int i = 0; i < 40; i++) {
			String[] a = apt(i);
			if (a[2].equals(form.get("no")))
				return html(a[1], APT_TYPE[Integer.parseInt(a[0])][0] + " · " + SIDO[Integer.parseInt(a[3])]
						+ " · 청약기간 " + a[4] + " · 당첨자발표 " + a[5]);
		}
		return null;
	}
}
