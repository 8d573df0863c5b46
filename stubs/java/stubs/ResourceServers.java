package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the resource SDK's servers: the domain service
 * (GET /getresdomain.php answers the resource host) and the file server on
 * that host, which serves a folder's files under the tryflag path.
 */
public final class ResourceServers {

	public static void start(final File folder, final String tryflagPath) throws IOException {
		LoopbackServer.handle("/getresdomain.php", exchange -> LoopbackServer.reply(exchange, 200,
				"<uinfo domain=\"http://cdn.resbase.example/\"/>".getBytes("UTF-8")));
		final String prefix = "/" + tryflagPath;
		LoopbackServer.handle(prefix, exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath().substring(prefix.length()));
			if (file.isFile()) {
				LoopbackServer.reply(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				LoopbackServer.reply(exchange, 404, new byte[0]);
			}
		});
	}
}
