/*
 * STAND-IN for the banner ad server, which cannot be had. Not part of the MIDlet. It answers
 * RemoteLoader's ad request with the ads of inventory.txt beside it, handed out in turn, serves
 * their banner images and answers the tracking pings, all on this machine.
 *
 * Start: java -cp target/test-classes adserver.AdServer [port]   (8090 when no port is given)
 */
package adserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AdServer {
	private final HttpServer server;
	private final List<String[]> ads = new ArrayList<String[]>();
	private int next = 0;
	/** The paths and queries of the pings received, oldest first. */
	public final List<String> pings = Collections.synchronizedList(new ArrayList<String>());

	public AdServer(int port) throws IOException {
		// One ad a line: type, then the banner file (image) or the text (text), then the click
		// action (which may be empty), separated by tabs; '#' starts a comment.
		for (String line : new String(read(AdServer.class.getResourceAsStream("inventory.txt")), "UTF-8").split("\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				ads.add((line + "\t ").split("\t"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ad", exchange -> ad(exchange));
		server.createContext("/banner/", exchange -> {
			InputStream in = AdServer.class.getResourceAsStream(exchange.getRequestURI().getPath().substring(8));
			if (in == null) {
				reply(exchange, 404, new byte[0]);
			} else {
				reply(exchange, 200, read(in));
			}
		});
		server.createContext("/ping/", exchange -> {
			pings.add(exchange.getRequestURI().toString());
			System.out.println("ping " + exchange.getRequestURI());
			reply(exchange, 200, new byte[0]);
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** One field a line: 0 type, 1 image URL, 2 action, 4 text, 7 impression URL, 8 tracking URLs. */
	private void ad(HttpExchange exchange) throws IOException {
		String body = new String(read(exchange.getRequestBody()), "UTF-8");
		System.out.println("ad request " + exchange.getRequestURI() + " body " + body);
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		int id;
		synchronized (this) {
			id = next;
			next = (next + 1) % ads.size();
		}
		String[] ad = ads.get(id);
		boolean image = ad[0].equals("image");
		String ping = host + "/ping/";
		String[] fields = { ad[0], image ? host + "/banner/" + ad[1] : host + "/ad", ad[2].trim(), "",
				image ? "" : ad[1], "", "", ping + "impression?ad=" + id,
				ping + "view?ad=" + id + "," + ping + "partner?ad=" + id };
		StringBuilder reply = new StringBuilder();
		for (String field : fields) {
			reply.append(field).append('\n');
		}
		reply(exchange, 200, reply.toString().getBytes("UTF-8"));
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		// RemoteLoader sizes its buffer from the Content-Length.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("Ad server stand-in on http://localhost:" + server.port() + "/ad");
	}
}
