/*
 * Describes one log line: where it came from (server, tier, instance), its text as originally read
 * and as processed, and derived values such as fourWordKey, the largest token length and a hash
 * code, plus an anomalous flag. It is a plain holder with no logic, so nothing here computes the
 * derived values or ties processedLog to originalLog.
 */
package schema;

public class LogStructure {
	String level;

	String server;
	String tier;
	String originalLog;
	String processedLog;
	/**
	 * FPI and TOPO are stored exactly as given; their setters take parameters named fPI and tOPO
	 * and assign them straight to the field.
	 */
	String FPI;
	String TOPO;
	String fourWordKey;
	/**
	 * Held as a String with no format enforced here, so callers must agree on how it is written
	 * and parsed.
	 */
	String timestamp;
	/**
	 * Both ints default to 0 and anomalous to false when no setter runs, so a stored 0 looks the
	 * same as an unset value.
	 */
	int largestTokenLength;
	int logeventHashcode;
	String instance;// instanceName
	boolean anomalous;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getTier() {
		return tier;
	}

	public void setTier(String tier) {
		this.tier = tier;
	}

	public String getOriginalLog() {
		return originalLog;
	}

	public void setOriginalLog(String originalLog) {
		this.originalLog = originalLog;
	}

	public String getProcessedLog() {
		return processedLog;
	}

	public void setProcessedLog(String processedLog) {
		this.processedLog = processedLog;
	}

	public String getFPI() {
		return FPI;
	}

	public void setFPI(String fPI) {
		FPI = fPI;
	}

	public String getTOPO() {
		return TOPO;
	}

	public void setTOPO(String tOPO) {
		TOPO = tOPO;
	}

	public String getFourWordKey() {
		return fourWordKey;
	}

	public void setFourWordKey(String fourWordKey) {
		this.fourWordKey = fourWordKey;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getLargestTokenLength() {
		return largestTokenLength;
	}

	public void setLargestTokenLength(int largestTokenLength) {
		this.largestTokenLength = largestTokenLength;
	}

	public int getLogeventHashcode() {
		return logeventHashcode;
	}

	public void setLogeventHashcode(int logeventHashcode) {
		this.logeventHashcode = logeventHashcode;
	}

	public boolean isAnomalous() {
		return anomalous;
	}

	public void setAnomalous(boolean anomalous) {
		this.anomalous = anomalous;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

}
