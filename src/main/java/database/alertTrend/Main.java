package database.alertTrend;

import java.util.LinkedHashMap;

/**
 * A rule's alert trend: its count in a time-of-day window on each of the days before, against today's.
 */
public class Main {
	public LinkedHashMap<String, Object> run(String fromTime, String toTime, Integer trendDays, String pattern, String rule) {
		throw new UnsupportedOperationException("not yet written");
	}
}
