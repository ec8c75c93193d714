/*
 * Serves the data needs of the REST endpoints. It runs parameterised SQL against PostgreSQL
 * through query and update, maps rows into schema objects, builds where clauses from filter
 * requests, computes IQR-based outliers in memory, and forwards HTTP requests to monitoring
 * servers. Each database call opens and closes its own JDBC connection. SQL failures are logged
 * under apiName and come back as an empty or partial list, or as -1, rather than as exceptions.
 * Incidents whose id starts with T are returned together with their child server incidents.
 */
package database;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.lang.reflect.Field;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

import javax.ws.rs.BadRequestException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import schema.Alert;
import schema.AlertCountParams;
import schema.AnalysisSummary;
import schema.AutoSMC;
import schema.CountAlert;
import schema.DistinctAlertData;
import schema.DistinctIncidentData;
import schema.EmailFilter;
import schema.FilterRequest;
import schema.FilterRequestDetails;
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
	/**
	 * Prefixes every logged error, so a failure can be traced to the endpoint that built this
	 * instance.
	 */
	String apiName;

	public DbConnect(String apiName) {
		this.apiName = apiName;
		logger.info("API called: " + apiName);
	}

	Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://" + Constants.dbName, Constants.userName, Constants.passWord);
	}

	/**
	 * Maps the current result-set row to one element. query calls it once per row. Several callers
	 * use it only to fill their own maps and ignore the list that query returns.
	 */
	interface Row<T> {
		T map(ResultSet rs) throws SQLException;
	}

	/** Binds each value as a parameter; a String[] or Integer[] becomes an SQL array. */
	private PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
		// JDBC parameters are 1-based, hence i + 1. Apart from the two array types, every value
		// goes through setObject, so the driver picks the SQL type from the Java type. That is why
		// the SQL casts text arguments with ::timestamp, ::date and similar.
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			if (p instanceof String[] || p instanceof Integer[]) {
				p = c.createArrayOf(p instanceof String[] ? "text" : "integer", (Object[]) p);
			}
			ps.setObject(i + 1, p);
		}
		return ps;
	}

	<T> ArrayList<T> query(String sql, Row<T> row, Object... params) {
		// Rows are mapped in result order. If the statement or the mapper throws SQLException, the
		// error is logged and the rows mapped so far are returned, so an empty list can mean
		// either no rows or a failure.
		ArrayList<T> list = new ArrayList<>();
		try (Connection c = connect(); PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				list.add(row.map(rs));
			}
		} catch (SQLException e) {
			logger.error(apiName + ": " + e.getMessage(), e);
		}
		return list;
	}

	/** The rows changed, or -1 when the statement failed. */
	int update(String sql, Object... params) {
		// Callers compare with == 1 for single-row inserts and upserts, and with > 0 for updates
		// and deletes. A failure's -1 makes both tests false.
		try (Connection c = connect(); PreparedStatement ps = prepare(c, sql, params)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error(apiName + ": " + e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * A SQL NULL array becomes an empty, modifiable list. The cast to String[] holds only for text
	 * array columns.
	 */
	private static List<String> list(java.sql.Array array) throws SQLException {
		return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList((String[]) array.getArray()));
	}

	/**
	 * Reads columns by name, so the query must select all incident columns (select *). The three
	 * array columns go through list, so a NULL array reads as an empty list.
	 */
	private Incident toIncident(ResultSet rs) throws SQLException {
		Incident i = new Incident(rs.getString("id"), rs.getString("status"), rs.getString("incidenttype"), rs.getString("starttime"),
				rs.getString("endtime"), rs.getString("rootcause"), rs.getString("probablerootcause"), rs.getString("server"),
				rs.getString("tier"), rs.getString("allprobablerootcauses"), rs.getInt("anomalous"), rs.getInt("alertcount"),
				rs.getString("version"), rs.getString("graph"), rs.getString("ip"));
		i.setRcastatus(rs.getString("rcastatus"));
		i.setTags(list(rs.getArray("tags")));
		i.setUserSpecifiedRoots(list(rs.getArray("userspecifiedroots")));
		i.setSystemGeneratedRoots(list(rs.getArray("systemgeneratedroots")));
		if ("active".equals(i.getStatus())) {
			i.setIncidentFrom("active");
		}
		return i;
	}

	/**
	 * Sets every public field of Alert from the column of the same name, as text. If a field has
	 * no matching column, getString throws SQLException, which query logs. An
	 * IllegalAccessException becomes IllegalStateException, which escapes query because query
	 * catches only SQLException.
	 */
	private Alert toAlert(ResultSet rs) throws SQLException {
		Alert a = new Alert();
		try {
			for (Field f : Alert.class.getFields()) {
				f.set(a, rs.getString(f.getName()));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return a;
	}

	/** Incidents of a query over the incidents table, each tier incident with its server incidents. */
	ArrayList<Incident> incidents(String sql, Object... params) {
		// Runs one extra query per tier incident to attach the incidents whose parentid is its id,
		// newest first. The children are not expanded further.
		ArrayList<Incident> list = query(sql, this::toIncident, params);
		for (Incident i : list) {
			if (i.getId().startsWith("T")) {
				i.setServerIncident(query("select * from incidents where parentid = ? order by starttime desc", this::toIncident, i.getId()));
			}
		}
		return list;
	}

	/** A key/value file into a map; lines without the separator are skipped. */
	public HashMap<String, String> extractProperties(String path, String separator) {
		HashMap<String, String> map = new HashMap<>();
		try (BufferedReader br = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = br.readLine()) != null) {
				int i = line.indexOf(separator);
				// i > 0 also skips lines that begin with the separator, which would give an empty
				// key. Only the first separator splits, so "a=b=c" with "=" gives key "a" and
				// value "b=c".
				if (i > 0 && !line.trim().startsWith("#")) {
					map.put(line.substring(0, i).trim(), line.substring(i + separator.length()).trim());
				}
			}
		} catch (IOException e) {
			// A missing or unreadable file yields whatever entries were read before the failure,
			// possibly none.
			e.printStackTrace();
		}
		return map;
	}

	public ArrayList<Incident> getIncident(String startTime, String endTime) {
		// Both bounds are inclusive. The strings are cast to timestamp by PostgreSQL, so a
		// malformed time fails the query and, through query, yields an empty list.
		return incidents("select * from incidents where starttime between ?::timestamp and ?::timestamp order by starttime desc", startTime, endTime);
	}

	public ArrayList<Incident> getIncidentTier(String startTime, String endTime) {
		ArrayList<Incident> list = getIncident(startTime, endTime);
		for (Incident i : list) {
			// Overwrites tier with the tier and rcastatus joined by "|$". For example, tier "web"
			// with rcastatus "100" becomes "web|$100"; a null status gives "web|$null".
			i.setTier(i.getTier() + "|$" + i.getRcastatus());
		}
		return list;
	}

	public ArrayList<Alert> getAlert(String startTime, String endTime) {
		return query("select * from alerts where alerttime between ?::timestamp and ?::timestamp order by alerttime desc", this::toAlert, startTime, endTime);
	}

	public ArrayList<Alert> getAlert(String id) {
		return query("select * from alerts where id = ? order by alerttime desc", this::toAlert, id);
	}

	public ArrayList<Incident> getIncidentbyID(String id) {
		return incidents("select * from incidents where id = ?", id);
	}

	public ArrayList<Incident> getIncidentbyID(ArrayList<String> ids) {
		// The cast to Object makes the array a single varargs element. Passed as String[], it
		// would be spread into separate parameters. prepare then turns it into a text[] for
		// any(?).
		return incidents("select * from incidents where id = any(?) order by starttime desc", (Object) ids.toArray(new String[0]));
	}

	public ArrayList<Incident> getIncidentbyAlertID(ArrayList<String> alertIds) {
		return incidents("select * from incidents where id in (select incidentid from alerts where id = any(?)) order by starttime desc",
				(Object) alertIds.toArray(new String[0]));
	}

	public HashMap<String, ArrayList<String>> getIncidentbyAlertID_tr(ArrayList<String> alertIds, ArrayList<String> tr) {
		// The tier array is bound twice because the SQL uses it in two separate placeholders.
		String[] tiers = tr.toArray(new String[0]);
		HashMap<String, ArrayList<String>> map = new HashMap<>();
		// An empty tier list makes cardinality 0, which switches the tier test off. A tier is the
		// part of vector before the first '>'. The result maps each incident id to its matching
		// alert ids; the mapper's boolean return is ignored.
		query("select distinct incidentid, id from alerts where id = any(?) and (cardinality(?::text[]) = 0 or split_part(vector, '>', 1) = any(?))",
				rs -> map.computeIfAbsent(rs.getString(1), k -> new ArrayList<>()).add(rs.getString(2)), alertIds.toArray(new String[0]), tiers, tiers);
		return map;
	}

	public ArrayList<Incident> getIncidentData(int limit, int offset) {
		return incidents("select * from incidents order by starttime desc limit ? offset ?", limit, offset);
	}

	public ArrayList<Incident> getAllProbableRootCause(String incidentId) {
		return getIncidentbyID(incidentId);
	}

	public ArrayList<Incident> getIncidentsbyIncidentType(String type, String tier, String startTime, String endTime) {
		return incidents("select * from incidents where incidenttype = ? and tier = ? and starttime between ?::timestamp and ?::timestamp order by starttime desc",
				type, tier, startTime, endTime);
	}

	public ArrayList<Incident> getActiveIncident(int limit, int offset, String anomalousList, String domainPattern) {
		return incidentsByStatus("active", limit, offset, anomalousList, domainPattern);
	}

	public ArrayList<Incident> getCompletedIncident(int limit, int offset, String anomalousList, String domainPattern) {
		return incidentsByStatus("completed", limit, offset, anomalousList, domainPattern);
	}

	public ArrayList<IpRca> getIpRcabyID(ArrayList<String> tierIncidentIds) {
		// A LinkedHashMap keeps the tier ids in the order the query sorts them. The left join
		// gives a tier with no children one row whose server columns are null, so it still
		// appears, with empty lists.
		LinkedHashMap<String, IpRca> map = new LinkedHashMap<>();
		query("select t.id, t.tier, s.id, s.anomalous, s.rcastatus from incidents t left join incidents s on s.parentid = t.id where t.id = any(?) order by t.id, s.id",
				rs -> {
					IpRca ip = map.computeIfAbsent(rs.getString(1), k -> new IpRca());
					ip.setIprcakey(rs.getString(1));
					ip.setTier(rs.getString(2));
					String server = rs.getString(3);
					// A child whose rcastatus is not "100" counts as pending. Finished children
					// split on anomalous: for example, rcastatus "100" with anomalous 0 goes to
					// the non-anomalous list.
					if (server != null) {
						(!"100".equals(rs.getString(5)) ? ip.getPending_ids()
								: rs.getInt(4) == 1 ? ip.getAnomalous_serverids() : ip.getNonanomalous_serverids()).add(server);
					}
					return ip;
				}, (Object) tierIncidentIds.toArray(new String[0]));
		return new ArrayList<>(map.values());
	}

	/** A where clause and its parameters, built condition by condition. */
	static class Where {
		/**
		 * Starting from "where true" lets every condition be prefixed with " and ". params follow
		 * placeholder order, so a caller must put no other placeholders before the clause, or must
		 * bind them first.
		 */
		final StringBuilder sql = new StringBuilder(" where true");
		final ArrayList<Object> params = new ArrayList<>();

		/**
		 * values must be given in the order of the condition's placeholders.
		 */
		Where and(String condition, Object... values) {
			sql.append(" and ").append(condition);
			params.addAll(Arrays.asList(values));
			return this;
		}

		/** Bounds the column by each time that is given and not NA. */
		Where range(String column, String from, String to) {
			// A null, empty or "NA" bound is left out, and both bounds are inclusive. For example,
			// from "NA" and to "2020-01-01 00:00:00" add only the upper bound.
			if (from != null && !from.isEmpty() && !"NA".equals(from)) {
				and(column + " >= ?::timestamp", from);
			}
			if (to != null && !to.isEmpty() && !"NA".equals(to)) {
				and(column + " <= ?::timestamp", to);
			}
			return this;
		}
	}

	/** Counts over the incidents that the where clause selects. */
	private HashMap<String, Long> incidentCounts(Where w) {
		// Computes every count in one statement over the CTE m. The sub-selects join to m, so only
		// the selected incidents' alerts and queue entries count. An incident with several queue
		// entries counts once per entry.
		HashMap<String, Long> counts = new HashMap<>();
		// count(*) filter with cardinality alone would skip NULL arrays, so unverified coalesces
		// them to 0. The sums coalesce to 0 on an empty set, so parseLong never sees null. Column
		// aliases become the map keys through toMap.
		query("with m as (select * from incidents" + w.sql + ") select count(*) filter (where status = 'completed') completed, "
				+ "count(*) filter (where status = 'active') active, count(*) filter (where id like 'T%') tier, count(*) filter (where id like 'S%') server, "
				+ "count(*) filter (where id like 'A%') app, count(*) filter (where cardinality(userspecifiedroots) > 0) verified, "
				+ "count(*) filter (where coalesce(cardinality(userspecifiedroots), 0) = 0) unverified, "
				+ "coalesce(sum(rcaduration), 0) duration, coalesce(sum(analyzedmetriccount), 0) metrics, "
				+ "(select count(*) from alerts join m on alerts.incidentid = m.id where m.status = 'active') activealerts, "
				+ "(select count(*) from priority_incidents p join m on p.incidentid = m.id where processingstatus = 0) queued, "
				+ "(select count(*) from priority_incidents p join m on p.incidentid = m.id where processingstatus = 1) inprocess, "
				+ "(select count(*) from priority_incidents p join m on p.incidentid = m.id where processingstatus = 2) processed from m", this::toMap,
				w.params.toArray()).forEach(row -> row.forEach((column, count) -> counts.put(column, Long.parseLong(count))));
		return counts;
	}

	/** Adds column k of each row within the range (and of the version, when given) to sets[k]; the last column is a text array of tags. */
	@SafeVarargs
	private final void distinct(String sql, String timeColumn, String versionColumn, String startTime, String endTime, String version, HashSet<String>... sets) {
		// The version condition is added only when a version is given. The range bounds the given
		// time column as in Where.range.
		Where w = new Where().range(timeColumn, startTime, endTime);
		if (version != null && !version.isEmpty()) {
			w.and(versionColumn + " = ?", version);
		}
		// The select list must have exactly sets.length columns, with a text array last. For
		// example, with 13 sets, columns 1 to 12 feed sets 0 to 11, and the array in column 13 is
		// merged into set 12.
		query(sql + w.sql, rs -> {
			for (int k = 0; k < sets.length - 1; k++) {
				if (rs.getString(k + 1) != null) {
					sets[k].add(rs.getString(k + 1));
				}
			}
			// NULL values in the scalar columns are skipped. The mapper returns the boolean from
			// addAll only because Row must return a value.
			return sets[sets.length - 1].addAll(list(rs.getArray(sets.length)));
		}, w.params.toArray());
	}

	public DistinctAlertData getDistinctAlertData(String startTime, String endTime, String version) {
		DistinctAlertData d = new DistinctAlertData();
		// Tier and server are the first and second '>'-separated parts of vector. Tags come from
		// the alert's incident through a correlated sub-select.
		distinct("select split_part(vector, '>', 1), split_part(vector, '>', 2), rulename, alertmessage, machineid, severity, anomalous, rcaflag, "
				+ "alerttype, status, incidentid, id, (select tags from incidents where incidents.id = alerts.incidentid) from alerts", "alerttime", "version",
				startTime, endTime, version, d.getTiers(), d.getServers(), d.getRuleNames(), d.getAlertmessages(), d.getDomains(), d.getSeverities(),
				d.getAnomalousflags(), d.getRcaflags(), d.getAlertTypes(), d.getStatuses(), d.getIncidentids(), d.getAlertids(), d.getIncidenttags());
		return d;
	}

	public DistinctIncidentData getDistinctIncidentData(String startTime, String endTime, String version) {
		DistinctIncidentData d = new DistinctIncidentData();
		// The left join keeps incidents that have no alerts. Their alert columns are NULL and are
		// skipped by distinct.
		distinct("select i.tier, i.server, a.rulename, a.alertmessage, i.ip, a.severity, i.anomalous, a.rcaflag, a.alerttype, i.status, i.id, a.id, i.tags "
				+ "from incidents i left join alerts a on a.incidentid = i.id", "i.starttime", "i.version", startTime, endTime, version,
				d.getTiers(), d.getServers(), d.getRuleNames(), d.getAlertmessages(), d.getDomains(), d.getSeverities(), d.getAnomalousflags(),
				d.getRcaflags(), d.getAlertTypes(), d.getStatuses(), d.getIncidentids(), d.getAlertids(), d.getIncidenttags());
		return d;
	}

	/**
	 * Only these operators are ever spliced into the SQL text. Filter values are always bound as
	 * parameters.
	 */
	private static final List<String> MATCH_OPERATORS = Arrays.asList("~", "~*", "!~", "!~*", "=", "!=");
	/** Each filter field with its expression over alerts and over incidents; null: an incident matches through its alerts. */
	private static final String[][] FILTER_FIELDS = { { "split_part(vector, '>', 1)", "tier" }, { "split_part(vector, '>', 2)", "server" },
			{ "rulename", null }, { "alertmessage", null }, { "machineid", "ip" }, { "severity", null }, { "incidentid", "id" }, { "id", null },
			{ "tag", "tag" }, { "rcaflag", null }, { "anomalous", "anomalous::text" }, { "alerttype", null }, { "status", "status" } };

	/**
	 * Accepts "and" or "or" in any case and pads it with spaces. Anything else, null included,
	 * becomes a 400 through BadRequestException. It is called even when there is a single value.
	 */
	private static String logical(String op) {
		if (op == null || !(op.equalsIgnoreCase("and") || op.equalsIgnoreCase("or"))) {
			throw new BadRequestException("logical operator must be and or or: " + op);
		}
		return " " + op + " ";
	}

	/** The where clause of a FilterRequest over alerts, or over incidents. */
	private Where filter(FilterRequest r, boolean incidents) {
		// The order of this array must match FILTER_FIELDS row for row, because both are indexed
		// by k.
		FilterRequestDetails[] details = { r.getTiers(), r.getServers(), r.getRuleNames(), r.getAlertmessages(), r.getDomains(), r.getSeverities(),
				r.getIncidentids(), r.getAlertids(), r.getTags(), r.getRcaflags(), r.getAnomalousflags(), r.getAlertTypes(), r.getStatuses() };
		ArrayList<String> conditions = new ArrayList<>();
		ArrayList<Object> values = new ArrayList<>();
		for (int k = 0; k < details.length; k++) {
			FilterRequestDetails d = details[k];
			// A field with no values adds no condition, so it does not narrow the result.
			if (d == null || d.getValues() == null || d.getValues().isEmpty()) {
				continue;
			}
			// The operator is checked before it is concatenated into the SQL.
			if (!MATCH_OPERATORS.contains(d.getValueRegexOp())) {
				throw new BadRequestException("operator not allowed: " + d.getValueRegexOp());
			}
			// Column 1 is used when filtering incidents and column 0 when filtering alerts.
			String expr = FILTER_FIELDS[k][incidents ? 1 : 0];
			// Builds one placeholder per value, joined by the field's logical operator. For
			// example, tiers [a, b] with "~" and "or" over alerts give "(split_part(vector, '>',
			// 1) ~ ? or split_part(vector, '>', 1) ~ ?)".
			String group = "(" + String.join(logical(d.getValueLogicalOp()), Collections.nCopies(d.getValues().size(),
					(expr == null ? FILTER_FIELDS[k][0] : expr) + " " + d.getValueRegexOp() + " ?")) + ")";
			if (expr == null) {
				// Uses the alert expression inside a sub-query correlated on incidents.id, so the
				// outer query must be over the table named incidents.
				group = "exists (select 1 from alerts where alerts.incidentid = incidents.id and " + group + ")";
			} else if (expr.equals("tag")) {
				// a negated operator holds for every tag, as it does for a single-valued field: no tag matches
				String not = d.getValueRegexOp().startsWith("!") ? "not " : "";
				// tag is the alias of each unnested tag. For example, "!=" with value x gives "not
				// exists (... where not (tag != ?))", which holds only when no tag equals x. Over
				// alerts, the tags are those of the alert's incident.
				group = not + (incidents ? "exists (select 1 from unnest(tags) tag where " + not + group + ")"
						: "exists (select 1 from incidents, unnest(incidents.tags) tag where incidents.id = alerts.incidentid and " + not + group + ")");
			}
			conditions.add(group);
			values.addAll(d.getValues());
		}
		Where w = new Where();
		if (!conditions.isEmpty()) {
			// The field groups are joined by querylogicalOp and wrapped in one parenthesis before
			// the time range is added with " and ". The values keep the same order.
			w.and("(" + String.join(logical(r.getQuerylogicalOp()), conditions) + ")", values.toArray());
		}
		// Incidents are bounded by starttime and alerts by alerttime.
		return w.range(incidents ? "starttime" : "alerttime", r.getStarttime(), r.getEndtime());
	}

	private static String page(FilterRequest r) {
		// -1 means no limit or no offset. The ints are concatenated directly, and 0 gives "limit
		// 0".
		return (r.getLimit() != -1 ? " limit " + r.getLimit() : "") + (r.getOffset() != -1 ? " offset " + r.getOffset() : "");
	}
	public AnalysisSummary getIncidentSummary(String id) {
		// own covers just this incident. spanned adds its children, so a tier incident with two
		// server incidents counts tier 1 and server 2.
		HashMap<String, Long> own = incidentCounts(new Where().and("id = ?", id));
		HashMap<String, Long> spanned = incidentCounts(new Where().and("(id = ? or parentid = ?)", id, id));
		AnalysisSummary summary = new AnalysisSummary();
		summary.setAutoRcaDuration(own.get("duration"));
		summary.setAnalyzedMetricCount(own.get("metrics").intValue());
		summary.setTierIncidentCount(spanned.get("tier").intValue());
		summary.setServerIncidentCount(spanned.get("server").intValue());
		return summary;
	}

	/** Per incident type: its count, and the cause saved in root_causes for its most frequent graph, else its most frequent root cause. */
	public ArrayList<RootCause> getRootTierAnalysis(String startTime, String endTime) {
		Where w = new Where().range("starttime", startTime, endTime);
		// mode() picks the most frequent rootcause and graph per type. The lateral join looks for
		// a saved cause matching the md5 of that graph; when one exists it wins through coalesce.
		// A NULL graph matches nothing. Rows are sorted by count descending, then by type.
		return query("select t, n, coalesce(r.primarycause, x.cause), r.graph from (select incidenttype t, count(*) n, mode() within group (order by rootcause) cause, "
				+ "mode() within group (order by graph) g from incidents" + w.sql + " group by incidenttype) x left join lateral (select primarycause, graph "
				+ "from root_causes where incidenttype = x.t and md5 = md5(x.g)) r on true order by n desc, t",
				rs -> new RootCause(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)), w.params.toArray());
	}

	public RcaSummary getRcaSummary(RcaSummaryRequest request) {
		// The summary covers all incidents that started in the range, whatever their status.
		HashMap<String, Long> c = incidentCounts(new Where().range("starttime", request.getStarttime(), request.getEndtime()));
		RcaSummary summary = new RcaSummary();
		summary.setOverallCompletedIncidents(c.get("completed").intValue());
		summary.setOverallActiveIncidents(c.get("active").intValue());
		summary.setOverallActiveAlerts(c.get("activealerts").intValue());
		summary.setOverallPriorRcaInQueue(c.get("queued").intValue());
		summary.setOverallPriorRcaInProcess(c.get("inprocess").intValue());
		summary.setOverallPriorRcaProcessed(c.get("processed").intValue());
		summary.setAutoRcaDuration(c.get("duration"));
		summary.setAnalyzedMetricCount(c.get("metrics").intValue());
		summary.setTierIncidents(c.get("tier").intValue());
		summary.setServerIncidents(c.get("server").intValue());
		return summary;
	}

	public String getAlertFilterCount(FilterRequest request) {
		Where w = filter(request, false);
		CountAlert count = new CountAlert();
		// count(*) gives a single row, so setId is called once, with the count as text.
		query("select count(*) from alerts" + w.sql, rs -> rs.getString(1), w.params.toArray()).forEach(count::setId);
		return new Gson().toJson(count);
	}

	public ArrayList<Alert> getAlertFilterData(FilterRequest request) {
		Where w = filter(request, false);
		// page is appended after the ordering, so the limit and offset take the newest alerts
		// first.
		return query("select * from alerts" + w.sql + " order by alerttime desc" + page(request), this::toAlert, w.params.toArray());
	}

	public String getIncidentFilterCount(FilterRequest request) {
		HashMap<String, Long> c = incidentCounts(filter(request, true));
		AlertCountParams p = new AlertCountParams();
		p.setCompletedCount(c.get("completed").intValue());
		p.setActiveCount(c.get("active").intValue());
		p.setTierIncidentId(c.get("tier").intValue());
		p.setServerIncidentId(c.get("server").intValue());
		p.setAppIncidentId(c.get("app").intValue());
		p.setVerified(c.get("verified").intValue());
		p.setUnverified(c.get("unverified").intValue());
		p.setActiveAlerts(c.get("activealerts").intValue());
		p.setPriorRcaInQueue(c.get("queued").intValue());
		p.setPriorRcaInProcess(c.get("inprocess").intValue());
		p.setPriorRcaProcessed(c.get("processed").intValue());
		return new Gson().toJson(p);
	}

	public ArrayList<Incident> getIncidentFilterData(FilterRequest request) {
		Where w = filter(request, true);
		return incidents("select * from incidents" + w.sql + " order by starttime desc" + page(request), w.params.toArray());
	}

	public boolean insertCustomAlert(String alertid, String alerttype, String status, String vector, String machine, String group,
			String graph, String severity, String preseverity, String alertTime, String alertValue, String threshold,
			String alertMessage, String rName, String anomalous, String incidentid, String version, String rcaflag, String incidentStatus) {
		// Returns true only when exactly one row is inserted. The alert time is cast server-side,
		// and a failing insert returns -1, which gives false.
		return update("insert into alerts (id, alerttype, status, vector, machineid, groupname, graphname, severity, preseverity, alerttime, alertvalue, "
				+ "threshold, alertmessage, rulename, anomalous, incidentid, version, rcaflag, incidentstatus) "
				+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?::timestamp, ?, ?, ?, ?, ?, ?, ?, ?, ?)", alertid, alerttype, status, vector, machine, group,
				graph, severity, preseverity, alertTime, alertValue, threshold, alertMessage, rName, anomalous, incidentid, version, rcaflag, incidentStatus) == 1;
	}

	/** server is the second part of the alert's vector, ip its machine id. */
	public boolean deleteCustomAlert(String id, String status, String server, String alerttime, String incidentid, String ip) {
		// All six values must match. The time is compared exactly after the cast, and every
		// matching row is deleted.
		return update("delete from alerts where id = ? and status = ? and split_part(vector, '>', 2) = ? and alerttime = ?::timestamp and incidentid = ? and machineid = ?",
				id, status, server, alerttime, incidentid, ip) > 0;
	}

	public boolean updateIncidentRCA(String id, String graph, String primaryCause) {
		// Replaces the graph and root cause only; the other fields are left as they are.
		return update("update incidents set graph = ?, rootcause = ? where id = ?", graph, primaryCause, id) > 0;
	}

	public boolean updateRootCauseByMd5(String incidentType, String graph, String primaryCause) {
		// The graph is bound twice: once hashed into the key, once stored. An upsert touches one
		// row whether it inserts or updates, so both cases give true.
		return update("insert into root_causes (incidenttype, md5, graph, primarycause) values (?, md5(?), ?, ?) "
				+ "on conflict (incidenttype, md5) do update set primarycause = excluded.primarycause", incidentType, graph, graph, primaryCause) == 1;
	}

	public boolean analyzedRootcause(String id, String[] roots) {
		// prepare turns roots into a text[] that replaces the stored list.
		return update("update incidents set userspecifiedroots = ? where id = ?", roots, id) > 0;
	}

	public String addIncidentTags(String id, ArrayList<String> tags) {
		// Appends only tags not already present, with duplicates in the input removed. coalesce
		// treats a NULL tag array as empty for that check. n counts matched incidents even when
		// nothing new was added, and is -1 on failure.
		int n = update("update incidents set tags = tags || array(select distinct t from unnest(?::text[]) t where t <> all(coalesce(tags, '{}'))) where id = ?",
				tags.toArray(new String[0]), id);
		return "tags added to " + n + " incident(s)";
	}

	public String updateIncidentTags(String id, String[] tags) {
		// The count in the message is -1 when the update fails.
		return "tags replaced on " + update("update incidents set tags = ? where id = ?", tags, id) + " incident(s)";
	}

	/** Queues each incident unless it is already queued (processing status 0). */
	public String writePriorityIncidents(ArrayList<PriorityIncidents> incidents) {
		int n = 0;
		for (PriorityIncidents p : incidents) {
			// The incident id is bound twice. A pending entry makes the select yield no row, so
			// nothing is inserted; entries with status 1 or 2 do not block a new one. max(0, …)
			// keeps a failure's -1 out of the total.
			n += Math.max(0, update("insert into priority_incidents (incidentid, machineid) select ?, ? "
					+ "where not exists (select 1 from priority_incidents where incidentid = ? and processingstatus = 0)",
					p.getIncidentId(), p.getMachineId(), p.getIncidentId()));
		}
		return n + " incident(s) queued";
	}

	public String updatePriorityIncidents(ArrayList<PriorityIncidents> incidents) {
		int n = 0;
		for (PriorityIncidents p : incidents) {
			// Only the newest entry (highest seq) of each incident changes. Failures add 0.
			n += Math.max(0, update("update priority_incidents set processingstatus = ? where seq = (select max(seq) from priority_incidents where incidentid = ?)",
					p.getProcessingStatus(), p.getIncidentId()));
		}
		return n + " queue entries updated";
	}

	private PriorityIncidents toPriorityIncident(ResultSet rs) throws SQLException {
		PriorityIncidents p = new PriorityIncidents();
		p.setIncidentId(rs.getString("incidentid"));
		p.setMachineId(rs.getString("machineid"));
		p.setProcessingStatus(rs.getInt("processingstatus"));
		p.setCreatedTime(rs.getString("createdtime"));
		return p;
	}

	private ArrayList<PriorityIncidents> priorityIncidents(String sql, Object... params) {
		ArrayList<PriorityIncidents> list = query(sql, this::toPriorityIncident, params);
		for (PriorityIncidents p : list) {
			// Attaches the incident with a further query per entry; a tier incident comes with its
			// children. When no incident is found, setIncident is not called.
			getIncidentbyID(p.getIncidentId()).forEach(p::setIncident);
		}
		return list;
	}
	/** Queue positions fromRange..toRange, 1-based, oldest first. */
	public ArrayList<PriorityIncidents> getDetailedPriorityIncidents(String fromRange, String toRange) {
		// Non-numeric text throws NumberFormatException out of the method.
		int from = Integer.parseInt(fromRange.trim());
		int to = Integer.parseInt(toRange.trim());
		// For example, "3" to "5" gives offset 2 and limit 3. to below from gives limit 0, so
		// nothing is returned.
		return priorityIncidents("select * from priority_incidents order by seq offset ? limit ?", from - 1, Math.max(0, to - from + 1));
	}

	public ArrayList<PriorityIncidents> getIncidentsInfoByTime(String fromTime, String toTime) {
		// Both bounds are inclusive. Entries come back in queue order and get their incidents as
		// above.
		return priorityIncidents("select * from priority_incidents where createdtime between ?::timestamp and ?::timestamp order by seq", fromTime, toTime);
	}

	public boolean updateManualSMC(String metricA, String metricB, String metricAid, String metricBid, String forCorr, String backCorr) {
		// Values bind positionally as ids, then names, then the two correlations, so the parameter
		// order differs from the method signature. The correlations are cast from text to float,
		// and the upsert is keyed by the id pair.
		return update("insert into manual_smc values (?, ?, ?, ?, ?::float, ?::float) on conflict (metricaid, metricbid) do update set "
				+ "metricaname = excluded.metricaname, metricbname = excluded.metricbname, forcorr = excluded.forcorr, backcorr = excluded.backcorr",
				metricAid, metricBid, metricA, metricB, forCorr, backCorr) == 1;
	}

	/** Sets the counted pair; an existing pair keeps its former counts as prev counts. */
	public boolean updateAutoSMC(String metricA, String metricB, String metricAid, String metricBid, String aCount, String bCount, String abCount) {
		// The counts are cast from text to int. In ON CONFLICT DO UPDATE, auto_smc.* reads the row
		// as it was before the update, so the prev columns receive the old counts.
		return update("insert into auto_smc (metricaid, metricbid, metricaname, metricbname, acount, bcount, abcount) values (?, ?, ?, ?, ?::int, ?::int, ?::int) "
				+ "on conflict (metricaid, metricbid) do update set metricaname = excluded.metricaname, metricbname = excluded.metricbname, "
				+ "prevacount = auto_smc.acount, prevbcount = auto_smc.bcount, prevabcount = auto_smc.abcount, "
				+ "acount = excluded.acount, bcount = excluded.bcount, abcount = excluded.abcount",
				metricAid, metricBid, metricA, metricB, aCount, bCount, abCount) == 1;
	}

	public ArrayList<AutoSMC> getAutoSMC() {
		// getInt reads SQL NULL as 0, so counts that were never set come back as 0.
		return query("select metricaid, metricbid, metricaname, metricbname, forweightcount, backweightcount, acount, bcount, abcount, "
				+ "prevacount, prevbcount, prevabcount from auto_smc order by metricaid, metricbid", rs -> new AutoSMC(rs.getString(1), rs.getString(2),
						rs.getString(3), rs.getString(4), rs.getInt(5), rs.getInt(6), rs.getInt(7), rs.getInt(8), rs.getInt(9), rs.getInt(10), rs.getInt(11), rs.getInt(12)));
	}

	/** Replaces the suggestions of each created date with the given ones, visible. */
	public String writeSuggestedSMCByDate(ArrayList<SuggestedSMC> suggestions) {
		// Tracks the dates already cleared in this batch.
		HashSet<String> dates = new HashSet<>();
		int n = 0;
		for (SuggestedSMC s : suggestions) {
			// Normalises created through PostgreSQL's date cast, so differently written forms of
			// one day count once. The first time a day is seen, its stored rows are deleted, and
			// only then are that day's new rows inserted.
			if (dates.add(query("select ?::date::text", rs -> rs.getString(1), s.getCreated()).get(0))) {
				update("delete from suggested_smc where created = ?::date", s.getCreated());
			}
			// Columns bind by position, and the final true stores each suggestion as visible.
			// max(0, …) keeps failed inserts from lowering the count.
			n += Math.max(0, update("insert into suggested_smc values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?::date, true)", s.getMetricAid(), s.getMetricBid(),
					s.getMetricAname(), s.getMetricBname(), s.getaCount(), s.getbCount(), s.getAbCount(), s.getForWeightCount(), s.getBackWeightCount(), s.getCreated()));
		}
		return n + " suggestion(s) written for " + dates.size() + " date(s)";
	}

	private ArrayList<SuggestedSMC> suggestions(String where, Object... params) {
		// where is spliced in as SQL text, and its values are bound from params.
		return query("select * from suggested_smc " + where + " order by created, metricaid, metricbid", rs -> {
			SuggestedSMC s = new SuggestedSMC();
			s.setMetricAid(rs.getString("metricaid"));
			s.setMetricBid(rs.getString("metricbid"));
			s.setMetricAname(rs.getString("metricaname"));
			s.setMetricBname(rs.getString("metricbname"));
			s.setaCount(rs.getInt("acount"));
			s.setbCount(rs.getInt("bcount"));
			s.setAbCount(rs.getInt("abcount"));
			s.setForWeightCount(rs.getInt("forweightcount"));
			s.setBackWeightCount(rs.getInt("backweightcount"));
			s.setCreated(rs.getString("created"));
			s.setVisible(rs.getBoolean("visible"));
			return s;
		}, params);
	}
	public ArrayList<SuggestedSMC> getSuggestedSMC() {
		return suggestions("where visible");
	}

	public ArrayList<String> getSuggestedSMCDates() {
		// One entry per distinct created date, as text, in ascending order.
		return query("select distinct created::text from suggested_smc order by 1", rs -> rs.getString(1));
	}

	public ArrayList<SuggestedSMC> getSuggestedSMC(String createdDate) {
		return suggestions("where created = ?::date", createdDate);
	}

	public boolean updateSuggestedSMCbyId(String metricAid, String metricBid, String visible) {
		// visible is cast with PostgreSQL's boolean literals, such as "true" and "false". Every
		// row of the pair changes.
		return update("update suggested_smc set visible = ?::boolean where metricaid = ? and metricbid = ?", visible, metricAid, metricBid) > 0;
	}

	/** For each metric of group 1, its forward correlation to each correlated metric of group 2. */
	public HashMap<String, HashMap<String, Double>> getGroupCorrelationId(String groupId1, String groupId2) {
		HashMap<String, HashMap<String, Double>> map = new HashMap<>();
		// A metric belongs to a group by its id prefix up to the first dot. The added '.' keeps
		// group "12" from matching "123.4". Duplicate pairs keep the last value read.
		query("select a, b, forward from correlations where starts_with(a, ? || '.') and starts_with(b, ? || '.')",
				rs -> map.computeIfAbsent(rs.getString(1), k -> new HashMap<>()).put(rs.getString(2), rs.getDouble(3)), groupId1, groupId2);
		return map;
	}

	public MetricCorrelation getMetricCorrelationId(String metricA, String metricB) {
		ArrayList<MetricCorrelation> pair = query("select forward, backward from correlations where a = ? and b = ?",
				rs -> new MetricCorrelation(metricA, metricB, rs.getDouble(1), rs.getDouble(2)), metricA, metricB);
		// A pair with no row gives zero for both correlations, never null.
		return pair.isEmpty() ? new MetricCorrelation(metricA, metricB, 0, 0) : pair.get(0);
	}

	/** The metrics that the metric leads to, with the forward correlation. */
	public HashMap<String, Double> getForMetricCorrelationId(String metric) {
		HashMap<String, Double> map = new HashMap<>();
		// Later rows for the same b overwrite earlier ones.
		query("select b, forward from correlations where a = ?", rs -> map.put(rs.getString(1), rs.getDouble(2)), metric);
		return map;
	}

	/** The metrics that lead to the metric, with the backward correlation. */
	public HashMap<String, Double> getBackMetricCorrelationId(String metric) {
		HashMap<String, Double> map = new HashMap<>();
		query("select a, backward from correlations where b = ?", rs -> map.put(rs.getString(1), rs.getDouble(2)), metric);
		return map;
	}

	public HashSet<String> getBackCorrMetricesIds(String metric) {
		// Returned as a new set, separate from the map's key view.
		return new HashSet<>(getBackMetricCorrelationId(metric).keySet());
	}

	/** One tree per metric: its children are the metrics that lead to it, recursively, each metric once per tree. */
	public ArrayList<Metric> getBottomUpMetricDependencies(HashSet<String> metrics) {
		HashMap<String, ArrayList<String[]>> leadingTo = new HashMap<>();
		// Loads every correlation once, as a map from b to the metrics a that lead to it, each
		// with its name.
		query("select b, a, aname from correlations", rs -> leadingTo.computeIfAbsent(rs.getString(1), k -> new ArrayList<>())
				.add(new String[] { rs.getString(2), rs.getString(3) }));
		ArrayList<Metric> trees = new ArrayList<>();
		// Builds each tree breadth-first. For example, with A and B leading to C and A leading to
		// B, root C gets children A and B; A under B is skipped because A was already seen.
		for (String id : metrics) {
			Metric root = new Metric(id);
			HashSet<String> seen = new HashSet<>(Collections.singleton(id));
			ArrayDeque<Metric> todo = new ArrayDeque<>(Collections.singleton(root));
			while (!todo.isEmpty()) {
				Metric m = todo.poll();
				for (String[] lead : leadingTo.getOrDefault(m.metricId(), new ArrayList<>())) {
					// seen is per tree. It stops cycles and repeats, and a metric reached by two
					// paths hangs only under the first parent dequeued.
					if (seen.add(lead[0])) {
						Metric child = new Metric(lead[0], lead[1]);
						m.children.add(child);
						todo.add(child);
					}
				}
			}
			root.calculateCount();
			trees.add(root);
		}
		return trees;
	}

	public boolean updateManualThreshold(String topology, String graphName, String graphId, String groupName, String groupId, String threshold) {
		// Columns bind as topology, groupid, graphid, groupname, graphname, threshold, which is
		// not the order of the method's parameters. The upsert is keyed by topology, group and
		// graph.
		return update("insert into manual_threshold values (?, ?, ?, ?, ?, ?::float) on conflict (topology, groupid, graphid) do update set "
				+ "groupname = excluded.groupname, graphname = excluded.graphname, threshold = excluded.threshold",
				topology, groupId, graphId, groupName, graphName, threshold) == 1;
	}

	/** That metric's threshold, or null where none is set. */
	public ManualThreshold getMetricThreshold(String topology, String groupId, String graphId) {
		// The key columns match exactly, so at most one row is expected; the first is used.
		ArrayList<ManualThreshold> found = query("select * from manual_threshold where topology = ? and groupid = ? and graphid = ?",
				rs -> new ManualThreshold(rs.getString("topology"), rs.getString("graphname"), rs.getString("graphid"), rs.getString("groupname"),
						rs.getString("groupid"), rs.getDouble("threshold")), topology, groupId, graphId);
		return found.isEmpty() ? null : found.get(0);
	}

	public HashSet<String> getRules(String fromTime, String toTime) {
		// Distinct non-null rule names with alerts in the inclusive range.
		return new HashSet<>(query("select distinct rulename from alerts where rulename is not null and alerttime between ?::timestamp and ?::timestamp",
				rs -> rs.getString(1), fromTime, toTime));
	}

	/** The rule's alerts (whose vector matches pattern, when given) per timeWindow-minute slot from fromTime, in time order; the last slot holds toTime. */
	public LinkedHashMap<String, Integer> getruleCount(String fromTime, String toTime, String ruleName, int timeWindow, String pattern) {
		// A null pattern becomes empty, which switches off the vector regex test; it is bound
		// twice.
		String p = pattern == null ? "" : pattern;
		LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
		// Slot starts run from fromTime to just before toTime, so no slot starts at toTime itself:
		// from 10:00 to 10:25 with 10 minutes gives 10:00, 10:10 and 10:20. Each slot counts
		// alerts in [s, s+w). The last slot, whose end reaches toTime, takes everything up to and
		// including toTime. The left join with count(a.id) keeps empty slots at 0.
		query("select to_char(s, 'YYYY-MM-DD HH24:MI:SS'), count(a.id) from make_interval(mins => ?) w cross join generate_series(?::timestamp, ?::timestamp - interval '1 microsecond', w) s "
				+ "left join alerts a on a.alerttime >= s and (a.alerttime < s + w or s + w >= ?::timestamp) "
				+ "and a.alerttime <= ?::timestamp and a.rulename = ? and (? = '' or a.vector ~ ?) group by s order by s",
				rs -> counts.put(rs.getString(1), rs.getInt(2)), timeWindow, fromTime, toTime, toTime, toTime, ruleName, p, p);
		return counts;
	}

	public ArrayList<RegExp> getRules(String regExp) {
		// Matches rule names with a case-sensitive PostgreSQL regex, and each result carries the
		// pattern it was asked with.
		return query("select distinct rulename from alerts where rulename ~ ? order by rulename", rs -> new RegExp(regExp, rs.getString(1)), regExp);
	}

	public boolean insertFilter(String pattern, String type, String time, String flag) {
		// Columns bind as pattern, type, flag, time, which is not the parameter order; the time is
		// cast from text.
		return update("insert into patterns (pattern, type, flag, time) values (?, ?, ?, ?::timestamp)", pattern, type, flag, time) == 1;
	}

	public boolean updateFilter(String pattern, String type, String patternPrev, String typePrev, String time, String flag) {
		// The row is identified by its previous pattern and type, and every matching row changes.
		return update("update patterns set pattern = ?, type = ?, flag = ?, time = ?::timestamp where pattern = ? and type = ?",
				pattern, type, flag, time, patternPrev, typePrev) > 0;
	}

	public ArrayList<HashMap<String, String>> getpatternwithtype() {
		// Each row becomes a map from column name to text, oldest first.
		return query("select pattern, type, flag from patterns order by time, pattern", this::toMap);
	}

	public boolean deletePattern(String pattern, String type) {
		return update("delete from patterns where pattern = ? and type = ?", pattern, type) > 0;
	}

	public boolean insertEmails(String pattern, int severity, String flag, String[] toList, String[] ccList) {
		// prepare turns the two String[] lists into text arrays.
		return update("insert into email_filters (pattern, severity, flag, to_list, cc_list) values (?, ?, ?, ?, ?)", pattern, severity, flag, toList, ccList) == 1;
	}

	public String updateEmails(String pattern, int severity, String flag, String[] toList, String[] ccList, String patternPrev, int severityPrev, String flagPrev) {
		// Every filter matching the old triple changes. The count in the message is -1 on failure.
		return update("update email_filters set pattern = ?, severity = ?, flag = ?, to_list = ?, cc_list = ? where pattern = ? and severity = ? and flag = ?",
				pattern, severity, flag, toList, ccList, patternPrev, severityPrev, flagPrev) + " mail filter(s) updated";
	}

	public ArrayList<EmailFilter> fetchEmailFilters() {
		// NULL address lists read as empty arrays through list.
		return query("select pattern, severity, flag, to_list, cc_list from email_filters order by pattern, severity", rs -> new EmailFilter(rs.getString(1),
				rs.getInt(2), rs.getString(3), list(rs.getArray(4)).toArray(new String[0]), list(rs.getArray(5)).toArray(new String[0])));
	}

	public boolean deleteEmailFilter(String pattern, int severity, String flag) {
		return update("delete from email_filters where pattern = ? and severity = ? and flag = ?", pattern, severity, flag) > 0;
	}

	/** Takes the given to and cc address (either may be empty) out of that filter's lists. */
	public String deleteEmail(String pattern, int severity, String flag, String toMail, String ccMail) {
		// array_remove drops every occurrence of the address. An address not in a list leaves that
		// list unchanged.
		return update("update email_filters set to_list = array_remove(to_list, ?), cc_list = array_remove(cc_list, ?) where pattern = ? and severity = ? and flag = ?",
				toMail, ccMail, pattern, severity, flag) + " mail filter(s) changed";
	}

	public ArrayList<txnlist> getTransactionList() {
		// getBoolean and getLong read SQL NULL as false and 0.
		return query("select * from txn_list order by btname, tier", rs -> new txnlist(rs.getString("btname"), rs.getString("tier"), rs.getString("created"),
				rs.getString("updated"), rs.getString("state"), rs.getBoolean("checked"), rs.getLong("timestamp")));
	}

	/** Inserts each transaction, or updates the one of the same name and tier keeping its created time; true when all were written. */
	public boolean txnUpdate(ArrayList<txnlist> list) {
		// &= evaluates every update without short-circuiting, so each item is still written after
		// a failure. Columns bind as btname, tier, created, updated, state, checked, timestamp.
		// created is not in the update set, so the first value stays.
		boolean all = true;
		for (txnlist t : list) {
			all &= update("insert into txn_list values (?, ?, ?::timestamp, ?::timestamp, ?, ?, ?) on conflict (btname, tier) do update set "
					+ "updated = excluded.updated, state = excluded.state, checked = excluded.checked, timestamp = excluded.timestamp",
					t.getBtname(), t.getTier(), t.getCreated(), t.getUpdated(), t.getState(), t.isCheckbox(), t.getTimestamp()) == 1;
		}
		return all;
	}

	/** Anomalous samples of the transaction within fromTime..toTime (yyyy-MM-dd HH:mm:ss; samples are stamped in ms). */
	public int getAnomalousCount(String btname, String fromTime, String toTime) {
		// The text bounds become epoch milliseconds inside PostgreSQL, e.g. "1970-01-01 00:00:01"
		// becomes 1000, and both bounds are inclusive. count(*) always yields one row when the
		// query succeeds.
		return query("select count(*) from txn_anomaly where btname = ? and anomalous and timestamp between "
				+ "extract(epoch from ?::timestamp) * 1000 and extract(epoch from ?::timestamp) * 1000", rs -> rs.getInt(1), btname, fromTime, toTime).get(0);
	}

	public ArrayList<HashMap<String, Object>> getanomaloustxndata(String btname, Long timestamp) {
		return query("select * from txn_anomaly where btname = ? and timestamp = ?", rs -> {
			// LinkedHashMap keeps the keys in this order when serialised.
			HashMap<String, Object> sample = new LinkedHashMap<>();
			sample.put("btname", rs.getString("btname"));
			sample.put("timestamp", rs.getLong("timestamp"));
			sample.put("anomalous", rs.getBoolean("anomalous"));
			// The value is the Java array behind the SQL array, or null when the column is NULL.
			sample.put("values", rs.getArray("samplevalues") == null ? null : rs.getArray("samplevalues").getArray());
			return sample;
		}, btname, timestamp);
	}

	public ArrayList<TxnFlow> getAllTxnGraph() {
		// One flow per transaction name, sorted by name.
		return query("select btname, flow from txn_flow order by btname", rs -> new TxnFlow(rs.getString(1), rs.getString(2)));
	}

	/**
	 * Vectors whose samples run above the rest, each with the indices of its samples above the fence that made it one. The upper
	 * fence is Q3 + 1.5 * IQR. By its data: at least dSupport of its samples, and at least dataPerc per cent of them, above the fence
	 * of its own samples; else by the vector level: at least vSupport of its samples above the fence of all vectors' samples together.
	 */
	public HashMap<String, ArrayList<Integer>> findOutlier(String graphName, LinkedHashMap<String, List<Double>> values, int dSupport, int vSupport, double dataPerc) {
		// The vector-level fence is computed once, over every sample of every vector together.
		ArrayList<Double> all = new ArrayList<>();
		values.values().forEach(all::addAll);
		double vectorFence = upperFence(all);
		LinkedHashMap<String, ArrayList<Integer>> outliers = new LinkedHashMap<>();
		values.forEach((vector, samples) -> {
			ArrayList<Integer> above = above(samples, upperFence(samples));
			// !above.isEmpty() is tested first, so an empty vector never reaches the percentage
			// division. For example, samples [1, 2, 3, 4, 100] have fence 7, and index 4 is above;
			// one of five is 20%, so with dSupport 1 and dataPerc 20 it qualifies.
			if (!above.isEmpty() && above.size() >= dSupport && 100.0 * above.size() / samples.size() >= dataPerc) {
				outliers.put(vector, above);
			} else if (!(above = above(samples, vectorFence)).isEmpty() && above.size() >= vSupport) {
				outliers.put(vector, above);
			}
		});
		logger.info(apiName + " " + graphName + " outliers: " + outliers);
		return outliers;
	}

	public HashMap<String, ArrayList<Integer>> findOutlier(OutlierReq request) {
		// Passes the request's settings straight through to the overload above.
		return findOutlier(request.getGraphName(), request.parseGraphData(), request.getDupperFenceSupport(), request.getVupperFenceSupport(), request.getDataPerc());
	}

	/** Q3 + 1.5 * IQR, quartiles interpolated between the sorted samples. */
	private static double upperFence(List<Double> samples) {
		// With no samples the fence is infinite, so nothing can lie above it.
		if (samples.isEmpty()) {
			return Double.POSITIVE_INFINITY;
		}
		double[] s = samples.stream().mapToDouble(Double::doubleValue).sorted().toArray();
		double q1 = quantile(s, 0.25), q3 = quantile(s, 0.75);
		return q3 + 1.5 * (q3 - q1);
	}

	private static double quantile(double[] sorted, double p) {
		// Linear interpolation at position (n - 1) * p. For n = 4 and p = 0.75 the position is
		// 2.25, giving s[2] + 0.25 * (s[3] - s[2]).
		double pos = (sorted.length - 1) * p;
		int i = (int) Math.floor(pos);
		// Without a next element, as for one sample or p = 1, the element at i itself is returned.
		return i + 1 < sorted.length ? sorted[i] + (pos - i) * (sorted[i + 1] - sorted[i]) : sorted[i];
	}

	private static ArrayList<Integer> above(List<Double> samples, double fence) {
		ArrayList<Integer> indices = new ArrayList<>();
		for (int i = 0; i < samples.size(); i++) {
			// Only samples strictly above the fence count, so one equal to it is not an outlier.
			if (samples.get(i) > fence) {
				indices.add(i);
			}
		}
		return indices;
	}
	/** Sends the request (with the JSON body where there is one) and answers the reply's body; an error status answers {status, error}. */
	String send(String method, String url, String body) {
		// Filled only when the call fails or the server answers an error status.
		JsonObject error = new JsonObject();
		try {
			// A proxy is used only when hostProxy splits into exactly host and port. Anything
			// else, empty included, connects directly, and a non-numeric port throws
			// NumberFormatException, which the catch below handles.
			String[] proxy = Constants.hostProxy == null ? new String[0] : Constants.hostProxy.split(":");
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy.length == 2
					? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy[0], Integer.parseInt(proxy[1]))) : Proxy.NO_PROXY);
			c.setConnectTimeout(Constants.connectionTimeoutMillis);
			c.setReadTimeout(Constants.connectionTimeoutMillis);
			c.setRequestMethod(method);
			// A body is written only for methods other than GET, and only when it is non-empty.
			if (body != null && !body.isEmpty() && !method.equals("GET")) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json");
				c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			}
			int status = c.getResponseCode();
			// Status 400 and above is read from the error stream, which may be null; a null stream
			// gives an empty reply.
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			String reply = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (status < 400) {
				return reply;
			}
			error.addProperty("status", status);
			error.addProperty("error", reply);
		} catch (IOException | RuntimeException e) {
			// Connection, timeout and parse failures are answered as {"error": ...}, without a
			// status.
			logger.error(apiName + ": " + url + ": " + e);
			error.addProperty("error", e.toString());
		}
		return error.toString();
	}

	/** The records that the monitoring server answers for the url and the query parameters given as name, value pairs (empty values left out). */
	private JsonArray records(String url, String... params) {
		// Pairs whose value is null or empty are left out. Values are URL-encoded as UTF-8, names
		// are not, and an unpaired trailing name is ignored. For example, ("testRun", "7",
		// "machineIP", "") gives "?testRun=7".
		StringBuilder query = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (params[i + 1] != null && !params[i + 1].isEmpty()) {
				query.append(query.length() == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
			}
		}
		// The reply must be valid JSON: an error object from send is still JSON, but a non-JSON
		// body makes the parser throw.
		JsonElement reply = JsonParser.parseString(send("GET", url + query, null));
		// Any non-array reply, including send's error object, gives an empty array, so a failed
		// call looks like no records.
		return reply.isJsonArray() ? reply.getAsJsonArray() : new JsonArray();
	}

	/** The records counted per value of the key, each with its tiers and servers. */
	private static JsonArray summarize(JsonArray records, String key) {
		// Groups appear in first-seen order. contains compares JSON elements by value, so each
		// tier and server name is listed once per group.
		LinkedHashMap<String, JsonObject> groups = new LinkedHashMap<>();
		for (JsonElement e : records) {
			JsonObject r = e.getAsJsonObject();
			JsonObject g = groups.computeIfAbsent(r.get(key).getAsString(), k -> {
				JsonObject o = new JsonObject();
				o.addProperty(key, k);
				o.addProperty("count", 0);
				o.add("tiers", new JsonArray());
				o.add("servers", new JsonArray());
				return o;
			});
			g.addProperty("count", g.get("count").getAsInt() + 1);
			for (String[] field : new String[][] { { "tiers", "tierName" }, { "servers", "serverName" } }) {
				if (r.has(field[1]) && !g.getAsJsonArray(field[0]).contains(r.get(field[1]))) {
					g.getAsJsonArray(field[0]).add(r.get(field[1]));
				}
			}
		}
		JsonArray summary = new JsonArray();
		groups.values().forEach(summary::add);
		return summary;
	}

	/** The start and end time of the incident, or the given times where no incident is named. */
	private String[] timeRange(String incidentId, String startTime, String endTime) {
		// An unknown id finds no incident and also falls back to the given times.
		ArrayList<Incident> incident = incidentId == null || incidentId.isEmpty() ? new ArrayList<>() : getIncidentbyID(incidentId);
		return incident.isEmpty() ? new String[] { startTime, endTime } : new String[] { incident.get(0).getStartTime(), incident.get(0).getEndTime() };
	}
	public String getJsonData(RequestMetaInfo request) {
		// The method is upper-cased because HttpURLConnection expects names such as "POST".
		return send(request.getMethod().toUpperCase(), request.getUrl(), request.getRequestJson());
	}

	public JsonArray getExceptionStatsSummary(StatsSummaryRequest request, String url) {
		// Records are grouped by exceptionName, with empty parameters left out of the query.
		return summarize(records(url, "testRun", request.getTestRun(), "machineIP", request.getMachineIP(), "from", request.getStartTime(), "to", request.getEndTime()),
				"exceptionName");
	}

	public JsonArray getHotspotStatsSummary(StatsSummaryRequest request, String url) {
		// Records are grouped by threadName, with empty parameters left out of the query.
		return summarize(records(url, "testRun", request.getTestRun(), "machineIP", request.getMachineIP(), "from", request.getStartTime(), "to", request.getEndTime()),
				"threadName");
	}

	public JsonArray getDetailedExceptionStatsSummary(String testRun, String machineIP, String tierName, String serverName, String exceptionName,
			String exceptionClassId, String throwingMethodId, String throwingClassId, String startTime, String endTime, String url) {
		// Returns the raw records without grouping; empty parameters are left out of the query.
		return records(url, "testRun", testRun, "machineIP", machineIP, "tierName", tierName, "serverName", serverName, "exceptionName", exceptionName,
				"exceptionClassId", exceptionClassId, "throwingMethodId", throwingMethodId, "throwingClassId", throwingClassId, "from", startTime, "to", endTime);
	}

	public JsonArray getDetailedHotspotStatsSummary(String testRun, String machineIP, String tierID, String serverID, String appID,
			String threadID, String hsTimeInMs, String hsDurationInMs, String instanceType, String url) {
		// No incident is named, so no time range is sent, and the null names add nothing to the
		// records.
		return getDetailedHotspotStatsSummaryv1(testRun, machineIP, tierID, serverID, appID, threadID, hsTimeInMs, hsDurationInMs, instanceType, url, null, null, null, null);
	}

	/** The request with the time range of the incident it names, where it names one. */
	private StatsSummaryRequest inIncidentRange(StatsSummaryRequestv1 request) {
		// Overwrites the request's times in place and returns the same object, which is a
		// StatsSummaryRequest.
		String[] range = timeRange(request.getIncidentId(), request.getStartTime(), request.getEndTime());
		request.setStartTime(range[0]);
		request.setEndTime(range[1]);
		return request;
	}

	public JsonArray getExceptionStatsSummaryv1(StatsSummaryRequestv1 request, String url) {
		return getExceptionStatsSummary(inIncidentRange(request), url);
	}

	public JsonArray getHotspotStatsSummaryv1(StatsSummaryRequestv1 request, String url) {
		return getHotspotStatsSummary(inIncidentRange(request), url);
	}

	public JsonArray getDetailedExceptionStatsSummaryv1(String testRun, String machineIP, String tierName, String serverName, String exceptionName,
			String exceptionClassId, String throwingMethodId, String throwingClassId, String startTime, String endTime, String url, String incidentId) {
		String[] range = timeRange(incidentId, startTime, endTime);
		return getDetailedExceptionStatsSummary(testRun, machineIP, tierName, serverName, exceptionName, exceptionClassId, throwingMethodId,
				throwingClassId, range[0], range[1], url);
	}

	/** The hotspot's detail records, within the incident's time range where one is named, each carrying the thread, tier and server names given. */
	public JsonArray getDetailedHotspotStatsSummaryv1(String testRun, String machineIP, String tierID, String serverID, String appID,
			String threadID, String hsTimeInMs, String hsDurationInMs, String instanceType, String url, String incidentId,
			String threadName, String tierName, String serverName) {
		// Times come only from a named incident. Without one, from and to are null and are left
		// out of the query.
		String[] range = timeRange(incidentId, null, null);
		JsonArray records = records(url, "testRun", testRun, "machineIP", machineIP, "tierID", tierID, "serverID", serverID, "appID", appID,
				"threadID", threadID, "hsTimeInMs", hsTimeInMs, "hsDurationInMs", hsDurationInMs, "instanceType", instanceType, "from", range[0], "to", range[1]);
		for (JsonElement r : records) {
			String[][] names = { { "threadName", threadName }, { "tierName", tierName }, { "serverName", serverName } };
			for (String[] name : names) {
				if (name[1] != null) {
					// Overwrites any field of the same name that the server returned.
					r.getAsJsonObject().addProperty(name[0], name[1]);
				}
			}
		}
		return records;
	}

	/** A row as column name to text, in column order. */
	private HashMap<String, String> toMap(ResultSet rs) throws SQLException {
		// Uses the column label, so aliases in the select become the keys.
		HashMap<String, String> row = new LinkedHashMap<>();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			row.put(rs.getMetaData().getColumnLabel(i), rs.getString(i));
		}
		return row;
	}

	/** Each page that the query names, with its log counts and status (0 where it was never analysed). */
	private HashMap<Integer, LogPageInfo> pageInfos(String pages, String sessionId, Object pagesParam) {
		HashMap<Integer, LogPageInfo> infos = new LinkedHashMap<>();
		// pages must be a sub-query yielding pageid with at most one placeholder, because
		// pagesParam is bound before sessionId. A page without a status row reads 0 for counts and
		// status, since getInt and getShort read NULL as 0.
		query("select p.pageid, s.totallogs, s.anomalouslogs, s.status from (" + pages + ") p left join log_page_status s on s.sessionid = ? and s.pageid = p.pageid order by p.pageid",
				rs -> {
					LogPageInfo info = new LogPageInfo();
					info.setTotalLogs(rs.getInt(2));
					info.setAnomalousLogs(rs.getInt(3));
					info.setStatus(rs.getShort(4));
					// Keyed by page id, so a repeated id keeps its last row; the previous value
					// returned by put is ignored.
					return infos.put(rs.getInt(1), info);
				}, pagesParam, sessionId);
		return infos;
	}
	public ArrayList<HashMap<String, String>> getNVSessionDetails(String sessionId) {
		return query("select pageid, pagename, starttime, endtime from nv_session_pages where sessionid = ? order by starttime, pageid", this::toMap, sessionId);
	}

	public HashMap<Integer, LogPageInfo> getPageStatus(ArrayList<Integer> pages, String sessionId) {
		// The Integer[] becomes an int[] through prepare, and unnest gives one row per requested
		// id.
		return pageInfos("select unnest(?::int[]) pageid", sessionId, pages.toArray(new Integer[0]));
	}

	/** The analyzer's result file of the page: its logs per business transaction and their names. */
	public LogResponse readLogFile(String sessionId, int pageId) {
		// logAnalyzerResultDir is a plain prefix to "<session>_<page>.json", so any separator must
		// be part of the configured value.
		try (FileReader r = new FileReader(Constants.logAnalyzerResultDir + sessionId + "_" + pageId + ".json")) {
			return new Gson().fromJson(r, LogResponse.class);
		} catch (IOException e) {
			logger.warn(apiName + ": " + e.getMessage());
			// A missing or unreadable file gives an empty LogResponse after a warning.
			return new LogResponse();
		}
	}

	/** Marks the page's analysis cancelled (status 3). */
	public String cancelThread(String sessionId, int pageId) {
		// The upsert creates the status row if the page has none, and reports 1 in both cases.
		int n = update("insert into log_page_status (sessionid, pageid, status) values (?, ?, 3) on conflict (sessionid, pageid) do update set status = 3", sessionId, pageId);
		JsonObject answer = new JsonObject();
		answer.addProperty("sessionId", sessionId);
		answer.addProperty("pageId", pageId);
		answer.addProperty("status", n == 1 ? "cancelled" : "not cancelled");
		return answer.toString();
	}

	public HashMap<Integer, LogPageInfo> logAnalyzerData(String sessionId) {
		// Covers every page listed for the session in nv_session_pages.
		return pageInfos("select pageid from nv_session_pages where sessionid = ?", sessionId, sessionId);
	}

	/** The server's events within eventLogWindowMinutes either side of the time. */
	public ArrayList<HashMap<String, String>> getEventLogs(String serverIp, String timestamp) {
		// The window is bound twice. With 15 minutes and 12:00, events from 11:45 to 12:15
		// inclusive are returned.
		return query("select serverip, eventtime, severity, message from event_logs where serverip = ? and eventtime between ?::timestamp - make_interval(mins => ?) "
				+ "and ?::timestamp + make_interval(mins => ?) order by eventtime", this::toMap, serverIp, timestamp, Constants.eventLogWindowMinutes, timestamp,
				Constants.eventLogWindowMinutes);
	}

	/** anomalousList is the controller's "(1,0)" text, domainPattern its SIMILAR TO pattern. */
	private ArrayList<Incident> incidentsByStatus(String status, int limit, int offset, String anomalousList, String domainPattern) {
		ArrayList<Integer> flags = new ArrayList<>();
		// Strips parentheses, quotes and spaces, so "(1,0)" gives [1, 0] and "('1')" gives [1].
		// Empty entries are skipped, so "()" gives an empty array that matches nothing.
		// Non-numeric entries throw NumberFormatException.
		for (String flag : anomalousList.replaceAll("[()' ]", "").split(",")) {
			if (!flag.isEmpty()) {
				flags.add(Integer.parseInt(flag));
			}
		}
		// ip is matched against domainPattern with SIMILAR TO, and limit and offset page through
		// the newest incidents first.
		return incidents("select * from incidents where status = ? and anomalous = any(?) and ip similar to ? order by starttime desc limit ? offset ?",
				status, flags.toArray(new Integer[0]), domainPattern, limit, offset);
	}






}
