/*
 * Checks the endpoints that change incidents, alerts, root causes, tags and the priority queue,
 * reading results back through the lookup endpoints or straight from the tables with sql and
 * scalar. Before each test two active tier incidents are inserted: T1 on web and T2 on db.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class IncidentWriteTest extends ServiceTestBase {
	@BeforeEach
	void rows() throws Exception {
		incident("T1", "active", "2026-01-02 10:00:00", "web", "10.0.0.1", 1, "100", null);
		incident("T2", "active", "2026-01-03 10:00:00", "db", "10.0.0.2", 1, "100", null);
	}

	/**
	 * Takes the first match from incidentbyid as a JSON object, so it throws on an unknown id.
	 */
	static JsonObject incidentById(String id) throws Exception {
		return JsonParser.parseString(get("incidentbyid?id=" + id)).getAsJsonArray().get(0).getAsJsonObject();
	}

	@Test
	void customAlertInsertedWithReRcaIsQueuedThenDeleted() throws Exception {
		// rerca=true asks for the incident to be analysed again; the test then expects T1 in
		// priority_incidents.
		String alert = "insertCustomAlert?alertid=c1&alerttype=custom&alertstatus=active&vector=web%3Esrv1&machineId=m1&groupname=g&graphname=cpu"
				+ "&severity=2&preseverity=1&alerttime=2026-01-02%2010:05:00&alertvalue=95&threshold=90&alertmessage=high&rname=HighCpu"
				+ "&anomalous=1&incidentid=T1&rerca=true&version=1&rcaflag=0&incidentStatus=active";
		assertEquals("\"alert dumped in db -\\u003etrue and rerca -\\u003e1 incident(s) queued\"", get(alert));
		assertEquals(List.of("HighCpu"), field(get("alertbyid?id=c1"), "rulename"));
		assertEquals("T1", scalar("select incidentid from priority_incidents"));
		// Deletion must name the server from the alert vector: other does not match web>srv1 and
		// returns false, srv1 does and removes the alert.
		assertEquals("false", get("deleteCustomAlert?id=c1&status=active&server=other&alerttime=2026-01-02%2010:05:00&incidentid=T1&ip=m1"));
		assertEquals("true", get("deleteCustomAlert?id=c1&status=active&server=srv1&alerttime=2026-01-02%2010:05:00&incidentid=T1&ip=m1"));
		assertEquals("[]", get("alertbyid?id=c1"));
	}

	@Test
	void incidentRcaAndAnalyzedRootCauseAreSet() throws Exception {
		// RcaGraph and primaryCause are read back as graph and root, and analyzedRootcause as
		// userSpecifiedRoots.
		assertEquals("true", put("updateIncidentRca", "{\"id\":\"T1\",\"RcaGraph\":\"a->b\",\"primaryCause\":\"disk\"}"));
		assertEquals("true", put("analyzedRootcause", "{\"id\":\"T1\",\"analyzedRootcause\":[\"disk\",\"gc\"]}"));
		JsonObject t1 = incidentById("T1");
		assertEquals("a->b", t1.get("graph").getAsString());
		assertEquals("disk", t1.get("root").getAsString());
		assertEquals("[\"disk\",\"gc\"]", t1.get("userSpecifiedRoots").toString());
		// An unknown id changes nothing and answers false.
		assertEquals("false", put("updateIncidentRca", "{\"id\":\"nope\",\"RcaGraph\":\"g\",\"primaryCause\":\"p\"}"));
	}

	@Test
	void rootCauseOfTheSameTypeAndGraphIsReplaced() throws Exception {
		// The second call has the same type and graph, so it replaces the primary cause; a
		// different graph adds a row, which leaves two rows.
		assertEquals("true", put("updateRootCauseGraphMd5", "{\"iType\":\"cpu\",\"iGraph\":\"a->b\",\"primaryCause\":\"disk\"}"));
		assertEquals("true", put("updateRootCauseGraphMd5", "{\"iType\":\"cpu\",\"iGraph\":\"a->b\",\"primaryCause\":\"gc\"}"));
		put("updateRootCauseGraphMd5", "{\"iType\":\"cpu\",\"iGraph\":\"c->d\",\"primaryCause\":\"net\"}");
		// Rows are looked up by the md5 of the graph text.
		assertEquals("gc", scalar("select primarycause from root_causes where md5 = md5('a->b')"));
		assertEquals("2", scalar("select count(*) from root_causes"));
	}

	@Test
	void tagsAreAddedOnceAndReplaced() throws Exception {
		// After the first call prod is already present, so the second call adds only new, after
		// the existing tags; the replace call then drops all the others.
		assertEquals("\"tags added to 1 incident(s)\"", put("addIncidentTags", "{\"incidentId\":\"T1\",\"tags\":[\"prod\",\"db\"]}"));
		put("addIncidentTags", "{\"incidentId\":\"T1\",\"tags\":[\"prod\",\"new\"]}");
		assertEquals("[\"db\",\"prod\",\"new\"]", incidentById("T1").get("tags").toString());
		assertEquals("\"tags replaced on 1 incident(s)\"", put("updateIncidentTags", "{\"incidentId\":\"T1\",\"tags\":[\"only\"]}"));
		assertEquals("[\"only\"]", incidentById("T1").get("tags").toString());
	}

	@Test
	void tagsAreAddedToAnIncidentWithoutTags() throws Exception {
		// A null tags column must be treated as no tags, not as an error.
		sql("update incidents set tags = null where id = 'T1'");
		put("addIncidentTags", "{\"incidentId\":\"T1\",\"tags\":[\"z\"]}");
		assertEquals("[\"z\"]", incidentById("T1").get("tags").toString());
	}

	@Test
	void onlyTheLatestQueueEntryTakesTheNewStatus() throws Exception {
		// An earlier entry for T1 with status 2 exists, yet writing T1 again adds a second entry.
		// The update changes only the newest entry, so ordered by seq the statuses read 2, then 1.
		sql("insert into priority_incidents (incidentid, machineid, processingstatus) values ('T1', 'm1', 2)");
		put("writePriorityIncidents", "[{\"incidentId\":\"T1\",\"machineId\":\"m1\"}]");
		assertEquals("\"1 queue entries updated\"", put("updatePriorityIncidents", "[{\"incidentId\":\"T1\",\"processingStatus\":1}]"));
		assertEquals("2,1", scalar("select string_agg(processingstatus::text, ',' order by seq) from priority_incidents"));
	}

	@Test
	void priorityQueueIsWrittenOnceUpdatedAndRead() throws Exception {
		String body = "[{\"incidentId\":\"T1\",\"machineId\":\"m1\"},{\"incidentId\":\"T2\",\"machineId\":\"m2\"}]";
		// Incidents that are already queued are not added again, so the repeated body queues none.
		assertEquals("\"2 incident(s) queued\"", put("writePriorityIncidents", body));
		assertEquals("\"0 incident(s) queued\"", put("writePriorityIncidents", body));
		assertEquals("\"1 queue entries updated\"", put("updatePriorityIncidents", "[{\"incidentId\":\"T2\",\"processingStatus\":1}]"));
		// fromRange and toRange are inclusive positions counted from 1, so 2 to 2 gives the second
		// queued entry, T2, with its incident attached.
		JsonArray second = JsonParser.parseString(get("getPriorityIncidents?fromRange=2&toRange=2")).getAsJsonArray();
		assertEquals(1, second.size());
		JsonObject t2 = second.get(0).getAsJsonObject();
		assertEquals(1, t2.get("processingStatus").getAsInt());
		assertEquals("db", t2.getAsJsonObject("incident").get("tier").getAsString());
		// The time filter applies to when entries were queued, which falls inside the wide range
		// and outside the early one.
		assertEquals(List.of("T1", "T2"), field(get("getPriorityIncidentsByTime?fromTime=2000-01-01%2000:00:00&toTime=2100-01-01%2000:00:00"), "incidentId"));
		assertEquals("[]", get("getPriorityIncidentsByTime?fromTime=2000-01-01%2000:00:00&toTime=2000-01-02%2000:00:00"));
	}
}
