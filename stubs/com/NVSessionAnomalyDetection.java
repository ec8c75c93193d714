/* Stand-in for the log analyzer engine (com), which cannot be had here. Its work comes with the log-analyzer issue. */
package com;

public class NVSessionAnomalyDetection {
	public static void checkNVSessionPageModelModule(Long sessionId) {
	}
}
