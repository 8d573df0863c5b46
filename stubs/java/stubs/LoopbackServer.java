package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * The one HTTP server on 127.0.0.1:80 that the stand-in servers share: the
 * hosts the code names (sdk-api.example, sdk.resbase.example,
 * cdn.resbase.example) reach it through stubs/hosts.
 */
final class LoopbackServer {
	private static HttpServer server = null;

	static synchronized void handle(String path, HttpHandler handler) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		remove(path);
		server.createContext(path, handler);
	}

	static synchronized void remove(String path) {
		try {
			server.removeContext(path);
		} catch (IllegalArgumentException e) {
			// not served
		}
	}

	static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
