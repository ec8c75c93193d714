/* Stand-in for the log analyzer engine's trainer (com), which cannot be had here. Its work comes with the log-analyzer issue. */
package com;

public class TrainingDataCollector {
	public void trainModelForTimeRange(String startTime, String endTime, Integer pageId) {
	}
}
