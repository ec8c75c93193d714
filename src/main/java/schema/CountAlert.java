/*
 * Wraps a single string field, Alert, which is read and written through getId and setId.
 */
package schema;

/**
 * This class represents an alert count.
 *
 */
public class CountAlert {

    String Alert;

    /**
     * Sets Alert to the string 0, so getId on a fresh instance returns that text rather than null.
     */
    public CountAlert() {
        Alert = "0";
    }

    public CountAlert(String Alert, String Incident, String RootCause, String TierIncident, String ServerIncident,
            String AppIncident, String Verified, String Unverified, String activeIncident,
            String anomalousActiveIncidents, String nonanomalousActiveIncidents, String anomalousIncidents,
            String nonanomalousIncidents, String pendingIncidents, String priorRcaInQueue, String priorRcaInProcess,
            String priorRcaProcessed) {
        this.Alert = Alert;

    }

    public String getId() {
        return Alert;
    }

    public void setId(String id) {
        this.Alert = id;
    }

}
