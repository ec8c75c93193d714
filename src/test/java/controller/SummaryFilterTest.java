/*
 * Exercises the summary, distinct-value and filter endpoints over one small set of rows seeded
 * before each test: incident T1, two incidents S1 and S2 whose parentid is T1, three alerts and
 * two priority-queue rows. Each test calls an endpoint over HTTP and compares exact JSON text or
 * the order of returned ids, so both field order and sort order are part of what is checked.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class SummaryFilterTest extends ServiceTestBase {
	@BeforeEach
	void rows() throws Exception {
		// T1 and S1 are on the web tier and start a minute apart; S2 is on the db tier, starts a
		// day later and is not anomalous.
		incident("T1", "active", "2026-01-02 10:00:00", "web", "10.0.0.1", 1, "100", null);
		incident("S1", "completed", "2026-01-02 10:01:00", "web", "10.0.0.1", 1, "100", "T1");
		incident("S2", "active", "2026-01-03 10:00:00", "db", "10.0.0.2", 0, "89", "T1");
		// Only T1 gets a duration of 500 and a metric count of 7, which incidentSummary and
		// rcaSummary report back.
		sql("update incidents set rcaduration = 500, analyzedmetriccount = 7, rootcause = 'disk', graph = 'g1', tags = '{prod}', userspecifiedroots = '{disk}' where id = 'T1'");
		sql("update incidents set rootcause = 'disk' where id = 'S1'");
		// S2 becomes type mem, so rootTierAnalysis forms a cpu group (T1, S1) and a mem group
		// (S2).
		sql("update incidents set incidenttype = 'mem', rootcause = 'gc' where id = 'S2'");
		alert("a1", "web>srv1", "2026-01-02 10:00:00", "T1");
		alert("a2", "db>srv2", "2026-01-03 10:00:00", "S2");
		alert("a3", "db>srv3", "2026-01-04 10:00:00", "S2");
		// Only a3 gets rule LowDisk and version 2, which the version filter of distinctAlertData
		// isolates.
		sql("update alerts set rulename = 'LowDisk', version = '2' where id = 'a3'");
		// The two status values give one entry in queue, one in process and none processed in
		// rcaSummary and incidentFilterCount.
		sql("insert into priority_incidents (incidentid, processingstatus) values ('S2', 1), ('T1', 0)");
	}

	static JsonObject object(String json) {
		return JsonParser.parseString(json).getAsJsonObject();
	}

	@Test
	void incidentSummaryCountsWhatItSpans() throws Exception {
		// Duration and metric count come from T1's own row. Two incidents name T1 as their parent.
		assertEquals("{\"autoRcaDuration\":500,\"analyzedMetricCount\":7,\"tierIncidentCount\":1,\"serverIncidentCount\":2}", get("incidentSummary?incidentid=T1"));
	}

	@Test
	void rootTierAnalysisPrefersTheSavedCause() throws Exception {
		// With no cause saved, PrimaryCause is the rows' rootcause (disk for both cpu rows),
		// IncidentGraph is null, and TypeCount comes back as a string. NA for both times leaves
		// the range open.
		assertEquals("[{\"IncidentType\":\"cpu\",\"TypeCount\":\"2\",\"PrimaryCause\":\"disk\",\"IncidentGraph\":null},"
				+ "{\"IncidentType\":\"mem\",\"TypeCount\":\"1\",\"PrimaryCause\":\"gc\",\"IncidentGraph\":null}]", get("rootTierAnalysis?startTime=NA&endTime=NA"));
		// Once a cause is saved for type cpu and graph g1 (T1's graph), the report shows it and
		// the graph instead of disk. The narrower window excludes S2, so only the cpu group
		// remains.
		put("updateRootCauseGraphMd5", "{\"iType\":\"cpu\",\"iGraph\":\"g1\",\"primaryCause\":\"network\"}");
		assertEquals("[{\"IncidentType\":\"cpu\",\"TypeCount\":\"2\",\"PrimaryCause\":\"network\",\"IncidentGraph\":\"g1\"}]",
				get("rootTierAnalysis?startTime=2026-01-01%2000:00:00&endTime=2026-01-02%2023:00:00"));
	}

	@Test
	void causeSavedOnlyForAnotherGraphIsNotReported() throws Exception {
		// The saved cause names graph "other", while S2 has no graph, so the mem group still
		// reports gc.
		put("updateRootCauseGraphMd5", "{\"iType\":\"mem\",\"iGraph\":\"other\",\"primaryCause\":\"swap\"}");
		assertEquals("[{\"IncidentType\":\"mem\",\"TypeCount\":\"1\",\"PrimaryCause\":\"gc\",\"IncidentGraph\":null}]",
				get("rootTierAnalysis?startTime=2026-01-03%2000:00:00&endTime=2026-01-04%2000:00:00"));
	}

	@Test
	void negatedTagOperatorMeansNoTagMatches() throws Exception {
		// After these updates T1 has the tag eu, S1 has us, and S2 has no tags set. The !=
		// operator drops only T1: the incidents come back newest first as S2, S1, and the alerts
		// as a3, a2, because a1 belongs to T1.
		sql("update incidents set tags = '{prod,eu}' where id = 'T1'");
		sql("update incidents set tags = '{us}' where id = 'S1'");
		String body = "{\"tags\":{\"values\":[\"eu\"],\"valueLogicalOp\":\"or\",\"valueRegexOp\":\"!=\"}}";
		assertEquals(List.of("S2", "S1"), field(put("incidentFilterData", body), "id"));
		assertEquals(List.of("a3", "a2"), field(put("alertFilterData", body), "id"));
	}

	@Test
	void rcaSummaryOfARange() throws Exception {
		// The range covers every row: S1 is completed, T1 and S2 are active, and all three alerts
		// are counted.
		JsonObject s = object(put("rcaSummary", "{\"starttime\":\"2026-01-01 00:00:00\",\"endtime\":\"2026-01-31 00:00:00\"}"));
		assertEquals("{\"overallCompletedIncidents\":1,\"overallActiveIncidents\":2,\"overallActiveAlerts\":3,\"overallPriorRcaInQueue\":1,"
				+ "\"overallPriorRcaInProcess\":1,\"overallPriorRcaProcessed\":0,\"autoRcaDuration\":500,\"analyzedMetricCount\":7,\"tierIncidents\":1,\"serverIncidents\":2}", s.toString());
	}

	@Test
	void distinctValuesOfAlertsAndIncidents() throws Exception {
		// version=2 leaves only a3, so the server list holds srv3, the part of its vector after
		// '>'.
		JsonObject alerts = object(get("distinctAlertData?startTime=2026-01-01%2000:00:00&endTime=2026-01-31%2000:00:00&version=2"));
		assertEquals("[\"LowDisk\"]", alerts.get("ruleNames").toString());
		assertEquals("[\"srv3\"]", alerts.get("servers").toString());
		// An empty version and a window that covers only the first day leave T1 and S1: tier web,
		// T1's tag prod, and T1's alert a1.
		JsonObject incidents = object(get("distinctIncidentData?startTime=2026-01-01%2000:00:00&endTime=2026-01-02%2023:00:00&version="));
		assertEquals("[\"web\"]", incidents.get("tiers").toString());
		assertEquals("[\"prod\"]", incidents.get("incidenttags").toString());
		assertEquals("[\"a1\"]", incidents.get("alertids").toString());
	}

	@Test
	void alertFilterJoinsFieldsByAndOrOr() throws Exception {
		// The query operator fills %s. With ~ (case-sensitive regex), ^db matches a2 and a3; with
		// ~* (case-insensitive), lowdisk matches a3 only. "and" therefore gives 1 alert and "or"
		// gives 2.
		String body = "{\"querylogicalOp\":\"%s\",\"tiers\":{\"values\":[\"^db\"],\"valueLogicalOp\":\"or\",\"valueRegexOp\":\"~\"},"
				+ "\"ruleNames\":{\"values\":[\"lowdisk\"],\"valueLogicalOp\":\"or\",\"valueRegexOp\":\"~*\"}}";
		assertEquals("{\"Alert\":\"1\"}", put("alertFilterCount", String.format(body, "and")));
		assertEquals("{\"Alert\":\"2\"}", put("alertFilterCount", String.format(body, "or")));
		assertEquals(List.of("a3"), field(put("alertFilterData", String.format(body, "and")), "id"));
	}

	@Test
	void alertFilterPagesAndRefusesUnknownOperators() throws Exception {
		// Alerts come newest first (a3, a2, a1), so limit 1 with offset 1 returns a2. The endtime
		// bound drops a3.
		assertEquals(List.of("a2"), field(put("alertFilterData", "{\"limit\":1,\"offset\":1}"), "id"));
		assertEquals(List.of("a2", "a1"), field(put("alertFilterData", "{\"endtime\":\"2026-01-03 12:00:00\"}"), "id"));
		// An operator outside the accepted ones, or a query operator of "union", is answered with
		// 400. An empty filter counts all three alerts.
		assertEquals(400, send("PUT", "alertFilterData", "{\"tiers\":{\"values\":[\"x\"],\"valueLogicalOp\":\"or\",\"valueRegexOp\":\"; drop table alerts; --\"}}").statusCode());
		assertEquals(400, send("PUT", "alertFilterCount", "{\"querylogicalOp\":\"union\",\"tiers\":{\"values\":[\"x\"]}}").statusCode());
		assertEquals("{\"Alert\":\"3\"}", put("alertFilterCount", "{}"));
	}

	@Test
	void incidentFilterCountsAndData() throws Exception {
		// After the update, HighCpu matches a1 and a2, so the filtered incidents are T1 and S2,
		// newest first; offset 1 with limit 1 leaves T1. S1 has no alerts and is not counted.
		String body = "{\"ruleNames\":{\"values\":[\"HighCpu\"],\"valueLogicalOp\":\"or\",\"valueRegexOp\":\"=\"},\"starttime\":\"2026-01-02 00:00:00\"%s}";
		assertEquals("{\"completedCount\":0,\"activeCount\":2,\"serverIncidentId\":1,\"tierIncidentId\":1,\"appIncidentId\":0,\"verified\":1,\"unverified\":1,"
				+ "\"activeAlerts\":3,\"PriorRcaInQueue\":1,\"PriorRcaInProcess\":1,\"PriorRcaProcessed\":0}", put("incidentFilterCount", String.format(body, "")));
		assertEquals(List.of("S2", "T1"), field(put("incidentFilterData", String.format(body, "")), "id"));
		assertEquals(List.of("T1"), field(put("incidentFilterData", String.format(body, ",\"limit\":1,\"offset\":1")), "id"));
	}
}
