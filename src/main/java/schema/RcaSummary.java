/*
 * Holds summary counters for incidents, alerts and earlier RCA work, plus a duration and a count
 * of analysed metrics, each with a plain getter and setter. Nothing here computes or checks the
 * values, and all of them start at 0 until set. autoRcaDuration is a long while the rest are int,
 * so only it can go above 2,147,483,647.
 */
package schema;

public class RcaSummary {

	/**
	 * Each counter is set on its own; nothing here keeps them consistent, for example
	 * tierIncidents plus serverIncidents against the overall incident counts.
	 */
	int overallCompletedIncidents;
	int overallActiveIncidents;
	int overallActiveAlerts;
	int overallPriorRcaInQueue;
	int overallPriorRcaInProcess;
	int overallPriorRcaProcessed;
	/**
	 * The unit of this duration is decided by whoever fills it in; nothing here converts it.
	 */
	long autoRcaDuration;
	int analyzedMetricCount;
	int tierIncidents;
	int serverIncidents;

	public int getOverallCompletedIncidents() {
		return overallCompletedIncidents;
	}

	public void setOverallCompletedIncidents(int overallCompletedIncidents) {
		this.overallCompletedIncidents = overallCompletedIncidents;
	}

	public int getOverallActiveIncidents() {
		return overallActiveIncidents;
	}

	public void setOverallActiveIncidents(int overallActiveIncidents) {
		this.overallActiveIncidents = overallActiveIncidents;
	}

	public int getOverallActiveAlerts() {
		return overallActiveAlerts;
	}

	public void setOverallActiveAlerts(int overallActiveAlerts) {
		this.overallActiveAlerts = overallActiveAlerts;
	}

	public int getOverallPriorRcaInQueue() {
		return overallPriorRcaInQueue;
	}

	public void setOverallPriorRcaInQueue(int overallPriorRcaInQueue) {
		this.overallPriorRcaInQueue = overallPriorRcaInQueue;
	}

	public int getOverallPriorRcaInProcess() {
		return overallPriorRcaInProcess;
	}

	public void setOverallPriorRcaInProcess(int overallPriorRcaInProcess) {
		this.overallPriorRcaInProcess = overallPriorRcaInProcess;
	}

	public int getOverallPriorRcaProcessed() {
		return overallPriorRcaProcessed;
	}

	public void setOverallPriorRcaProcessed(int overallPriorRcaProcessed) {
		this.overallPriorRcaProcessed = overallPriorRcaProcessed;
	}

	public long getAutoRcaDuration() {
		return autoRcaDuration;
	}

	public void setAutoRcaDuration(long autoRcaDuration) {
		this.autoRcaDuration = autoRcaDuration;
	}

	public int getAnalyzedMetricCount() {
		return analyzedMetricCount;
	}

	public void setAnalyzedMetricCount(int analyzedMetricCount) {
		this.analyzedMetricCount = analyzedMetricCount;
	}

	public int getTierIncidents() {
		return tierIncidents;
	}

	public void setTierIncidents(int tierIncidents) {
		this.tierIncidents = tierIncidents;
	}

	public int getServerIncidents() {
		return serverIncidents;
	}

	public void setServerIncidents(int serverIncidents) {
		this.serverIncidents = serverIncidents;
	}

}
