/*
 * Loads the service's settings once, when the class is first touched, from a properties file under
 * the working directory, and holds them in static fields that the rest of the program reads
 * directly. Path settings are prefixed with the working directory, and the numeric ones fall back
 * to defaults. init reports its outcome as a message rather than throwing. If the file cannot be
 * read, every field keeps its Java default: port 0 and strings null.
 */
package database;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * The service's settings, read from workDir/config/apiConfig.properties. Paths in the file are
 * relative to workDir.
 */
public class Constants {
	/**
	 * The WORK_DIR environment variable wins, else the JVM's current directory. This initializer
	 * sits above the static block, so it has run by the time init reads workDir.
	 */
	public static String workDir = System.getenv("WORK_DIR") != null ? System.getenv("WORK_DIR") : System.getProperty("user.dir");
	public static int port;
	public static String dbName;
	public static String userName;
	public static String passWord;
	public static String RCAConfig;
	public static String cacheLoc;
	public static String imageConfig;
	public static String rcarestartshell;
	public static String hostProxy;
	public static int connectionTimeoutMillis;
	public static String FirstExcpURL;
	public static String SecondExcpURL;
	public static String FirstHotspotURL;
	public static String SecondHotspotURL;
	public static String drainConstFile_LogAnalyzer;
	public static String apiConstFile_LogAnalyzer;
	public static String ndSplunkConstFile_LogAnalyzer;
	public static String logAnalyzerResultDir;
	public static int eventLogWindowMinutes;

	static {
		init();
	}

	public static String init() {
		Properties p = new Properties();
		String file = workDir + "/config/apiConfig.properties";
		try (Reader r = new FileReader(file)) {
			p.load(r);
		} catch (IOException e) {
			// On a read failure nothing below runs, so even the numeric defaults are not applied.
			return "Could not read " + file + ": " + e.getMessage();
		}
		// A non-numeric value makes parseInt throw NumberFormatException. Inside the static block
		// that aborts class initialisation.
		port = Integer.parseInt(p.getProperty("port", "8080"));
		dbName = p.getProperty("dbName");
		userName = p.getProperty("userName");
		passWord = p.getProperty("passWord");
		RCAConfig = path(p, "RCAConfig");
		cacheLoc = path(p, "cacheLoc");
		imageConfig = path(p, "imageConfig");
		rcarestartshell = path(p, "rcarestartshell");
		hostProxy = p.getProperty("hostProxy", "");
		connectionTimeoutMillis = Integer.parseInt(p.getProperty("connectionTimeoutMillis", "10000"));
		FirstExcpURL = p.getProperty("FirstExcpURL");
		SecondExcpURL = p.getProperty("SecondExcpURL");
		FirstHotspotURL = p.getProperty("FirstHotspotURL");
		SecondHotspotURL = p.getProperty("SecondHotspotURL");
		drainConstFile_LogAnalyzer = path(p, "drainConstFile_LogAnalyzer");
		apiConstFile_LogAnalyzer = path(p, "apiConstFile_LogAnalyzer");
		ndSplunkConstFile_LogAnalyzer = path(p, "ndSplunkConstFile_LogAnalyzer");
		logAnalyzerResultDir = path(p, "logAnalyzerResultDir");
		eventLogWindowMinutes = Integer.parseInt(p.getProperty("eventLogWindowMinutes", "15"));
		return "API configuration loaded from " + file;
	}

	private static String path(Properties p, String key) {
		String value = p.getProperty(key);
		// A missing key stays null rather than becoming workDir + "/null". For example, value
		// "cache" with workDir "/opt/app" gives "/opt/app/cache".
		return value == null ? null : workDir + "/" + value;
	}
}
