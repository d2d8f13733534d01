/*
 * Stand-in for the host of the resort's news feed: serves the files of a folder as RSS, the last
 * name of the request path choosing the file (a feed URL ending in "news.xml" gets
 * folder/news.xml). A name with no such file gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FeedServer extends StandInServer {
	private final File folder;

	public FeedServer(File folder) {
		super("/");
		this.folder = folder;
	}

	@Override
	protected void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
		if (file.isFile())
			send(exchange, 200, "application/rss+xml", Files.readAllBytes(file.toPath()));
		else
			send(exchange, 404, "text/plain", ("no feed " + path).getBytes("UTF-8"));
	}
}
