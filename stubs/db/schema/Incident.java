/* Stand-in for the RCA engine's own incident record (db.schema), which cannot be had here. */
package db.schema;

public class Incident {
	public String id;
	public String incidentType;
	public String tier;
	public String rootCause;
}
