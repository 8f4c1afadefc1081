// Stand-in for the PT server, which cannot be had here.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 
 * @类名称: PTParamsServer
 * @类描述: PT服务器替身，返回 <dir>/<appid>.json，无此文件时404
 */
public class PTParamsServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		for (String path : new String[] { "/c1/params/", "/c1/products/" }) {
			server.createContext(path, exchange -> {
				String appid = exchange.getRequestURI().getPath().substring(path.length());
				Path file = Path.of(args[1], appid + ".json");
				byte[] body = Files.isRegularFile(file)
						? Files.readAllBytes(file) : null;
				exchange.sendResponseHeaders(body == null ? 404 : 200,
						body == null ? -1 : body.length);
				if (body != null) {
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			});
		}
		server.start();
	}
}
