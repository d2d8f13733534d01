/*
 * Base of the local HTTP stand-ins (DirectionsServer, FeedServer): an HttpServer on the loopback
 * address that answers the requests under one path. The app reaches it through the JVM's
 * http.proxyHost / http.proxyPort, so a request carries the real host's absolute URI; only its
 * path and query are read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public abstract class StandInServer {
	private final String path;
	private HttpServer server;

	protected StandInServer(String path) {
		this.path = path;
	}

	/** Starts on the port (0 for any free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	protected abstract void answer(HttpExchange exchange) throws IOException;

	protected static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}
}
