/*
 * Holds one alert row as public String fields named after the table's columns. Every value,
 * including times, severities and ids, is carried as text.
 */
package schema;

/**
 * One row of the alerts table. Field names are its column names, so a row maps field by field.
 */
public class Alert {
	public String id;
	public String alerttype;
	public String status;
	public String vector;
	public String machineid;
	public String groupname;
	public String graphname;
	public String severity;
	public String preseverity;
	public String alerttime;
	public String alertvalue;
	public String threshold;
	public String alertmessage;
	public String rulename;
	public String anomalous;
	public String incidentid;
	public String version;
	public String rcaflag;
	public String incidentstatus;
}
