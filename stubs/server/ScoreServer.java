// Stand-in for the game's score server (/wapsite/SubmitScore.asp and /wapsite/ShowScore.asp):
// keeps in memory what is submitted and lists it as name~~score~~name~~score..., the format ShowScore parses.
// Start: java stubs/server/ScoreServer.java PORT (it listens on localhost only).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler
{
	final List<String[]> scores = new ArrayList<String[]>();//game, series, name, score

	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/wapsite/", new ScoreServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
	}

	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		StringBuilder body = new StringBuilder();
		if (path.equals("/wapsite/SubmitScore.asp"))
		{
			scores.add(new String[] {query.get("game"), query.get("series"), query.get("name"), query.get("score")});
			body.append("OK");
		}
		else if (path.equals("/wapsite/ShowScore.asp"))
		{
			List<String[]> list = new ArrayList<String[]>();
			for (String[] s : scores)
				if (s[0].equals(query.get("game")) && s[1].equals(query.get("series")))
					list.add(s);
			Collections.sort(list, new Comparator<String[]>()
			{
				public int compare(String[] a, String[] b)
				{
					return Integer.parseInt(a[3]) - Integer.parseInt(b[3]);
				}
			});//lowest first, as the game asks
			int top = Integer.parseInt(query.get("top"));
			for (int i = 0; i < list.size() && i < top; i++)
				body.append(i == 0 ? "" : "~~").append(list.get(i)[2]).append("~~").append(list.get(i)[3]);
		}
		else
			status = 404;
		byte[] data = body.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
