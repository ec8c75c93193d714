/* Stand-in for the RCA engine's own alert record (db.schema), which cannot be had here. */
package db.schema;

public class Alert {
	public String id;
	public String vector;
	public String rulename;
	public String severity;
	public String alerttime;
	public String alertmessage;
}
