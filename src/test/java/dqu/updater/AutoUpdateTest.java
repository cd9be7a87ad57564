/*
 * Serves a version text and a jar body from a local HTTP server on a free port, then runs
 * AutoUpdate against a temporary file holding "old". The test expects the file to be replaced only
 * when the served version differs from the loaded plug-in's 1.0.
 */
package dqu.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class AutoUpdateTest
{
	// the version and the jar served on this machine
	private String update(String version) throws Exception
	{
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange ->
		{
			// Path /v answers with the version and every other path with "new", so the bare root
			// serves as the jar URL.
			byte[] body = (exchange.getRequestURI().getPath().equals("/v") ? version : "new").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		Path jar = Files.write(Files.createTempFile("", ""), "old".getBytes());
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		new AutoUpdate(new Bukkit(true).load(new File("target/classes")), url + "v", url, true, false, false, jar.toString());
		// AutoUpdate finishes all of its work in its constructor, so stopping the server here cuts
		// off no download.
		http.stop(0);
		return new String(Files.readAllBytes(jar));
	}

	@Test
	void onlyAnotherVersionReplacesTheJar() throws Exception
	{
		// nextLine drops the newline of "2.0\n", and 2.0 differs from 1.0, so the jar is replaced;
		// "1.0" matches and leaves it as it was.
		assertEquals("new", update("2.0\n"));
		assertEquals("old", update("1.0"));
	}
}
