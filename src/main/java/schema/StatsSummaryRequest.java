/*
 * Holds a test run, a machine IP, a time range and a flag that chooses exception statistics over
 * hotspot ones. Only the times have setters, so the range can be changed after the request is
 * read.
 */
package schema;

/**
 * A request for the exception (useExcp) or hotspot statistics of a test run within a time range (yyyy-MM-dd HH:mm:ss).
 */
public class StatsSummaryRequest {
	String testRun;
	String machineIP;
	String startTime;
	String endTime;
	boolean useExcp;

	public String getTestRun() {
		return testRun;
	}
	public String getMachineIP() {
		return machineIP;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public boolean isUseExcp() {
		return useExcp;
	}
}
