/*
 * Carries two log counts and a status code for one page of log results; status is a short, so it
 * holds values from -32768 to 32767.
 */
package schema;

public class LogPageInfo {

	int totalLogs;
	int anomalousLogs;
	short status;

	public int getTotalLogs() {
		return totalLogs;
	}

	public void setTotalLogs(int totalLogs) {
		this.totalLogs = totalLogs;
	}

	public int getAnomalousLogs() {
		return anomalousLogs;
	}

	public void setAnomalousLogs(int anomalousLogs) {
		this.anomalousLogs = anomalousLogs;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

}
