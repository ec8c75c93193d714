/* Stand-in for the log analyzer engine (com), which cannot be had here: it records that a session's pages were handed to it by setting their status in progress (1). */
package com;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class NVSessionAnomalyDetection {
	public static void checkNVSessionPageModelModule(Long sessionId) {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + Constants.settings.get("dbName"), Constants.settings.get("userName"),
				Constants.settings.get("passWord"));
				PreparedStatement ps = c.prepareStatement("insert into log_page_status (sessionid, pageid, status) select sessionid, pageid, 1 "
						+ "from nv_session_pages where sessionid = ? on conflict (sessionid, pageid) do update set status = 1")) {
			ps.setString(1, String.valueOf(sessionId));
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
