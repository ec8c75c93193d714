/*
 * Holds three strings for one comment: its incident type, its text and its time.
 */
package schema;

/**
 * This class represents a comment with its incident type and time.
 *
 */
public class Comment {

    String incident_type;
    String comment;
    String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Comment() {

    }

    /**
     * Does not set time, which stays null until setTime is called.
     */
    public Comment(String incident_type, String comment) {
        this.incident_type = incident_type;
        this.comment = comment;

    }

    /**
     * getIncidentType and setIncidentType map to the incident_type field.
     */
    public String getIncidentType() {
        return incident_type;
    }

    public void setIncidentType(String incident_type) {
        this.incident_type = incident_type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
