/*
 * Holds one incident record as plain strings and counters, with getters and setters and no logic
 * of its own. The start, end, root and probable-root fields each have two accessor pairs, such as
 * getStartTime and getStart, that read and write the same field, so a write through either name
 * shows up through both. The list fields start empty rather than null. Their getters return the
 * stored list itself, so a caller that adds to a returned list changes this object. serverIncident
 * nests further Incident objects of the same type.
 */
package schema;

import java.util.ArrayList;
import java.util.List;

public class Incident {

	String id;
	String status;
	String incidentType;
	String start;
	String end;
	String root;
	String probableRoot;
	String server;
	String tier;
	/**
	 * Kept as a single String, unlike userSpecifiedRoots and systemGeneratedRoots, which are
	 * lists.
	 */
	String allProbableRootCauses;
	String version;
	String graph;
	String ip;
	String rcastatus;
	int anomalous;
	int alertCount;
	/**
	 * Every new instance starts with "completed", whichever constructor runs, until
	 * setIncidentFrom changes it.
	 */
	String incidentFrom = "completed";
	/**
	 * Child incidents of the same type. setServerIncident stores the caller's list reference and
	 * does not copy its elements.
	 */
	ArrayList<Incident> serverIncident = new ArrayList<Incident>();
	List<String> tags = new ArrayList<String>();
	
	/**
	 * The no-arg constructor leaves every String field except incidentFrom null and both ints at
	 * 0. Only the field initialisers for the lists and incidentFrom take effect.
	 */
	public Incident() {}
	/**
	 * Stores each argument in its field; startTime goes to start, endTime to end, rootCause to
	 * root and probableRootCause to probableRoot. Watch the order: anomalous and alertCount come
	 * before version, graph and ip. rcastatus is not a parameter, so it stays null, and the lists
	 * keep their empty initial values.
	 */
	public Incident(String id, String status, String incidentType, String startTime, String endTime, String rootCause, String probableRootCause,
			String server, String tier, String allProbableRootCauses, int anomalous, int alertCount, String version,
			String graph, String ip) {
		super();
		this.id = id;
		this.status = status;
		this.incidentType = incidentType;
		this.start = startTime;
		this.end = endTime;
		this.root = rootCause;
		this.probableRoot = probableRootCause;
		this.server = server;
		this.tier = tier;
		this.allProbableRootCauses = allProbableRootCauses;
		this.anomalous = anomalous;
		this.alertCount = alertCount;
		this.version = version;
		this.graph = graph;
		this.ip = ip;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIncidentType() {
		return incidentType;
	}
	public void setIncidentType(String incidentType) {
		this.incidentType = incidentType;
	}
	/**
	 * Reads the same field as getStart; setStartTime and setStart write it too.
	 */
	public String getStartTime() {
		return start;
	}
	public void setStartTime(String startTime) {
		this.start = startTime;
	}
	public String getEndTime() {
		return end;
	}
	public void setEndTime(String endTime) {
		this.end = endTime;
	}
	/**
	 * Shares the field root with getRoot and setRoot.
	 */
	public String getRootCause() {
		return root;
	}
	public void setRootCause(String rootCause) {
		this.root = rootCause;
	}
	/**
	 * Shares the field probableRoot with getProbableRoot and setProbableRoot.
	 */
	public String getProbableRootCause() {
		return probableRoot;
	}
	public void setProbableRootCause(String probableRootCause) {
		this.probableRoot = probableRootCause;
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
	public String getAllProbableRootCauses() {
		return allProbableRootCauses;
	}
	public void setAllProbableRootCauses(String allProbableRootCauses) {
		this.allProbableRootCauses = allProbableRootCauses;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getRoot() {
		return root;
	}
	public void setRoot(String root) {
		this.root = root;
	}
	public String getProbableRoot() {
		return probableRoot;
	}
	public void setProbableRoot(String probableRoot) {
		this.probableRoot = probableRoot;
	}
	public int getAnomalous() {
		return anomalous;
	}
	public void setAnomalous(int anomalous) {
		this.anomalous = anomalous;
	}
	public int getAlertCount() {
		return alertCount;
	}
	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}
	public ArrayList<Incident> getServerIncident() {
		return serverIncident;
	}
	public void setServerIncident(ArrayList<Incident> serverIncident) {
		this.serverIncident = serverIncident;
	}
	public List<String> getTags() {
		return tags;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getGraph() {
		return graph;
	}
	public void setGraph(String graph) {
		this.graph = graph;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	/**
	 * Although declared down among the accessors, it is initialised like the other list fields, so
	 * it is empty, not null, on every new instance.
	 */
	List<String> userSpecifiedRoots= new ArrayList<String>();
	public List<String> getUserSpecifiedRoots() {
		return userSpecifiedRoots;
	}
	public void setUserSpecifiedRoots(List<String> userSpecifiedRoots) {
		this.userSpecifiedRoots = userSpecifiedRoots;
	}
	public String getIncidentFrom() {
		return incidentFrom;
	}
	public void setIncidentFrom(String incidentFrom) {
		this.incidentFrom = incidentFrom;
	}
	/**
	 * Starts empty like the other lists; the setter replaces the reference rather than copying.
	 */
	List<String> systemGeneratedRoots = new ArrayList<String>();
	public List<String> getSystemGeneratedRoots() {
		return systemGeneratedRoots;
	}
	public void setSystemGeneratedRoots(List<String> systemGeneratedRoots) {
		this.systemGeneratedRoots = systemGeneratedRoots;
	}
	public String getRcastatus() {
		return rcastatus;
	}
	public void setRcastatus(String rcastatus) {
		this.rcastatus = rcastatus;
	}
	
}
