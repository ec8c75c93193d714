/*
 * Checks the transaction list, anomaly sample and flow readers, and the two outlier endpoints.
 * Those take graph samples per vector and answer with a JSON object that maps a vector name to the
 * indexes of its samples judged outliers.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TxnOutlierTest extends ServiceTestBase {
	@Test
	void transactionsAreListedAndUpdatedKeepingTheirCreatedTime() throws Exception {
		// The second update repeats tier web with btname login: it changes the state to seen but
		// keeps the created time that was set directly in between, while tier db is added as a new
		// row. The list comes back sorted by tier, so web is element 1.
		assertEquals("true", put("updateTxnlist", "[{\"tier\":\"web\",\"btname\":\"login\",\"checkbox\":true,\"state\":\"new\"}]"));
		sql("update txn_list set created = '2020-01-01 00:00:00'");
		assertEquals("true", put("updateTxnlist", "[{\"tier\":\"web\",\"btname\":\"login\",\"checkbox\":false,\"state\":\"seen\"},"
				+ "{\"tier\":\"db\",\"btname\":\"login\",\"checkbox\":true,\"state\":\"new\"}]"));
		String list = get("getTxnlist");
		assertEquals("[db, web]", field(list, "tier").toString());
		assertEquals("[new, seen]", field(list, "state").toString());
		assertEquals("2020-01-01 00:00:00", field(list, "created").get(1));
	}

	@Test
	void anomalousSamplesAreCountedAndRead() throws Exception {
		sql("insert into txn_anomaly values ('login', 1767261600000, true, '{1.5,2}'), ('login', 1767261660000, false, '{1}'), "
				+ "('login', 1767348000000, true, '{3}'), ('pay', 1767261600000, true, '{4}')");
		// The pay row is excluded by btname. Of the two login rows 60000 apart, only one is
		// flagged anomalous, and the third login row lies 86400000 later; the count of 1 is
		// expected. The stored value 2 is returned as 2.0.
		assertEquals("1", get("anomalouscount?btname=login&fromtime=2026-01-01%2010:00:00&totime=2026-01-01%2011:00:00"));
		assertEquals("[{\"btname\":\"login\",\"timestamp\":1767261600000,\"anomalous\":true,\"values\":[1.5,2.0]}]",
				get("anomaloustxndata?btname=login&timestamp=1767261600000"));
	}

	@Test
	void allTransactionFlows() throws Exception {
		sql("insert into txn_flow values ('pay', 'web>app>db'), ('login', 'web>auth')");
		assertEquals("[{\"btname\":\"login\",\"flow\":\"web\\u003eauth\"},{\"btname\":\"pay\",\"flow\":\"web\\u003eapp\\u003edb\"}]", get("getAllTxnFlow"));
	}

	static String vector(String name, String samples) {
		return "{\"vectorName\":\"" + name + "\",\"Samples\":[" + samples + "]}";
	}

	static String samples(double value, int count, int times) {
		// Repeats the same sample object the given number of times, joined by commas.
		return String.join(",", java.util.Collections.nCopies(times, "{\"graphValue\":" + value + ",\"count\":" + count + "}"));
	}

	@Test
	void vectorLevelOutlierAndCountAveraging() throws Exception {
		// B has four samples of value 10 and count 10, and C, D and E have four samples of 1. With
		// considerCount 0 all four B indexes are outliers; with considerCount 1 none are.
		String data = "{\"graphData\":{\"data\":[" + vector("B", samples(10, 10, 4)) + "," + vector("C", samples(1, 1, 4)) + "," + vector("D", samples(1, 1, 4))
				+ "," + vector("E", samples(1, 1, 4)) + "]},\"vectors\":[\"B\",\"C\",\"D\",\"E\"],\"dupperFenceSupport\":1,\"vupperFenceSupport\":4,\"dataPerc\":0,";
		assertEquals("{\"B\":[0,1,2,3]}", put("findOutliers", data + "\"considerCount\":0}"));
		assertEquals("{}", put("findOutliers", data + "\"considerCount\":1}"));
	}

	@Test
	void dataLevelOutlierNeedsItsShareOfSamples() throws Exception {
		// A has seven samples of 1 followed by one of 50 at index 7, which is 1 sample of 8; C has
		// eight samples of 1. Index 7 is reported with dataPerc 10, dropped with dataPerc 20, and
		// reported again at dataPerc 20 once vupperFenceSupport drops to 1.
		String data = "{\"graphName\":\"cpu\",\"graphData\":{\"data\":[" + vector("A", samples(1, 1, 7) + "," + samples(50, 1, 1)) + ","
				+ vector("C", samples(1, 1, 8)) + "]},\"vectors\":[\"A\",\"C\"],\"dupperFenceSupport\":1,\"vupperFenceSupport\":%d,\"dataPerc\":%d}";
		assertEquals("{\"A\":[7]}", put("findOutlierIdx", String.format(data, 2, 10)));
		assertEquals("{}", put("findOutlierIdx", String.format(data, 2, 20)));
		assertEquals("{\"A\":[7]}", put("findOutlierIdx", String.format(data, 1, 20)));
	}
}
