/*
 * Checks the read-only incident and alert queries against fixed rows: tier incident T1 with three
 * server incidents, and tier incident T2 outside the usual range. Going by the assertions, the
 * incident helper takes id, status, time, tier, server IP, an anomalous flag, an RCA status and
 * the parent tier incident. Most listings come newest first.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class IncidentLookupTest extends ServiceTestBase {
	/**
	 * URL-encoded date range, where %20 is the space between date and time; it covers every row
	 * except T2 and a3.
	 */
	static final String RANGE = "startTime=2026-01-01%2000:00:00&endTime=2026-01-31%2000:00:00";

	@BeforeEach
	void rows() throws Exception {
		incident("T1", "active", "2026-01-02 10:00:00", "web", "10.0.0.1", 1, "100", null);
		incident("S1", "active", "2026-01-02 10:01:00", "web", "10.0.0.1", 1, "100", "T1");
		incident("S2", "completed", "2026-01-02 10:02:00", "web", "10.0.0.2", 0, "100", "T1");
		incident("S3", "completed", "2026-01-03 10:00:00", "db", "10.0.0.3", 0, "89", "T1");
		incident("T2", "completed", "2026-02-05 10:00:00", "db", "10.0.0.3", 0, "8", null);
		alert("a1", "web>srv1", "2026-01-02 10:00:00", "T1");
		alert("a2", "db>srv3", "2026-01-03 10:00:00", "S3");
		alert("a3", "db>srv3", "2026-02-05 10:00:00", "T2");
	}

	@Test
	void incidentsByDateAreNewestFirstWithServerIncidents() throws Exception {
		String json = get("incidentbydate?" + RANGE);
		// S1 to S3 have T1 as parent yet are also listed at top level, newest first, and T2 falls
		// outside the range.
		assertEquals(List.of("S3", "S2", "S1", "T1"), field(json, "id"));
		// Index 3 is T1, the oldest, which nests its server incidents under serverIncident in the
		// same newest-first order.
		JsonObject tier = JsonParser.parseString(json).getAsJsonArray().get(3).getAsJsonObject();
		assertEquals(List.of("S3", "S2", "S1"), field(tier.get("serverIncident").toString(), "id"));
	}

	@Test
	void incidentCountGroupsByRcaStatus() throws Exception {
		JsonObject counts = JsonParser.parseString(get("incidentcountbydate?" + RANGE)).getAsJsonObject();
		// T1, S1 and S2 share status 100. T2 has status 8 but lies outside the range, so its key
		// is present with a zero count.
		assertEquals(3, counts.getAsJsonObject("100").get("incidentcount").getAsInt());
		assertEquals("[\"db\"]", counts.getAsJsonObject("89").get("tier").toString());
		assertEquals(0, counts.getAsJsonObject("8").get("incidentcount").getAsInt());
	}

	@Test
	void alertsByDateAndById() throws Exception {
		// a3 is outside RANGE, so only a2 and a1 remain, newest first; an unknown id gives an
		// empty array rather than an error.
		assertEquals(List.of("a2", "a1"), field(get("alertbydate?" + RANGE), "id"));
		assertEquals(List.of("db>srv3"), field(get("alertbyid?id=a3"), "vector"));
		assertEquals("[]", get("alertbyid?id=nope"));
	}

	@Test
	void incidentsByIdAndByAlertIds() throws Exception {
		assertEquals(List.of("S2"), field(get("incidentbyid?id=S2"), "id"));
		assertEquals("[]", get("incidentbyid?id=nope"));
		// Results come newest first, not in the order the ids were given; alert ids resolve to
		// their incidents, a1 to T1 and a3 to T2.
		assertEquals(List.of("T2", "S1"), field(put("getIncidentsbyIds", "[\"S1\",\"T2\"]"), "id"));
		assertEquals(List.of("T2", "T1"), field(put("getIncidentsbyAlertIds", "[\"a1\",\"a3\"]"), "id"));
		assertEquals(List.of("S3"), field(get("allProbableRootCauses?incidentId=S3"), "id"));
	}

	@Test
	void groupByIncidentKeepsOnlyTheAskedTiers() throws Exception {
		String body = "{\"st\":\"\",\"et\":\"\",\"alertId\":[\"a1\",\"a2\",\"a3\"],\"tr\":%s}";
		// An empty tier list keeps every group, while db alone drops T1, which is on web; keys
		// come sorted.
		assertEquals("{\"S3\":[\"a2\"],\"T1\":[\"a1\"],\"T2\":[\"a3\"]}", post("groupbyIncident", String.format(body, "[]")));
		assertEquals("{\"S3\":[\"a2\"],\"T2\":[\"a3\"]}", post("groupbyIncident", String.format(body, "[\"db\"]")));
	}

	@Test
	void incidentDataPagesByLimitAndOffset() throws Exception {
		// Paging runs over all five rows newest first with no date range, so offset 2 skips T2 and
		// S3.
		assertEquals(List.of("T2", "S3"), field(get("incidentData?limit=2&offset=0"), "id"));
		assertEquals(List.of("S2", "S1"), field(get("incidentData?limit=2&offset=2"), "id"));
	}

	@Test
	void incidentsByTypeAndTier() throws Exception {
		// T2 is outside the range and S3 is on db, so only the web rows remain.
		assertEquals(List.of("S2", "S1", "T1"), field(get("getIncidentbyType?type=cpu&tier=web&" + RANGE), "id"));
	}

	@Test
	void activeAndCompletedAreSplitAndFiltered() throws Exception {
		String body = "{\"limit\":10,\"offset\":0,\"anomalous\":%s,\"domain\":%s}";
		assertEquals(List.of("S1", "T1"), field(put("getActiveIncident", String.format(body, "[1,0]", "[]")), "id"));
		assertEquals(List.of("T2", "S3", "S2"), field(put("getCompletedIncident", String.format(body, "[\"0\"]", "[\"0.2\",\"0.3\"]")), "id"));
		assertEquals(List.of("S2"), field(put("getCompletedIncident", String.format(body, "[0]", "[\"0.2\"]")), "id"));
		// No active row has flag 0, so the answer is an empty array.
		assertEquals("[]", put("getActiveIncident", String.format(body, "[0]", "[]")));
	}

	@Test
	void domainsAreMatchedAsWritten() throws Exception {
		// Two rows per status whose IPs differ only where the domain has an underscore.
		for (String status : new String[] {"active", "completed"}) {
			incident(status + "1", status, "2026-01-04 10:00:00", "db", "db_1", 0, "100", null);
			incident(status + "2", status, "2026-01-04 10:00:00", "db", "dbx1", 0, "100", null);
		}
		String body = "{\"limit\":10,\"offset\":0,\"anomalous\":[0],\"domain\":[\"db_1\"]}";
		// Only the exact db_1 row matches, so the underscore is not taken as a one-character
		// wildcard.
		assertEquals(List.of("active1"), field(put("getActiveIncident", body), "id"));
		assertEquals(List.of("completed1"), field(put("getCompletedIncident", body), "id"));
	}

	@Test
	void ipRcaSplitsServerIncidents() throws Exception {
		JsonObject rca = JsonParser.parseString(put("getIpRcabyIds", "[\"T1\"]")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("web", rca.get("tier").getAsString());
		// Of T1's server incidents, S1 with flag 1 is anomalous and S2 with flag 0 is not. S3, the
		// only one whose RCA status is not 100, is pending.
		assertEquals("[\"S1\"]", rca.get("anomalous_serverids").toString());
		assertEquals("[\"S2\"]", rca.get("nonanomalous_serverids").toString());
		assertEquals("[\"S3\"]", rca.get("pending_ids").toString());
	}
}
