/*
 * Gathers eleven integer counters in one mutable holder that callers fill through setters and read
 * back through getters; no constructor is declared, so every counter starts at 0 and stays 0 until
 * set.
 */
package schema;

/**
 * This class holds alert, incident and prior RCA counts.
 */
public class AlertCountParams {
    /**
     * Fields have package access, so other classes in the schema package can read or write them
     * without the accessors; a change made inside an accessor does not cover those direct uses.
     */
    int completedCount;
    int activeCount;
    /**
     * The three *IncidentId fields are plain int values like the counters, so 0 is both the
     * default and a value a caller may set, and nothing here tells the two apart.
     */
    int serverIncidentId;
    int tierIncidentId;
    int appIncidentId;
    int verified;
    int unverified;
    int activeAlerts;
    /**
     * The three PriorRca* counters have capitalised field names, but their accessors are
     * getPriorRca... and setPriorRca..., so callers see the accessor names, not the field names.
     */
    int PriorRcaInQueue;
    int PriorRcaInProcess;
    int PriorRcaProcessed;

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getCompletedCount() {
        return this.completedCount;
    }

    public int getActiveCount() {
        return this.activeCount;
    }

    public int getServerIncidentId() {
        return serverIncidentId;
    }

    public void setServerIncidentId(int serverIncidentId) {
        this.serverIncidentId = serverIncidentId;
    }

    public int getTierIncidentId() {
        return tierIncidentId;
    }

    public void setTierIncidentId(int tierIncidentId) {
        this.tierIncidentId = tierIncidentId;
    }

    public int getAppIncidentId() {
        return appIncidentId;
    }

    public void setAppIncidentId(int appIncidentId) {
        this.appIncidentId = appIncidentId;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getUnverified() {
        return unverified;
    }

    public void setUnverified(int unverified) {
        this.unverified = unverified;
    }

    public int getActiveAlerts() {
        return activeAlerts;
    }

    public void setActiveAlerts(int activeAlerts) {
        this.activeAlerts = activeAlerts;
    }

    public int getPriorRcaInQueue() {
        return PriorRcaInQueue;
    }

    public void setPriorRcaInQueue(int PriorRcaInQueue) {
        this.PriorRcaInQueue = PriorRcaInQueue;
    }

    public int getPriorRcaInProcess() {
        return PriorRcaInProcess;
    }

    public void setPriorRcaInProcess(int PriorRcaInProcess) {
        this.PriorRcaInProcess = PriorRcaInProcess;
    }

    public int getPriorRcaProcessed() {
        return PriorRcaProcessed;
    }

    public void setPriorRcaProcessed(int PriorRcaProcessed) {
        this.PriorRcaProcessed = PriorRcaProcessed;
    }

}
