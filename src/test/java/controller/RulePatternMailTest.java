/*
 * Checks the alert-rule queries, tier and rule patterns, and mail filters. The rule queries cover
 * rules in a range, rules matching a regular expression, counts per time slot, and a trend against
 * earlier days. Alerts from the alert helper carry the rule HighCpu, so any other rule is set with
 * sql.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

class RulePatternMailTest extends ServiceTestBase {
	@Test
	void rulesOfARangeAndByExpression() throws Exception {
		alert("a1", "web>srv1", "2026-01-02 10:00:00", "T1");
		alert("a2", "web>srv1", "2026-01-05 10:00:00", "T1");
		sql("update alerts set rulename = 'LowDisk' where id = 'a2'");
		// Only the alert inside the range counts, so LowDisk is not listed.
		assertEquals("[\"HighCpu\"]", get("getRules?fromTime=2026-01-01%2000:00:00&toTime=2026-01-03%2000:00:00"));
		// The expression is URL-encoded; ^(High|Low) matches both rules, and each is listed with
		// it.
		assertEquals("[{\"regularexp\":\"^(High|Low)\",\"rules\":\"HighCpu\"},{\"regularexp\":\"^(High|Low)\",\"rules\":\"LowDisk\"}]",
				get("getRulesforRegExp?RegExp=%5E(High%7CLow)"));
	}

	@Test
	void ruleCountFillsEmptySlotsAndNarrowsByPattern() throws Exception {
		alert("a1", "web>srv1", "2026-01-02 10:05:00", "T1");
		alert("a2", "db>srv2", "2026-01-02 10:10:00", "T1");
		alert("a3", "db>srv2", "2026-01-02 10:50:00", "T1");
		String range = "getRulecount?fromTime=2026-01-02%2010:00:00&toTime=2026-01-02%2011:00:00&ruleName=HighCpu&timeWindow=20&pattern=";
		// Slots of timeWindow minutes start at fromTime, and empty slots read 0. 10:05 and 10:10
		// fall in the 10:00 slot and 10:50 in the 10:40 slot; with pattern ^db only db vectors
		// count, which leaves one in the first slot.
		assertEquals("{\"2026-01-02 10:00:00\":2,\"2026-01-02 10:20:00\":0,\"2026-01-02 10:40:00\":1}", get(range));
		assertEquals("{\"2026-01-02 10:00:00\":1,\"2026-01-02 10:20:00\":0,\"2026-01-02 10:40:00\":1}", get(range + "%5Edb"));
	}

	@Test
	void alertAtToTimeIsCountedInTheLastSlotWhateverTheWindow() throws Exception {
		alert("a1", "web>srv1", "2026-01-02 10:00:00", "T1");
		alert("a2", "web>srv1", "2026-01-02 11:00:00", "T1");
		String range = "getRulecount?fromTime=2026-01-02%2010:00:00&toTime=2026-01-02%2011:00:00&ruleName=HighCpu&pattern=&timeWindow=";
		// An alert at exactly toTime counts in the last slot even when no slot starts at it. With
		// 30 minutes the slots are 10:00 and 10:30, with 25 they are 10:00, 10:25 and 10:50, and
		// 11:00 lands in the last slot each time.
		assertEquals("{\"2026-01-02 10:00:00\":1,\"2026-01-02 10:30:00\":1}", get(range + "30"));
		assertEquals("{\"2026-01-02 10:00:00\":1,\"2026-01-02 10:25:00\":0,\"2026-01-02 10:50:00\":1}", get(range + "25"));
		// With trendDays 0, both endpoints of the range count, giving 2.
		assertEquals("2", JsonParser.parseString(get("getRuleRange?fromTime=2026-01-02%2010:00:00&toTime=2026-01-02%2011:00:00&trendDays=0&pattern=&rule=HighCpu"))
				.getAsJsonObject().get("current").toString());
	}

	@Test
	void trendComparesTheWindowWithTheDaysBefore() throws Exception {
		alert("a1", "web>srv1", "2026-01-08 10:10:00", "T1");
		alert("a2", "web>srv1", "2026-01-08 10:20:00", "T1");
		alert("a3", "web>srv1", "2026-01-09 10:30:00", "T1");
		alert("a4", "web>srv1", "2026-01-10 10:15:00", "T1");
		alert("a5", "web>srv1", "2026-01-10 10:16:00", "T1");
		alert("a6", "web>srv1", "2026-01-10 10:17:00", "T1");
		alert("a7", "web>srv1", "2026-01-09 12:00:00", "T1");
		// current counts the 10:00 to 11:00 window on the asked day, which holds three alerts. The
		// same window on each of the three days before holds 0, 2 and 1, with the 12:00 alert
		// outside it. That gives min 0, max 2 and mean 1.0, and current 3 above max marks
		// outOfRange.
		assertEquals("{\"days\":{\"2026-01-07\":0,\"2026-01-08\":2,\"2026-01-09\":1},\"current\":3,\"min\":0,\"max\":2,\"mean\":1.0,\"outOfRange\":true}",
				get("getRuleRange?fromTime=2026-01-10%2010:00:00&toTime=2026-01-10%2011:00:00&trendDays=3&pattern=&rule=HighCpu"));
	}

	@Test
	void patternsAreInsertedReplacedListedAndDeleted() throws Exception {
		assertEquals("true", get("insertPattern?pattern=%5Eweb&type=tier&flag=1"));
		get("insertPattern?pattern=disk&type=rule&flag=0");
		// setPattern finds the old entry by patternPrev and typePrev and replaces its pattern and
		// flag.
		assertEquals("true", get("setPattern?pattern=%5Eapi&type=tier&flag=0&patternPrev=%5Eweb&typePrev=tier"));
		// Compared as a set, so listing order does not matter here.
		assertEquals(Set.of("^api", "disk"), Set.copyOf(field(get("getPatternwithType"), "pattern")));
		assertEquals("true", put("deletePatternforType", "{\"pattern\":\"disk\",\"type\":\"rule\"}"));
		assertEquals("[{\"pattern\":\"^api\",\"type\":\"tier\",\"flag\":\"0\"}]", get("getPatternwithType"));
	}

	@Test
	void mailFiltersAreKeptAndAddressesTakenOut() throws Exception {
		String filter = "{\"pattern\":\"web\",\"severity\":2,\"flag\":\"1\",\"to_mail_list\":[\"a@x\",\"b@x\"],\"cc_mail_list\":[\"a@x\"]";
		assertEquals("true", put("insertEmails", filter + "}"));
		put("insertEmails", "{\"pattern\":\"db\",\"severity\":1,\"flag\":\"0\",\"to_mail_list\":[],\"cc_mail_list\":[]}");
		// deleteEmail removes the given address from the to list and, with an empty cc, leaves cc
		// as it is; the answer counts the filters changed.
		assertEquals("\"1 mail filter(s) changed\"", put("deleteEmail", "{\"pattern\":\"web\",\"severity\":2,\"flag\":\"1\",\"to_mail_list\":\"a@x\",\"cc_mail_list\":\"\"}"));
		// Filters come sorted by pattern, under the keys to_email_list and cc_email_list.
		assertEquals("[{\"pattern\":\"db\",\"flag\":\"0\",\"to_email_list\":[],\"cc_email_list\":[],\"severity\":1},"
				+ "{\"pattern\":\"web\",\"flag\":\"1\",\"to_email_list\":[\"b@x\"],\"cc_email_list\":[\"a@x\"],\"severity\":2}]", get("getEmailFilters"));
		// Found by the prev fields, the filter gets severity 3 and the to list from the body,
		// which brings back the removed address.
		assertEquals("\"1 mail filter(s) updated\"", put("updateEmails", filter.replace("2,", "3,") + ",\"patternPrev\":\"web\",\"severityPrev\":2,\"flagPrev\":\"1\"}"));
		// A filter is deleted by its pattern, severity and flag.
		assertEquals("true", put("deleteEmailFilter", "{\"pattern\":\"db\",\"severity\":1,\"flag\":\"0\"}"));
		assertEquals("[{\"pattern\":\"web\",\"flag\":\"1\",\"to_email_list\":[\"a@x\",\"b@x\"],\"cc_email_list\":[\"a@x\"],\"severity\":3}]", get("getEmailFilters"));
	}
}
