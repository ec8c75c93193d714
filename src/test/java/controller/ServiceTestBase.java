/*
 * Runs the service in this JVM on a free local port against the configured PostgreSQL database,
 * and gives subclasses helpers to seed rows, read single values and call endpoints. startService
 * starts the service and applies schema.sql once per JVM. emptyTables truncates every public table
 * before each test, so each test starts from empty tables and seeds its own rows with incident,
 * alert or sql. A test that rewrites settings calls useWorkDirCopy to repoint Constants at a
 * temporary copy of the config tree, and restoreWorkDir switches back after that test so the next
 * test reads the shipped settings.
 */
package controller;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import database.Constants;

/**
 * Starts the service as controller.Main does, on a free port, over the database of the settings
 * with schema.sql applied; every table is emptied before each test.
 */
public abstract class ServiceTestBase {
	/**
	 * Captured when the class loads, before any test repoints Constants.workDir; restoreWorkDir
	 * compares against it to tell whether a copy is in use.
	 */
	static final String SHIPPED = Constants.workDir;
	/**
	 * Null until the first startService. It stays set for every later test class in the same JVM,
	 * which is what stops a second start. It ends in "/alertCorr/", so paths given to send are
	 * relative, such as "info".
	 */
	static String base;
	static final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

	@BeforeAll
	static void startService() throws Exception {
		// @BeforeAll runs once per test class, so without this guard each subclass would start the
		// service again and reapply the schema.
		if (base != null) {
			return;
		}
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed again so that
		// Main.start can bind the same number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Main.start(port);
		base = "http://localhost:" + port + "/alertCorr/";
		try (Connection c = connect(); Statement st = c.createStatement()) {
			// The whole file is sent as one statement string. The path is relative, so tests must
			// run with the project root as the working directory.
			st.execute(new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql"))));
		}
	}

	@BeforeEach
	void emptyTables() throws Exception {
		// The PL/pgSQL block truncates every table listed in pg_tables for the public schema, so
		// tables that schema.sql gains later are emptied without any change here; quote_ident
		// quotes each name.
		sql("DO $$ DECLARE t text; BEGIN FOR t IN SELECT tablename FROM pg_tables WHERE schemaname = 'public' LOOP "
				+ "EXECUTE 'TRUNCATE ' || quote_ident(t); END LOOP; END $$");
	}

	/** Points the settings at a copy of the shipped config/ (and the restart stand-in) in a work directory of the test's own. */
	static Path useWorkDirCopy() throws Exception {
		// Each call makes a new directory under the system temp folder.
		Path dir = Files.createTempDirectory("workdir");
		// Files.walk yields the config directory itself, its subdirectories and its files; the one
		// script file is added after them.
		try (Stream<Path> files = Stream.concat(Files.walk(Paths.get(SHIPPED, "config")), Stream.of(Paths.get(SHIPPED, "stubs/rcaRestart.sh")))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// Relativizing against SHIPPED keeps the layout, e.g.
				// SHIPPED/config/apiConfig.properties becomes dir/config/apiConfig.properties and
				// SHIPPED/stubs/rcaRestart.sh becomes dir/stubs/rcaRestart.sh.
				Path to = dir.resolve(Paths.get(SHIPPED).relativize(f).toString());
				// Only parents are created, so a directory is made only when something is copied
				// into it; an empty subdirectory of config is not recreated.
				Files.createDirectories(to.getParent());
				if (!Files.isDirectory(f)) {
					Files.copy(f, to);
				}
			}
		}
		// workDir is set before init, so that init runs with the copy's path rather than the
		// shipped one.
		Constants.workDir = dir.toString();
		Constants.init();
		return dir;
	}

	@AfterEach
	void restoreWorkDir() {
		// Reinitialises only when a test has changed workDir, so most tests skip the reload.
		if (!Constants.workDir.equals(SHIPPED)) {
			Constants.workDir = SHIPPED;
			Constants.init();
		}
	}

	static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:postgresql://" + Constants.dbName, Constants.userName, Constants.passWord);
	}

	/** Runs one statement with its parameters. */
	static void sql(String statement, Object... params) throws Exception {
		// Each call opens and closes its own connection. JDBC connections autocommit by default,
		// so the service sees the change at once.
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(statement)) {
			for (int i = 0; i < params.length; i++) {
				// Parameters are bound in order from index 1, and setObject leaves the SQL type to
				// the driver.
				ps.setObject(i + 1, params[i]);
			}
			ps.execute();
		}
	}

	/** The first column of the first row of a query, as text. */
	static String scalar(String query, Object... params) throws Exception {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(query)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			// Gives null when the query returns no row.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** An incident row: id, status, start time, tier, ip, anomalous flag, rcastatus, parent id. */
	static void incident(String id, String status, String start, String tier, String ip, int anomalous, String rcastatus, String parentId) throws Exception {
		// The incident type is always 'cpu'; tests change it afterwards with sql. The start text
		// is cast with ::timestamp, so it must be in a form PostgreSQL accepts.
		sql("insert into incidents (id, status, incidenttype, starttime, tier, ip, anomalous, rcastatus, parentid) values (?, ?, 'cpu', ?::timestamp, ?, ?, ?, ?, ?)",
				id, status, start, tier, ip, anomalous, rcastatus, parentId);
	}

	/** An alert row: id, vector (tier>server), alert time, incident id. */
	static void alert(String id, String vector, String time, String incidentId) throws Exception {
		// The rule name, machine, severity and status are fixed, and tests override them with sql
		// updates.
		sql("insert into alerts (id, vector, alerttime, incidentid, rulename, machineid, severity, status) values (?, ?, ?::timestamp, ?, 'HighCpu', 'm1', '2', 'active')",
				id, vector, time, incidentId);
	}

	/** The values of one field of each object of a JSON array, in order. */
	static List<String> field(String json, String name) {
		List<String> values = new ArrayList<>();
		for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
			// Every element must be an object that holds the field; Gson's get returns null for a
			// missing member, and getAsString then throws NullPointerException.
			values.add(e.getAsJsonObject().get(name).getAsString());
		}
		return values;
	}

	static HttpResponse<byte[]> send(String method, String path, String body, String... headers) throws IOException, InterruptedException {
		// A null body sends no body and no Content-Type header; any other body is sent as JSON.
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path))
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		if (body != null) {
			b.header("Content-Type", "application/json");
		}
		if (headers.length > 0) {
			// Extra headers come as name, value pairs; HttpRequest.Builder.headers throws
			// IllegalArgumentException on an odd count.
			b.headers(headers);
		}
		// The body is kept as raw bytes so that a compressed reply can be checked before decoding.
		// The status code is never checked here, and get, put and post decode the body with the
		// platform default charset whatever the status.
		return client.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	static String get(String path) throws Exception {
		return new String(send("GET", path, null).body());
	}

	static String put(String path, String body) throws Exception {
		return new String(send("PUT", path, body).body());
	}

	static String post(String path, String body) throws Exception {
		return new String(send("POST", path, body).body());
	}
}
