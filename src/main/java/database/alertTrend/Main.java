/*
 * Builds a trend for one rule. It counts the rule's alerts in the same clock window on each of
 * trendDays earlier days, then in the window itself. It returns those counts with their min, max
 * and mean, and whether the current count falls outside that range.
 */
package database.alertTrend;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.IntSummaryStatistics;
import java.util.LinkedHashMap;

import database.DbConnect;

/**
 * A rule's alert trend: its count in the same time-of-day window on each of the days before, against
 * the window itself, so the caller sees whether today's count is out of its usual range.
 */
public class Main {
	static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public LinkedHashMap<String, Object> run(String fromTime, String toTime, Integer trendDays, String pattern, String rule) {
		LocalDateTime from = LocalDateTime.parse(fromTime, FORMAT);
		LocalDateTime to = LocalDateTime.parse(toTime, FORMAT);
		DbConnect db = new DbConnect("alertTrend");
		LinkedHashMap<String, Integer> days = new LinkedHashMap<>();
		// Counts oldest day first, so days keeps that order for the caller. A trendDays of 0
		// leaves days empty and skips the statistics below.
		for (int d = trendDays; d >= 1; d--) {
			days.put(from.minusDays(d).toLocalDate().toString(), count(db, from.minusDays(d), to.minusDays(d), pattern, rule));
		}
		int current = count(db, from, to, pattern, rule);
		IntSummaryStatistics stats = days.values().stream().mapToInt(Integer::intValue).summaryStatistics();
		LinkedHashMap<String, Object> trend = new LinkedHashMap<>();
		trend.put("days", days);
		trend.put("current", current);
		if (!days.isEmpty()) {
			trend.put("min", stats.getMin());
			trend.put("max", stats.getMax());
			trend.put("mean", stats.getAverage());
			// With days 3, 5 and 4 and a current count of 6, this is true; a current count of 3 or
			// 5 stays in range.
			trend.put("outOfRange", current < stats.getMin() || current > stats.getMax());
		}
		return trend;
	}

	/** The rule's alerts within from..to. */
	private int count(DbConnect db, LocalDateTime from, LocalDateTime to, String pattern, String rule) {
		// Clamps the span to at least one minute, so a window shorter than a minute, or a reversed
		// one, still passes a positive value. Each count is the sum of the values in the map that
		// getruleCount returns.
		int minutes = (int) Math.max(1, Duration.between(from, to).toMinutes());
		return db.getruleCount(from.format(FORMAT), to.format(FORMAT), rule, minutes, pattern).values().stream().mapToInt(Integer::intValue).sum();
	}
}
