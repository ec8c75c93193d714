/* Stand-in for the log analyzer engine's trainer (com), which cannot be had here: it records each training request in the file its drain settings name. */
package com;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TrainingDataCollector {
	public void trainModelForTimeRange(String startTime, String endTime, Integer pageId) {
		File log = new File(Constants.drainConstFile.getParentFile(), Constants.settings.get("trainingRequestFile"));
		try (FileWriter w = new FileWriter(log, true)) {
			w.write(startTime + "," + endTime + "," + pageId + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
