/* Stand-in for the RCA engine's reader of the incidents table (dbData), which cannot be had here. */
package dbData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import db.schema.Incident;

public class getIncidentObjById {
	String url, user, password;

	public getIncidentObjById(String dbName, String user, String password) {
		this.url = "jdbc:postgresql://" + dbName;
		this.user = user;
		this.password = password;
	}

	public ArrayList<Incident> incidentById(String id) {
		ArrayList<Incident> incidents = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, user, password);
				PreparedStatement ps = c.prepareStatement("select id, incidenttype, tier, rootcause from incidents where id = ?")) {
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Incident i = new Incident();
				i.id = rs.getString(1);
				i.incidentType = rs.getString(2);
				i.tier = rs.getString(3);
				i.rootCause = rs.getString(4);
				incidents.add(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return incidents;
	}
}
