/*
 * Exercises the configuration endpoints against a fresh copy of the work directory: the settings
 * form and its update, the image configuration, cached check-graph files and active-node status.
 * Each test gets its own copy before it runs, so a file one test writes or changes never reaches
 * the next.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

class ConfigFilesTest extends ServiceTestBase {
	Path dir;

	@BeforeEach
	void copy() throws Exception {
		// Kept so tests can place files into the copied directory or read what the endpoints wrote
		// there.
		dir = useWorkDirCopy();
	}

	@Test
	void settingChangedThroughUpdateConfigIsReadBack() throws Exception {
		String form = get("getConfigFileData");
		assertTrue(form.contains("{\"key\":\"Correlation\",\"label\":\"Correlation\",\"controlType\":\"json\""), form);
		assertTrue(form.contains("{\"key\":\"rcaWindowMinutes\",\"label\":\"RCA window (minutes)\",\"value\":\"30\""), form);
		assertEquals("true", put("updateConfig", "{\"Analysis\":{\"form\":{\"rcaWindowMinutes\":\"45\",\"maxAnalyzedMetrics\":\"500\"}},"
				+ "\"Correlation\":{\"form\":{\"correlationThreshold\":\"0.7\"}},\"Notification\":{}}"));
		assertTrue(get("getConfigFileData").contains("\"key\":\"rcaWindowMinutes\",\"label\":\"RCA window (minutes)\",\"value\":\"45\""));
		// Three lines, matching the three settings sent in the update body.
		assertEquals(3, Files.readAllLines(dir.resolve("config/rcaConfig/ConstantsFile.txt")).size());
	}

	@Test
	void imageConfigurationIsWrittenAndReadBack() throws Exception {
		String conf = "{\"groupwiseImage\":{\"mem\":{\"groupName\":\"Memory\",\"graphNames\":[\"Heap\"],\"width\":640,\"height\":320}}}";
		assertEquals("true", put("updateImageConfigurations", conf));
		// The stored JSON comes back verbatim, key order included.
		assertEquals(conf, get("getImageConfigurations"));
	}

	@Test
	void cachedCheckGraphIsDecodedAndEscapesRefused() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The cache file holds a Java-serialised string, gzip-compressed and then MIME
		// Base64-encoded, so the endpoint must undo all three layers to return the JSON.
		try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes))) {
			out.writeObject("{\"Mem\":{\"Heap\":[{\"timestamp\":5,\"value\":1.5}]}}");
		}
		Files.write(dir.resolve("config/cache/T9.txt"), Base64.getMimeEncoder().encode(bytes.toByteArray()));
		assertEquals("{\"Mem\":{\"Heap\":[{\"timestamp\":5,\"value\":1.5}]}}", get("getcheckGraphFileData?id=T9"));
		// A valid cache file placed one level above the cache directory is still refused, so a
		// relative path in the id is not followed out of it.
		Files.copy(dir.resolve("config/cache/T9.txt"), dir.resolve("config/T8.txt"));
		assertEquals("\"File not found\"", get("getcheckGraphFileData?id=../T8"));
		assertEquals("\"File not found\"", get("getcheckGraphFileData?id=nope"));
	}

	@Test
	void activeNodesAndTheirStats() throws Exception {
		assertEquals(JsonParser.parseString("{\"node1\":\"running\",\"node2\":\"stopped\"}"), JsonParser.parseString(get("getActiveNodes")));
		assertEquals("{\"runningnode\":\"node1\",\"status\":\"running\",\"exceptiontype\":\"\",\"StackTrace\":\"\"}", get("getActiveNodeStats?node=node1:8080"));
		// node2 is listed as stopped and has no stats, so it answers not found.
		assertEquals("\"File not found\"", get("getActiveNodeStats?node=node2:8080"));
	}
}
