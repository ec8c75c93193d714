/*
 * Checks metric-pair correlation: automatic pair counts, manual overrides, the bottom-up
 * dependency tree, suggested pairs kept per date, and manual thresholds. The auto helper records
 * counts for a pair whose names equal its ids.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MetricCorrelationTest extends ServiceTestBase {
	/**
	 * aCount and bCount count each metric and abCount both together; the expected values fit
	 * abCount/aCount forward and abCount/bCount backward.
	 */
	static void auto(String a, String b, int aCount, int bCount, int abCount) throws Exception {
		get("updateAutoSMC?metricA=" + a + "&metricB=" + b + "&metricAid=" + a + "&metricBid=" + b + "&aCount=" + aCount + "&bCount=" + bCount + "&abCount=" + abCount);
	}

	@Test
	void autoCountsGiveTheCorrelationUnlessAManualPairIsSet() throws Exception {
		auto("1.1", "2.1", 4, 8, 2);
		auto("1.2", "2.1", 0, 5, 0);
		// Forward from 1.1 to 2.1 is 2/4 = 0.5; 1.2 has aCount 0 and reads 0.0, not a division
		// error.
		assertEquals("{\"1.1\":{\"2.1\":0.5},\"1.2\":{\"2.1\":0.0}}", get("GroupCorrelationsId?GroupId1=1&GroupId2=2"));
		assertEquals("{\"Metric1\":\"1.1\",\"Metric2\":\"2.1\",\"Forwardcorrelation\":0.5}", get("MetricCorrelationId?GroupGraphId1=1.1&GroupGraphId2=2.1"));
		assertEquals("{\"2.1\":0.5}", get("getForMetricCorrelationId?GroupGraphId=1.1"));
		// Backward from 2.1 the values are 2/8 = 0.25 for 1.1 and 0/5 = 0.0 for 1.2.
		assertEquals("{\"1.1\":0.25,\"1.2\":0.0}", get("getBackMetricCorrelationId?GroupGraphId=2.1"));
		assertEquals("true", get("updateManualSMC?metricA=cpu&metricB=mem&metricAid=1.1&metricBid=2.1&ForcorrValue=0.9&BackcorrValue=0.7"));
		// The manual pair overrides the automatic value for that pair only: 1.1 now reads the
		// manual 0.7, while 1.2 keeps 0.0.
		assertEquals("{\"1.1\":0.7,\"1.2\":0.0}", get("getBackMetricCorrelationId?GroupGraphId=2.1"));
		assertEquals("[\"1.1\",\"1.2\"]", get("BackCorrMetricesListIds?GroupGraphId=2.1"));
	}

	@Test
	void autoPairKeepsItsFormerCounts() throws Exception {
		auto("1.1", "2.1", 4, 8, 2);
		// Updating the same pair moves the old counts into the prev fields, and the weight counts
		// stay 0.
		auto("1.1", "2.1", 6, 9, 3);
		assertEquals("[{\"metricAid\":\"1.1\",\"metricBid\":\"2.1\",\"metricAname\":\"1.1\",\"metricBname\":\"2.1\",\"forWeightCount\":0,\"backWeightCount\":0,"
				+ "\"aCount\":6,\"bCount\":9,\"abCount\":3,\"prevACount\":4,\"prevBCount\":8,\"prevABCount\":2}]", get("getAutoSmcData"));
	}

	@Test
	void bottomUpTreeVisitsEachMetricOnceThroughACycle() throws Exception {
		// The pairs form a cycle: 1.1 to 2.1 to 3.1 and back to 1.1.
		auto("1.1", "2.1", 1, 1, 1);
		auto("2.1", "3.1", 1, 1, 1);
		auto("3.1", "1.1", 1, 1, 1);
		// From 3.1 the tree goes to the metric that pairs into it, 2.1, then to 1.1, and stops
		// before reaching 3.1 again; count is the number of metrics below each node. The root's
		// null name is stripped before comparing.
		assertEquals("[{\"metric\":\"3.1\",\"count\":2,\"children\":[{\"metric\":\"2.1\",\"name\":\"2.1\",\"count\":1,\"children\":"
				+ "[{\"metric\":\"1.1\",\"name\":\"1.1\",\"count\":0,\"children\":[]}]}]}]", put("getBottomUpMetricDependencies", "[\"3.1\"]").replace("\"name\":null,", ""));
	}

	@Test
	void suggestionsAreReplacedPerDateAndHidden() throws Exception {
		String s = "{\"metricAname\":\"cpu\",\"metricBname\":\"mem\",\"metricAid\":\"%s\",\"metricBid\":\"2.1\",\"aCount\":1,\"bCount\":2,\"abCount\":1,"
				+ "\"forWeightCount\":1,\"backWeightCount\":1,\"created\":\"%s\"}";
		// Two suggestions, each on its own day.
		put("writeSuggestedSmc", "[" + String.format(s, "1.1", "2026-01-01") + "," + String.format(s, "1.2", "2026-01-02") + "]");
		// Writing again for the second day replaces that day's suggestions, so 1.2 is gone and 1.3
		// stays, while the first day is untouched.
		assertEquals("\"1 suggestion(s) written for 1 date(s)\"", put("writeSuggestedSmc", "[" + String.format(s, "1.3", "2026-01-02") + "]"));
		assertEquals("[\"2026-01-01\",\"2026-01-02\"]", get("getSuggestedSmcDates"));
		assertEquals("[1.3]", field(get("getSuggestedSmcDataByDate?createdDate=2026-01-02"), "metricAid").toString());
		// Hiding the 1.1 pair leaves only 1.3 in the full listing.
		assertEquals("true", get("updateSuggestedSMCId?metricAid=1.1&metricBid=2.1&visible=false"));
		assertEquals("[1.3]", field(get("getSuggestedSmcData"), "metricAid").toString());
	}

	@Test
	void suggestionsOfOneDayAtDifferentTimesAreBothKept() throws Exception {
		String s = "{\"metricAname\":\"cpu\",\"metricBname\":\"mem\",\"metricAid\":\"%s\",\"metricBid\":\"2.1\",\"aCount\":1,\"bCount\":2,\"abCount\":1,"
				+ "\"forWeightCount\":1,\"backWeightCount\":1,\"created\":\"2026-01-02 %s\"}";
		// Both suggestions in this one write share a calendar day but differ in time, and both are
		// kept, so replacement affects earlier writes only.
		assertEquals("\"2 suggestion(s) written for 1 date(s)\"", put("writeSuggestedSmc", "[" + String.format(s, "1.1", "08:00:00") + "," + String.format(s, "1.2", "09:00:00") + "]"));
		assertEquals("[1.1, 1.2]", field(get("getSuggestedSmcDataByDate?createdDate=2026-01-02"), "metricAid").toString());
	}

	@Test
	void manualThresholdIsSetReplacedAndAbsentIsNull() throws Exception {
		get("updateManualThreshold?topology=t&groupId=1&graphId=2&groupName=cpu&graphName=util&threshold=80");
		// The second value replaces the first for the same topology, group and graph.
		assertEquals("true", get("updateManualThreshold?topology=t&groupId=1&graphId=2&groupName=cpu&graphName=util&threshold=90.5"));
		assertEquals("{\"topology\":\"t\",\"graphName\":\"util\",\"graphId\":\"2\",\"grpName\":\"cpu\",\"grpId\":\"1\",\"threshold\":90.5}",
				get("getManualThreshold?topology=t&groupId=1&graphId=2"));
		// An absent threshold gives the JSON literal null.
		assertEquals("null", get("getManualThreshold?topology=t&groupId=1&graphId=3"));
	}
}
