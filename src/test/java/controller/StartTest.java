/*
 * Checks the service's plain endpoints: the info text, the schema text that describes four request
 * classes, rereading the settings file through initialize, and gzip compression of a reply chosen
 * by Accept-Encoding.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;

import database.Constants;

class StartTest extends ServiceTestBase {
	@Test
	void infoAnswersTheAuthorLine() throws Exception {
		assertEquals("AIOPS API @author ML Team", get("info"));
	}

	@Test
	void getSchemaAnswersTheFourRequestClasses() throws Exception {
		String schema = get("getSchema");
		// FilterRequest comes first in the text, with "NA" as its starttime value; the other
		// classes follow, each after " | ".
		assertTrue(schema.startsWith("FilterRequest:{\"starttime\":\"NA\""), schema);
		assertTrue(schema.contains(" | RcaSummaryRequest:{") && schema.contains(" | StatsSummaryRequest:{\"testRun\":null")
				&& schema.contains(" | OutlierReq:{\"serverip\":null"), schema);
	}

	@Test
	void initializeRereadsTheSettingsFile() throws Exception {
		Path file = useWorkDirCopy().resolve("config/apiConfig.properties");
		// Only the first connectionTimeoutMillis line of the copy is rewritten. The service runs
		// in this JVM, so after initialize the static Constants value it rereads must read 4321.
		Files.write(file, new String(Files.readAllBytes(file)).replaceFirst("connectionTimeoutMillis=\\d+", "connectionTimeoutMillis=4321").getBytes());
		assertTrue(get("initialize").contains("apiConfig.properties"));
		assertEquals(4321, Constants.connectionTimeoutMillis);
	}

	@Test
	void compressedEndpointAnswersGzipWhenAsked() throws Exception {
		// With empty tables and empty bounds the reply is "[]". It is compared after gunzipping
		// here, and as plain text below when no Accept-Encoding header is sent.
		HttpResponse<byte[]> zipped = send("GET", "alertbydate?startTime=&endTime=", null, "Accept-Encoding", "gzip");
		assertEquals("gzip", zipped.headers().firstValue("Content-Encoding").orElse(null));
		assertEquals("[]", new String(new GZIPInputStream(new ByteArrayInputStream(zipped.body())).readAllBytes()));
		HttpResponse<byte[]> plain = send("GET", "alertbydate?startTime=&endTime=", null);
		assertNull(plain.headers().firstValue("Content-Encoding").orElse(null));
		assertEquals("[]", new String(plain.body()));
	}
}
