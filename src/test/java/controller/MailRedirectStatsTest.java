/*
 * Checks incident mail sent to a local SMTP server, request forwarding back into the service, and
 * exception and hotspot statistics fetched from a local stats server. The mail and stats tests
 * copy the work directory, point its config at a free port and start the matching server there.
 * They stop it in finally, so a failed assertion does not leave it running.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import monitoring.StatsServer;

class MailRedirectStatsTest extends ServiceTestBase {
	/**
	 * Binds port 0 so the system picks an unused port, then closes the socket and returns the
	 * number for a server started later.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Rewrites the whole file with every occurrence of from replaced, reading and writing in the
	 * default charset.
	 */
	static void replaceIn(Path file, String from, String to) throws Exception {
		Files.write(file, new String(Files.readAllBytes(file)).replace(from, to).getBytes());
	}

	@Test
	void incidentMailReachesTheSmtpServer() throws Exception {
		int port = freePort();
		Path dir = useWorkDirCopy();
		replaceIn(dir.resolve("config/mail.properties"), "smtpPort=2525", "smtpPort=" + port);
		incident("T1", "active", "2026-01-02 10:00:00", "web", "10.0.0.1", 1, "100", null);
		sql("update incidents set rootcause = 'disk full' where id = 'T1'");
		alert("a1", "web>srv1", "2026-01-02 10:00:00", "T1");
		GreenMail smtp = new GreenMail(new ServerSetup(port, "localhost", "smtp"));
		smtp.start();
		try {
			// An empty to list is refused even when a cc address is given, and nothing is sent.
			assertEquals("\"Mail not sent: no recipient\"", put("triggerMail", "{\"id\":\"T1\",\"to\":[],\"cc\":[\"b@x.org\"]}"));
			assertEquals("\"Mail sent for incident T1\"", put("triggerMail", "{\"id\":\"T1\",\"to\":[\"a@x.org\"],\"cc\":[\"b@x.org\"]}"));
			MimeMessage[] received = smtp.getReceivedMessages();
			// There are two messages for one mail because GreenMail keeps one copy per recipient,
			// here the to address and the cc address.
			assertEquals(2, received.length);
			assertEquals("Tier incident T1: cpu on tier web", received[0].getSubject());
			String body = GreenMailUtil.getBody(received[0]);
			// The body holds the root cause set above and one line per alert with vector, rule
			// name and severity.
			assertTrue(body.contains("Root cause: disk full") && body.contains("web>srv1  HighCpu  severity 2"), body);
		} finally {
			smtp.stop();
		}
	}

	@Test
	void requestsAreRedirectedAndTargetErrorsAnswered() throws Exception {
		// Url points back at this service's base address, so the forwarded GET answers with the
		// info text.
		assertEquals("AIOPS API @author ML Team", put("redirectRequest", "{\"Url\":\"" + base + "info\",\"Method\":\"GET\"}"));
		incident("T1", "active", "2026-01-02 10:00:00", "web", "10.0.0.1", 1, "100", null);
		// RequestJson is a JSON string that holds the body, hence the escaped quotes.
		String byIds = put("redirectRequest", "{\"Url\":\"" + base + "getIncidentsbyIds\",\"Method\":\"PUT\",\"RequestJson\":\"[\\\"T1\\\"]\"}");
		assertEquals("[T1]", field(byIds, "id").toString());
		// A target error is answered as JSON with its status and error text rather than raised.
		assertEquals("{\"status\":404,\"error\":\"\"}", put("redirectRequest", "{\"Url\":\"" + base + "nope\",\"Method\":\"DELETE\"}"));
	}

	@Test
	void statisticsAreSummarisedAndDetailed() throws Exception {
		int port = freePort();
		Path dir = useWorkDirCopy();
		String npe = "\"testRun\":\"9\",\"exceptionName\":\"NPE\",\"exceptionClassId\":\"1\",\"throwingMethodId\":\"2\",\"throwingClassId\":\"3\"";
		// Three NPE records share one testRun and the same ids: two on one day, on web and db, and
		// the third on the next day, on db; a single hotspot falls on the first day.
		Files.write(dir.resolve("stats.json"), ("{\"exceptions\":[{" + npe + ",\"time\":\"2026-01-02 10:00:00\",\"tierName\":\"web\",\"serverName\":\"w1\"},"
				+ "{" + npe + ",\"time\":\"2026-01-02 10:05:00\",\"tierName\":\"db\",\"serverName\":\"d1\"},"
				+ "{" + npe + ",\"time\":\"2026-01-03 10:00:00\",\"tierName\":\"db\",\"serverName\":\"d2\"}],"
				+ "\"hotspots\":[{\"testRun\":\"9\",\"time\":\"2026-01-02 10:01:00\",\"tierID\":\"1\",\"serverID\":\"4\",\"threadID\":\"7\",\"threadName\":\"exec-1\",\"tierName\":\"web\"}]}").getBytes());
		// The API config is pointed at the stats port, and initialize is then called before any
		// stats request.
		replaceIn(dir.resolve("config/apiConfig.properties"), "localhost:8090", "localhost:" + port);
		get("initialize");
		HttpServer stats = StatsServer.start(port, dir.resolve("stats.json").toString());
		try {
			// Covers the first day only, so the third NPE is out.
			String range = "\"testRun\":\"9\",\"startTime\":\"2026-01-02 00:00:00\",\"endTime\":\"2026-01-02 23:00:00\"";
			// Counted per exception name, with tiers and servers in record order.
			assertEquals("[{\"exceptionName\":\"NPE\",\"count\":2,\"tiers\":[\"web\",\"db\"],\"servers\":[\"w1\",\"d1\"]}]",
					put("getExceptionAndHotspotStats", "{" + range + ",\"useExcp\":true}"));
			// The hotspot record has no serverName, so servers stays empty.
			assertEquals("[{\"threadName\":\"exec-1\",\"count\":1,\"tiers\":[\"web\"],\"servers\":[]}]", put("getExceptionAndHotspotStats", "{" + range + ",\"useExcp\":false}"));
			// Starttime moves to the next day and tiername picks db, which leaves d2.
			assertEquals("[d2]", field(get("getExceptionStatsSummary?TestRun=9&tiername=db&ExceptionName=NPE&Starttime=2026-01-03%2000:00:00"), "serverName").toString());
			assertEquals("[exec-1]", field(get("getHotspotStatsSummary?TestRun=9&ThreadID=7"), "threadName").toString());
			incident("T1", "active", "2026-01-03 09:00:00", "db", "10.0.0.1", 1, "100", null);
			// The v1 calls take their range from the incident, 09:00 to 11:00 on the next day,
			// instead of from the request, so only the third NPE falls inside it.
			sql("update incidents set endtime = '2026-01-03 11:00:00'");
			assertEquals("[{\"exceptionName\":\"NPE\",\"count\":1,\"tiers\":[\"db\"],\"servers\":[\"d2\"]}]",
					put("getExceptionAndHotspotStatsv1", "{" + range + ",\"useExcp\":true,\"incidentId\":\"T1\"}"));
			assertEquals("[d2]", field(get("getExceptionStatsSummaryv1?TestRun=9&Incidentid=T1"), "serverName").toString());
			// The hotspot lies outside the incident's range, so none is found.
			assertEquals("[]", get("getHotspotStatsSummaryv1?TestRun=9&ThreadID=7&Incidentid=T1"));
			// Without an incident the expected thread name is main, the one given in the request,
			// not exec-1 from the file.
			assertEquals("[main]", field(get("getHotspotStatsSummaryv1?TestRun=9&ThreadID=7&ThreadName=main&tierName=web&serverName=w1"), "threadName").toString());
		} finally {
			stats.stop(0);
		}
	}
}
