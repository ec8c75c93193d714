package schema;

/**
 * One entry of the priority (re-)RCA queue.
 */
public class PriorityIncidents {
	String incidentId;
	String machineId;
	int processingStatus;

	public void setIncidentId(String incidentId) {
		this.incidentId = incidentId;
	}
	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}
	public void setProcessingStatus(int processingStatus) {
		this.processingStatus = processingStatus;
	}
}
