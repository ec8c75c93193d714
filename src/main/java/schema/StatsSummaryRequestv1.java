/*
 * Extends the stats summary request with an optional incident id, read only through its getter.
 */
package schema;

/**
 * A StatsSummaryRequest that may name an incident, whose time range then stands for the request's.
 */
public class StatsSummaryRequestv1 extends StatsSummaryRequest {
	String incidentId;

	public String getIncidentId() {
		return incidentId;
	}
}
