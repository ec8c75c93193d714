/*
 * Checks the log-analyzer endpoints: session pages, per-page log status, result files, analysis
 * and training requests, and event logs. Each test starts with two pages of session 77, one page
 * of session 78, and a status row for page 1 of session 77 with 40 logs, 3 of them anomalous, and
 * status 2.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class LogAnalyzerTest extends ServiceTestBase {
	@BeforeEach
	void pages() throws Exception {
		sql("insert into nv_session_pages values ('77', 1, 'home', '2026-01-02 10:00:00', '2026-01-02 10:01:00'), "
				+ "('77', 2, 'cart', '2026-01-02 10:02:00', '2026-01-02 10:03:00'), ('78', 1, 'home', '2026-01-02 11:00:00', null)");
		sql("insert into log_page_status values ('77', 1, 40, 3, 2)");
	}

	@Test
	void sessionPagesAndTheirStatus() throws Exception {
		// Only session 77's pages are listed, in page order, with ids as strings.
		assertEquals("[{\"pageid\":\"1\",\"pagename\":\"home\",\"starttime\":\"2026-01-02 10:00:00\",\"endtime\":\"2026-01-02 10:01:00\"},"
				+ "{\"pageid\":\"2\",\"pagename\":\"cart\",\"starttime\":\"2026-01-02 10:02:00\",\"endtime\":\"2026-01-02 10:03:00\"}]", get("NVSessionDetails?sessionId=77"));
		// Page 9 has no status row and reads as zeros rather than being left out; logAnalyzerData
		// does the same for page 2, since it lists every page of the session.
		assertEquals("{\"1\":{\"totalLogs\":40,\"anomalousLogs\":3,\"status\":2},\"9\":{\"totalLogs\":0,\"anomalousLogs\":0,\"status\":0}}",
				put("pageStatus", "{\"nvsessionid\":\"77\",\"pages\":[1,9]}"));
		assertEquals("{\"1\":{\"totalLogs\":40,\"anomalousLogs\":3,\"status\":2},\"2\":{\"totalLogs\":0,\"anomalousLogs\":0,\"status\":0}}",
				get("logAnalyzerData?sessionId=77"));
	}

	@Test
	void cancelledPageReadsCancelled() throws Exception {
		// Cancelling sets the page's status to 3, which pageStatus shows afterwards.
		assertEquals("{\"sessionId\":\"77\",\"pageId\":2,\"status\":\"cancelled\"}", get("cancelThread?sessionId=77&pageId=2"));
		assertEquals("{\"2\":{\"totalLogs\":0,\"anomalousLogs\":0,\"status\":3}}", put("pageStatus", "{\"nvsessionid\":\"77\",\"pages\":[2]}"));
	}

	@Test
	void resultFileIsReadPerBusinessTransaction() throws Exception {
		// Results are read from logs/logAnalyzer/<session>_<page>.json under the copied work
		// directory.
		Path results = useWorkDirCopy().resolve("logs/logAnalyzer");
		Files.createDirectories(results);
		String logs = "{\"BT\":{\"5\":[{\"level\":\"ERROR\",\"server\":\"s1\",\"originalLog\":\"timeout\",\"anomalous\":true}]},\"BTnameMap\":{\"5\":\"checkout\"}}";
		Files.write(results.resolve("77_1.json"), logs.getBytes());
		JsonObject read = JsonParser.parseString(get("readLogFile?sessionId=77&pageId=1")).getAsJsonObject();
		assertEquals("checkout", read.getAsJsonObject("BTnameMap").get("5").getAsString());
		assertEquals("[timeout]", field(read.getAsJsonObject("BT").get("5").toString(), "originalLog").toString());
		// A page with no result file gives empty BT and BTnameMap objects, not an error.
		assertEquals("{\"BT\":{},\"BTnameMap\":{}}", get("readLogFile?sessionId=77&pageId=2"));
	}

	@Test
	void engineStandInTakesSessionsAndTrainingRanges() throws Exception {
		Path dir = useWorkDirCopy();
		// Starting analysis sets every page of the session to status 1 and keeps page 1's counts.
		assertEquals("{\"status\":\"started\"}", get("findAnomalyLogAnalysis?NVsessionId=77"));
		assertEquals("{\"1\":{\"totalLogs\":40,\"anomalousLogs\":3,\"status\":1},\"2\":{\"totalLogs\":0,\"anomalousLogs\":0,\"status\":1}}",
				get("logAnalyzerData?sessionId=77"));
		assertEquals("{\"status\":\"started\"}", get("trainLogAnalysisModel?starttime=2026-01-01%2000:00:00&endtime=2026-01-02%2000:00:00&pageID=4"));
		// Each training request appends one line of start time, end time and page id.
		assertEquals("2026-01-01 00:00:00,2026-01-02 00:00:00,4\n", new String(Files.readAllBytes(dir.resolve("config/logAnalyzer/trainingRequests.txt"))));
	}

	@Test
	void eventLogsWithinTheWindow() throws Exception {
		// Only the asked server's rows after the timestamp and within the window count: the row
		// ten minutes later is returned, the row twenty minutes later is not, and the other
		// server's row is left out.
		sql("insert into event_logs values ('10.0.0.1', '2026-01-02 10:10:00', 'ERROR', 'disk full'), ('10.0.0.1', '2026-01-02 10:20:00', 'WARN', 'late'), "
				+ "('10.0.0.2', '2026-01-02 10:00:00', 'INFO', 'other')");
		assertEquals("[{\"serverip\":\"10.0.0.1\",\"eventtime\":\"2026-01-02 10:10:00\",\"severity\":\"ERROR\",\"message\":\"disk full\"}]",
				get("eventLogs?serverip=10.0.0.1&timestamp=2026-01-02%2010:00:00"));
	}
}
