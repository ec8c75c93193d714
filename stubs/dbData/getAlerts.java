/* Stand-in for the RCA engine's reader of the alerts table (dbData), which cannot be had here. */
package dbData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import db.schema.Alert;

public class getAlerts {
	String url, user, password;

	public getAlerts(String dbName, String user, String password) {
		this.url = "jdbc:postgresql://" + dbName;
		this.user = user;
		this.password = password;
	}

	/** The alerts of an incident, oldest first. */
	public ArrayList<Alert> getAlert(String incidentId) {
		ArrayList<Alert> alerts = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, user, password);
				PreparedStatement ps = c.prepareStatement("select id, vector, rulename, severity, alerttime, alertmessage from alerts where incidentid = ? order by alerttime")) {
			ps.setString(1, incidentId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Alert a = new Alert();
				a.id = rs.getString(1);
				a.vector = rs.getString(2);
				a.rulename = rs.getString(3);
				a.severity = rs.getString(4);
				a.alerttime = rs.getString(5);
				a.alertmessage = rs.getString(6);
				alerts.add(a);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return alerts;
	}
}
