// Stand-in for the app's REST server (see BackendServer): the files the app downloads (PDF tiles),
// served from stubs/backend/data/files.
package backend;

import java.nio.file.NoSuchFileException;

public final class FileRoutes {
	private FileRoutes() {
	}

	static void register(BackendServer s) {
		s.on("GET", "/files/([\\w-]+\\.pdf)", req -> {
			try {
				return BackendServer.bytes(200, "application/pdf", BackendServer.dataBytes("files/" + req.match.group(1)));
			} catch (NoSuchFileException e) {
				return BackendServer.json(404, BackendServer.error("no file " + req.match.group(1)));
			}
		});
	}
}
