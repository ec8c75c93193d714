/*
 * Carries one queue entry: the incident id, the machine, the processing status, the creation time
 * and the Incident itself.
 */
package schema;

/**
 * One entry of the priority (re-)RCA queue: processing status 0 queued, 1 in process, 2 processed.
 */
public class PriorityIncidents {
	String incidentId;
	String machineId;
	/**
	 * Takes the values 0, 1 or 2 given above. An int field defaults to 0, so a new entry starts as
	 * queued.
	 */
	int processingStatus;
	String createdTime;
	Incident incident;

	public String getIncidentId() {
		return incidentId;
	}
	public void setIncidentId(String incidentId) {
		this.incidentId = incidentId;
	}
	public String getMachineId() {
		return machineId;
	}
	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}
	public int getProcessingStatus() {
		return processingStatus;
	}
	public void setProcessingStatus(int processingStatus) {
		this.processingStatus = processingStatus;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public void setIncident(Incident incident) {
		this.incident = incident;
	}
}
