package database;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

import com.google.gson.JsonArray;

import schema.Alert;
import schema.AnalysisSummary;
import schema.AutoSMC;
import schema.DistinctAlertData;
import schema.DistinctIncidentData;
import schema.EmailFilter;
import schema.FilterRequest;
import schema.Incident;
import schema.IpRca;
import schema.LogPageInfo;
import schema.LogResponse;
import schema.ManualThreshold;
import schema.Metric;
import schema.MetricCorrelation;
import schema.OutlierReq;
import schema.PriorityIncidents;
import schema.RcaSummary;
import schema.RcaSummaryRequest;
import schema.RegExp;
import schema.RequestMetaInfo;
import schema.RootCause;
import schema.StatsSummaryRequest;
import schema.StatsSummaryRequestv1;
import schema.SuggestedSMC;
import schema.TxnFlow;
import schema.txnlist;

/**
 * The data layer over PostgreSQL and the files and servers named in Constants. Each endpoint builds
 * one named after itself.
 */
public class DbConnect {
	private static final Logger logger = Logger.getLogger(DbConnect.class);
	String apiName;

	public DbConnect(String apiName) {
		this.apiName = apiName;
		logger.info("API called: " + apiName);
	}

	Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://" + Constants.dbName, Constants.userName, Constants.passWord);
	}

	/** A key/value file into a map; lines without the separator are skipped. */
	public HashMap<String, String> extractProperties(String path, String separator) {
		HashMap<String, String> map = new HashMap<>();
		try (BufferedReader br = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = br.readLine()) != null) {
				int i = line.indexOf(separator);
				if (i > 0 && !line.trim().startsWith("#")) {
					map.put(line.substring(0, i).trim(), line.substring(i + separator.length()).trim());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	public ArrayList<Incident> getIncident(String startTime, String endTime) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getIncidentTier(String startTime, String endTime) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Alert> getAlert(String startTime, String endTime) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Alert> getAlert(String id) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getIncidentbyID(String id) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getIncidentbyID(ArrayList<String> ids) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getIncidentbyAlertID(ArrayList<String> alertIds) {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashMap<String, ArrayList<String>> getIncidentbyAlertID_tr(ArrayList<String> alertIds, ArrayList<String> tr) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getIncidentData(int limit, int offset) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getAllProbableRootCause(String incidentId) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getIncidentsbyIncidentType(String type, String tier, String startTime, String endTime) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getActiveIncident(int limit, int offset, String anomalousList, String domainPattern) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getCompletedIncident(int limit, int offset, String anomalousList, String domainPattern) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<IpRca> getIpRcabyID(ArrayList<String> tierIncidentIds) {
		throw new UnsupportedOperationException("not yet written");
	}

	public AnalysisSummary getIncidentSummary(String id) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<RootCause> getRootTierAnalysis(String startTime, String endTime) {
		throw new UnsupportedOperationException("not yet written");
	}

	public RcaSummary getRcaSummary(RcaSummaryRequest request) {
		throw new UnsupportedOperationException("not yet written");
	}

	public DistinctAlertData getDistinctAlertData(String startTime, String endTime, String version) {
		throw new UnsupportedOperationException("not yet written");
	}

	public DistinctIncidentData getDistinctIncidentData(String startTime, String endTime, String version) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String getAlertFilterCount(FilterRequest request) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Alert> getAlertFilterData(FilterRequest request) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String getIncidentFilterCount(FilterRequest request) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Incident> getIncidentFilterData(FilterRequest request) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean insertCustomAlert(String alertid, String alerttype, String status, String vector, String machine, String group,
			String graph, String severity, String preseverity, String alertTime, String alertValue, String threshold,
			String alertMessage, String rName, String anomalous, String incidentid, String version, String rcaflag, String incidentStatus) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean deleteCustomAlert(String id, String status, String server, String alerttime, String incidentid, String ip) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean updateIncidentRCA(String id, String graph, String primaryCause) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean updateRootCauseByMd5(String incidentType, String graph, String primaryCause) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean analyzedRootcause(String id, String[] roots) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String addIncidentTags(String id, ArrayList<String> tags) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String updateIncidentTags(String id, String[] tags) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String writePriorityIncidents(ArrayList<PriorityIncidents> incidents) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String updatePriorityIncidents(ArrayList<PriorityIncidents> incidents) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<PriorityIncidents> getDetailedPriorityIncidents(String fromRange, String toRange) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<PriorityIncidents> getIncidentsInfoByTime(String fromTime, String toTime) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean updateManualSMC(String metricA, String metricB, String metricAid, String metricBid, String forCorr, String backCorr) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean updateAutoSMC(String metricA, String metricB, String metricAid, String metricBid, String aCount, String bCount, String abCount) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<AutoSMC> getAutoSMC() {
		throw new UnsupportedOperationException("not yet written");
	}

	public String writeSuggestedSMCByDate(ArrayList<SuggestedSMC> suggestions) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<SuggestedSMC> getSuggestedSMC() {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<String> getSuggestedSMCDates() {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<SuggestedSMC> getSuggestedSMC(String createdDate) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean updateSuggestedSMCbyId(String metricAid, String metricBid, String visible) {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashMap<String, HashMap<String, Double>> getGroupCorrelationId(String groupId1, String groupId2) {
		throw new UnsupportedOperationException("not yet written");
	}

	public MetricCorrelation getMetricCorrelationId(String metricA, String metricB) {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashMap<String, Double> getForMetricCorrelationId(String metric) {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashMap<String, Double> getBackMetricCorrelationId(String metric) {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashSet<String> getBackCorrMetricesIds(String metric) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<Metric> getBottomUpMetricDependencies(HashSet<String> metrics) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean updateManualThreshold(String topology, String graphName, String graphId, String groupName, String groupId, String threshold) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ManualThreshold getMetricThreshold(String topology, String groupId, String graphId) {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashSet<String> getRules(String fromTime, String toTime) {
		throw new UnsupportedOperationException("not yet written");
	}

	public LinkedHashMap<String, Integer> getruleCount(String fromTime, String toTime, String ruleName, int timeWindow, String pattern) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<RegExp> getRules(String regExp) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean insertFilter(String pattern, String type, String time, String flag) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean updateFilter(String pattern, String type, String patternPrev, String typePrev, String time, String flag) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<HashMap<String, String>> getpatternwithtype() {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean deletePattern(String pattern, String type) {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean insertEmails(String pattern, int severity, String flag, String[] toList, String[] ccList) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String updateEmails(String pattern, int severity, String flag, String[] toList, String[] ccList, String patternPrev, int severityPrev, String flagPrev) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<EmailFilter> fetchEmailFilters() {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean deleteEmailFilter(String pattern, int severity, String flag) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String deleteEmail(String pattern, int severity, String flag, String toMail, String ccMail) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<txnlist> geTransactionlist() {
		throw new UnsupportedOperationException("not yet written");
	}

	public boolean txnUpdate(ArrayList<txnlist> list) {
		throw new UnsupportedOperationException("not yet written");
	}

	public int getanomlouscount(String btname, String fromTime, String toTime) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<HashMap<String, Object>> getanomaloustxndata(String btname, Long timestamp) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<TxnFlow> getAllTxnGraph() {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashMap<String, ArrayList<Integer>> findOutlier(String graphName, LinkedHashMap<String, List<Double>> values, int dSupport, int vSupport, double dataPerc) {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashMap<String, ArrayList<Integer>> findOutlier(OutlierReq request) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String getJsonData(RequestMetaInfo request) {
		throw new UnsupportedOperationException("not yet written");
	}

	public JsonArray getExceptionStatsSummary(StatsSummaryRequest request, String url) {
		throw new UnsupportedOperationException("not yet written");
	}

	public JsonArray getHotspotStatsSummary(StatsSummaryRequest request, String url) {
		throw new UnsupportedOperationException("not yet written");
	}

	public JsonArray getDetailedExceptionStatsSummary(String testRun, String machineIP, String tierName, String serverName, String exceptionName,
			String exceptionClassId, String throwingMethodId, String throwingClassId, String startTime, String endTime, String url) {
		throw new UnsupportedOperationException("not yet written");
	}

	public JsonArray getDetailedHotspotStatsSummary(String testRun, String machineIP, String tierID, String serverID, String appID,
			String threadID, String hsTimeInMs, String hsDurationInMs, String instanceType, String url) {
		throw new UnsupportedOperationException("not yet written");
	}

	public JsonArray getExceptionStatsSummaryv1(StatsSummaryRequestv1 request, String url) {
		throw new UnsupportedOperationException("not yet written");
	}

	public JsonArray getHotspotStatsSummaryv1(StatsSummaryRequestv1 request, String url) {
		throw new UnsupportedOperationException("not yet written");
	}

	public JsonArray getDetailedExceptionStatsSummaryv1(String testRun, String machineIP, String tierName, String serverName, String exceptionName,
			String exceptionClassId, String throwingMethodId, String throwingClassId, String startTime, String endTime, String url, String incidentId) {
		throw new UnsupportedOperationException("not yet written");
	}

	public JsonArray getDetailedHotspotStatsSummaryv1(String testRun, String machineIP, String tierID, String serverID, String appID,
			String threadID, String hsTimeInMs, String hsDurationInMs, String instanceType, String url, String incidentId,
			String threadName, String tierName, String serverName) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<HashMap<String, String>> getNVSessionDetails(String sessionId) {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashMap<Integer, LogPageInfo> getPageStatus(ArrayList<Integer> pages, String sessionId) {
		throw new UnsupportedOperationException("not yet written");
	}

	public LogResponse readLogFile(String sessionId, int pageId) {
		throw new UnsupportedOperationException("not yet written");
	}

	public String cancelThread(String sessionId, int pageId) {
		throw new UnsupportedOperationException("not yet written");
	}

	public HashMap<Integer, LogPageInfo> logAnalyzerData(String sessionId) {
		throw new UnsupportedOperationException("not yet written");
	}

	public ArrayList<HashMap<String, String>> getEventLogs(String serverIp, String timestamp) {
		throw new UnsupportedOperationException("not yet written");
	}
}
