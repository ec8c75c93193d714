/*
 * Exposes a JAX-RS resource that lets a GUI read and change alerts, incidents, metric
 * correlations, rule patterns, email filters, RCA settings and log-analysis results. Nearly every
 * handler follows one path: it reads query parameters or a JSON body, builds a DbConnect tagged
 * with an endpoint label, calls one DbConnect method, and wraps the serialised result in a 200
 * JSON response. Some handlers work on files instead, at locations taken from static Constants
 * fields: the RCA constants, image settings, the check-graph cache and active-node status. Others
 * drive mail sending or log-analysis training directly. Handlers share no per-request state. The
 * only shared pieces are the instance's null-preserving Gson and the static Constants values.
 */
package controller;

import Cav.ML.Utility.MachineConfig;
import Cav.ML.Utility.fetch.resJson.SampleData;

import com.NVSessionAnomalyDetection;
import com.TrainingDataCollector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import database.Constants;
import database.DbConnect;
import database.alertTrend.Main;

import dbData.getAlerts;
import dbData.getIncidentObjById;

import filter.Compress;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obviRel.TriggerMail;

import schema.ActiveNodeSchema;
import schema.Alert;
import schema.DescriptionObj;
import schema.DynamicFormFieldInfo;
import schema.DynamicFormObject;
import schema.FilterDate;
import schema.FilterRequest;
import schema.GroupWiseImageConf;
import schema.Incident;
import schema.MetricCorrelation;
import schema.OutlierReq;
import schema.PageProcessingStatus;
import schema.PriorityIncidents;
import schema.RcaSummaryRequest;
import schema.RequestMetaInfo;
import schema.StatsSummaryRequest;
import schema.StatsSummaryRequestv1;
import schema.SuggestedSMC;
import schema.TxnFlow;
import schema.txnlist;

@Path("alertCorr")
public class ServiceController {
	@Context
    private UriInfo context;
    /**
     * Serializer for most responses. It is built with serializeNulls, so null fields come out as
     * explicit nulls. Handlers that call new Gson() instead leave those fields out, so the same
     * object can produce a different JSON shape depending on the endpoint.
     */
    Gson gson;
    /**
     * Builds the shared Gson once per controller instance so that every handler using the field
     * serialises the same way.
     */
    public ServiceController(){
    	gson= new GsonBuilder().serializeNulls().create();
    }

    /**
     * Tells whether f resolves inside the directory part of pathPrefix. Appending "x" turns the
     * prefix into a file name whose parent is the directory, so both "cache/" and
     * "config/nodeInfo_" reduce to their folder. Canonicalising both sides resolves ".." segments
     * and symbolic links before the string test. Any IOException during canonicalisation makes the
     * answer false.
     */
    private static boolean isInsideFolderOf(String pathPrefix, File f) {
    	try {
    		// For the prefix "/data/cache/", the probe "/data/cache/x" has parent "/data/cache".
    		// For "/w/config/ActiveNodeConfig/nodeInfo_", the parent is
    		// "/w/config/ActiveNodeConfig".
    		File base = new File(pathPrefix + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
    		String basePath = base.getPath();
    		// The trailing separator stops a sibling folder such as "/data/cache2" from matching
    		// "/data/cache" by plain prefix.
    		if (!basePath.endsWith(File.separator)) {
    			basePath = basePath + File.separator;
    		}
    		// Only entries beneath the folder pass. The folder's own canonical path lacks the
    		// trailing separator and so does not match.
    		return f.getCanonicalPath().startsWith(basePath);
    	} catch (IOException e) {
    		return false;
    	}
    }
    /**
     * Returns a fixed text string whatever the state of the database or configuration.
     */
    @GET
    @Path("/info")
    public String about() {
		DbConnect dbObj = new DbConnect("info");
        return "AIOPS API @author ML Team";
    }

    /**
     * Shows clients the JSON shapes they should send. Each request type is default-constructed and
     * serialised with the null-preserving Gson, so every field appears even when unset. The four
     * shapes are joined with " | " separators into one plain-text reply.
     */
    @GET
    @Path("/getSchema")
    public String getSchema(){
    	DbConnect dbObj = new DbConnect("getSchema");
    	return "FilterRequest:"+gson.toJson(new FilterRequest())+" | RcaSummaryRequest:"+gson.toJson(new RcaSummaryRequest())+" | "
    			+ "StatsSummaryRequest:"+gson.toJson(new StatsSummaryRequest())+" | OutlierReq:"+gson.toJson(new OutlierReq());
    }
    
    /**
     * Returns the text produced by Constants.init as plain text rather than JSON.
     */
    @GET
    @Path("/initialize")
    public String init() {
		DbConnect dbObj = new DbConnect("Reinitialize API conf.");
        return Constants.init();
    }
    
    /**
     * Incidents between startTime and endTime. Both strings pass to DbConnect unchanged, so their
     * format is whatever getIncident expects.
     */
    @GET
    @Compress
	  @Path("/incidentbydate")
    @Produces(MediaType.APPLICATION_JSON)
    public Response readIncident(@QueryParam("startTime") String startTime,@QueryParam("endTime") String endTime) {
		DbConnect db = new DbConnect("incidentbydate");
		return Response.ok(gson.toJson(db.getIncident(startTime, endTime)),MediaType.APPLICATION_JSON).build();
	}
    
    /**
     * Stores one alert built from twenty query parameters. When rerca is true, the handler also
     * writes a one-element priority-incident list for incidentid and machineId. A missing rerca
     * parameter becomes false, following JAX-RS defaults for primitive query parameters.
     */
    @GET
      @Path("/insertCustomAlert")
    public Response dumpAlert(@QueryParam("alertid") String alertid,
    		@QueryParam("alerttype") String alerttype,
    		@QueryParam("alertstatus") String status,
    		@QueryParam("vector") String vector,
    		@QueryParam("machineId") String machine,
    		@QueryParam("groupname") String group,
    		@QueryParam("graphname") String graph,
    		@QueryParam("severity") String severity,
    		@QueryParam("preseverity") String preseverity,
    		@QueryParam("alerttime") String alertTime,
    		@QueryParam("alertvalue") String alertValue,
    		@QueryParam("threshold") String threshold,
    		@QueryParam("alertmessage") String alertMessage,
    		@QueryParam("rname") String rName,
    		@QueryParam("anomalous") String anomalous,
    		@QueryParam("incidentid") String incidentid,
    		@QueryParam("rerca") boolean rerca,
    		@QueryParam("version") String version,
    		@QueryParam("rcaflag") String rcaflag,
    		@QueryParam("incidentStatus") String incidentStatus) {
		DbConnect db = new DbConnect("insertCustomAlert");
		boolean res1 = db.insertCustomAlert(alertid, alerttype, status, vector, machine, group, graph, severity, preseverity, alertTime, alertValue, threshold, alertMessage, rName, anomalous, incidentid,version,rcaflag,incidentStatus);
		// Kept as the reported outcome when rerca is false. Otherwise it is replaced by the result
		// string from writePriorityIncidents.
		String res = "No ReRCA";
		if(rerca) {
			ArrayList<PriorityIncidents> prior = new ArrayList<>();
			PriorityIncidents priorityIncident = new PriorityIncidents();
			priorityIncident.setIncidentId(incidentid);
			priorityIncident.setMachineId(machine);
			prior.add(priorityIncident);
			// Reuses the same batch writer as the writePriorityIncidents endpoint, with a list
			// holding only this incident.
			res = db.writePriorityIncidents(prior);
		}
		// The reply is one JSON string that combines both outcomes, e.g. "alert dumped in db
		// ->true and rerca ->No ReRCA".
		return Response.ok(gson.toJson("alert dumped in db ->"+res1+" and rerca ->"+res),MediaType.APPLICATION_JSON).build();
	}
    
    /**
     * Counts incidents per code and collects the distinct tier names seen for each code in the
     * time range. Only codes 8, 89, 90 and 100 are tracked. The resulting map always holds exactly
     * those four keys, even when no incident matched a code.
     */
    @GET
    @Compress
	  @Path("/incidentcountbydate")
    @Produces(MediaType.APPLICATION_JSON)
    public Response readIncidentCount(@QueryParam("startTime") String startTime,@QueryParam("endTime") String endTime) {
    		
    		// Pre-seeded so the branches below can read the current count and tier set directly.
    		// This also means codes with no incidents still appear in the output with a default
    		// FilterDate.
    		HashMap<String , FilterDate> datefilterinfo = new HashMap<String , FilterDate>();
    	    	datefilterinfo.put("8", new FilterDate());
    	    	datefilterinfo.put("89", new FilterDate());
    	    	datefilterinfo.put("90", new FilterDate());
    	    	datefilterinfo.put("100", new FilterDate());
    	    	
		DbConnect db = new DbConnect("incidentcountbydate");
					    	
	     ArrayList<Incident> incidentArrayInfo = db.getIncidentTier(startTime, endTime);
	     
	     
	     // each tier entry has the form "<tier>|$<code>"
	     for(Incident inci:incidentArrayInfo) {
	    		  // split takes a regex, so "\\|\\$" matches the literal "|$". For example,
	    		  // "payments|$89" gives ["payments", "89"], which adds "payments" to the 89 set
	    		  // and raises its count by one. Codes other than the four seeded keys fall
	    		  // through every branch and are not counted.
	    		  String[] tierInfo = inci.getTier().split("\\|\\$");
	    		  // All four branches are identical except for the key. The existing set is
	    		  // mutated in place and handed to a fresh FilterDate together with the
	    		  // incremented count, and that FilterDate replaces the map entry.
	    		  if(tierInfo[1].equals("8")) {
	    		  HashSet<String> arr = datefilterinfo.get("8").getTier();
	    			int tempCount =  datefilterinfo.get("8").getIncidentCount();
				tempCount = tempCount + 1;
				arr.add(tierInfo[0]);
	    			FilterDate fltDate = new FilterDate();
				fltDate.setIncidentCount(tempCount);
				fltDate.setTier(arr);
				datefilterinfo.put("8", fltDate);
			 }
	    		  
	    		  else if(tierInfo[1].equals("89")) {
				HashSet<String> arr = datefilterinfo.get("89").getTier();
					int tempCount =  datefilterinfo.get("89").getIncidentCount();
					tempCount = tempCount + 1;
					arr.add(tierInfo[0]);
					FilterDate fltDate = new FilterDate();
					fltDate.setIncidentCount(tempCount);
					fltDate.setTier(arr);
					datefilterinfo.put("89", fltDate);
			 }
			else if(tierInfo[1].equals("90")) {
				HashSet<String> arr = datefilterinfo.get("90").getTier();
					int tempCount =  datefilterinfo.get("90").getIncidentCount();
					tempCount = tempCount + 1;
					arr.add(tierInfo[0]);
					FilterDate fltDate = new FilterDate();
					fltDate.setIncidentCount(tempCount);
					fltDate.setTier(arr);
					datefilterinfo.put("90", fltDate);
			 }
			 else if(tierInfo[1].equals("100")) {
				HashSet<String> arr = datefilterinfo.get("100").getTier();
					int tempCount =  datefilterinfo.get("100").getIncidentCount();
					tempCount = tempCount + 1;
					arr.add(tierInfo[0]);
					FilterDate fltDate = new FilterDate();
					fltDate.setIncidentCount(tempCount);
					fltDate.setTier(arr);
					datefilterinfo.put("100", fltDate);
			 }
	     }
		
		// Serialised keyed by code. HashMap iteration order, not numeric order, decides the order
		// of the four keys in the JSON.
		return Response.ok(gson.toJson(datefilterinfo),MediaType.APPLICATION_JSON).build();
	}
    
    /**
     * Alerts in a time range. When either bound is an empty string, the query is skipped and an
     * empty JSON array is returned.
     */
    @GET
    @Compress
	  @Path("/alertbydate")
    @Produces(MediaType.APPLICATION_JSON)
    public Response readAlert(@QueryParam("startTime") String startTime,@QueryParam("endTime") String endTime) {
		DbConnect db = new DbConnect("alertbydate");
		ArrayList<Alert> arrayList = new ArrayList<>();
		if(!startTime.isEmpty() && !endTime.isEmpty())
			arrayList.addAll(db.getAlert(startTime, endTime));
		return Response.ok(gson.toJson(arrayList),MediaType.APPLICATION_JSON).build();
	}

    /**
     * Alerts for one id. Shares the Java name readAlert with the time-range handler but has its
     * own path. An empty id yields [].
     */
    @GET
    @Compress
      @Path("/alertbyid")
    @Produces(MediaType.APPLICATION_JSON)
    public Response readAlert(@QueryParam("id") String id) {
		DbConnect db = new DbConnect("alertbyid");
		ArrayList<Alert> arrayList = new ArrayList<>();
		if(!id.isEmpty())
			arrayList.addAll(db.getAlert(id));
		return Response.ok(gson.toJson(arrayList),MediaType.APPLICATION_JSON).build();
	}
    
    /**
     * Incidents matching one id, always returned as an array. An empty id skips the query and
     * yields [].
     */
    @GET
    @Compress
      @Path("/incidentbyid")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getIncidentbyID(@QueryParam("id") String id) {
		ArrayList<Incident> arrayList = new ArrayList<>();
		DbConnect db = new DbConnect("incidentbyid");
		if(!id.isEmpty())
			arrayList.addAll(db.getIncidentbyID(id));
		return Response.ok(gson.toJson(arrayList),MediaType.APPLICATION_JSON).build();
	}
    
    /**
     * Every transaction flow graph returned by getAllTxnGraph, with no filtering.
     */
    @GET
    @Compress
	  @Path("/getAllTxnFlow")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getTxnFlowName() {
		ArrayList<TxnFlow> arrayList = new ArrayList<>();
		DbConnect db = new DbConnect("getAllTxnFlow");
		arrayList.addAll(db.getAllTxnGraph());
		return Response.ok(gson.toJson(arrayList),MediaType.APPLICATION_JSON).build();
	}
    
    
    /**
     * Stores a manual correlation between two metrics given by name and id, with forward and
     * backward correlation values. Names and the two values are trimmed first, but the ids pass
     * exactly as received.
     */
    @GET 
 	@Path("/updateManualSMC")
     @Produces(MediaType.APPLICATION_JSON)
     public Response updateManualSMC(@QueryParam("metricA") String metricA, @QueryParam("metricB") String metricB,
     		@QueryParam("metricAid") String Aid, @QueryParam("metricBid") String Bid, @QueryParam("ForcorrValue") String ForcorrValue,  @QueryParam("BackcorrValue") String BackcorrValue)
     {
    	 DbConnect db = new DbConnect("updateManualSMC");
    	
    	 return Response.ok(gson.toJson(db.updateManualSMC(metricA.trim(), metricB.trim(), Aid, Bid, ForcorrValue.trim(), BackcorrValue.trim())),MediaType.APPLICATION_JSON).build();
     }
    
    /**
     * Stores automatic correlation counts for a metric pair: the counts of A, of B and of both
     * together. All seven parameters are trimmed and passed as text, so each one must be supplied.
     */
    @GET 
	@Path("/updateAutoSMC")
    @Produces(MediaType.APPLICATION_JSON)
    public Response updateAutoSMC(@QueryParam("metricA") String metricA, @QueryParam("metricB") String metricB,
    		@QueryParam("metricAid") String Aid, @QueryParam("metricBid") String Bid, @QueryParam("aCount") String aCount, @QueryParam("bCount") String bCount, @QueryParam("abCount") String abCount)
    {
    	DbConnect db = new DbConnect("updateAutoSMC");
    	
    	return Response.ok(gson.toJson(db.updateAutoSMC(metricA.trim(), metricB.trim(), Aid.trim(), Bid.trim(),  aCount.trim(), bCount.trim(), abCount.trim())),MediaType.APPLICATION_JSON).build();
    }
    
    /**
     * Sets the visible flag of a suggested correlation identified by its two metric ids. All three
     * values are trimmed before the update.
     */
    @GET 
	@Path("/updateSuggestedSMCId")
    @Produces(MediaType.APPLICATION_JSON)
    public Response updateSuggestedSMCId(@QueryParam("metricAid") String metricAid, @QueryParam("metricBid") String metricBid,
    		@QueryParam("visible") String visible)
    {
    	 DbConnect db = new DbConnect("updateSuggestedSMCId");
    	
    	 return Response.ok(gson.toJson(db.updateSuggestedSMCbyId(metricAid.trim(), metricBid.trim(), visible.trim())),MediaType.APPLICATION_JSON).build();
    }
    
    /**
     * Correlation values between two groups, as a map of string to a map of string to double. The
     * result is copied into a fresh HashMap before serialising.
     */
    @GET 
	@Path("/GroupCorrelationsId")
     @Produces(MediaType.APPLICATION_JSON)
     public Response GroupCorrelationsId( @QueryParam("GroupId1") String groupId1, @QueryParam("GroupId2") String groupId2)
     {
    	 HashMap<String, HashMap<String, Double>> smcList=new HashMap<String,HashMap<String, Double>>();
    	 DbConnect db = new DbConnect("GroupCorrelationsId");
    	 smcList.putAll(db.getGroupCorrelationId(groupId1,groupId2));
      	  return Response.ok(gson.toJson(smcList),MediaType.APPLICATION_JSON).build();
    }
    
    /**
     * Correlation details for one pair of group/graph ids, returned as a single MetricCorrelation
     * object. A null result is serialised as JSON null.
     */
    @GET 
    @Compress
	@Path("/MetricCorrelationId")
    @Produces(MediaType.APPLICATION_JSON)
    public Response MetricCorrelationId(@QueryParam("GroupGraphId1") String groupGraphId1, @QueryParam("GroupGraphId2") String groupGraphId2)
    {
    	DbConnect db = new DbConnect("MetricCorrelationId");
		MetricCorrelation mcorr=db.getMetricCorrelationId(groupGraphId1, groupGraphId2);
    	return Response.ok(gson.toJson(mcorr),MediaType.APPLICATION_JSON).build();
    }
    
   /**
    * Forward correlations recorded for one group/graph id.
    */
   @GET    
   @Compress
	@Path("/getForMetricCorrelationId")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getForMetricCorrelationId(@QueryParam("GroupGraphId") String groupGraphId)
   {
	   DbConnect db = new DbConnect("getForMetricCorrelationId");
	   return Response.ok(gson.toJson(db.getForMetricCorrelationId(groupGraphId)),MediaType.APPLICATION_JSON).build();
   }
    
  /**
   * Backward correlations recorded for one group/graph id. This is the counterpart of
   * getForMetricCorrelationId.
   */
  @GET    
  @Compress
	@Path("/getBackMetricCorrelationId")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getBackMetricCorrelationId(@QueryParam("GroupGraphId") String groupGraphId)
  {
	  DbConnect db = new DbConnect("getBackMetricCorrelationId");
	  return Response.ok(gson.toJson(db.getBackMetricCorrelationId(groupGraphId)),MediaType.APPLICATION_JSON).build();
  }
    
    /**
     * Ids of metrics backward-correlated with the given id. The result comes from a HashSet, so
     * the JSON array has no duplicates and no fixed order.
     */
    @GET    
    @Compress
	  @Path("/BackCorrMetricesListIds")
    @Produces(MediaType.APPLICATION_JSON)
    public Response backCorrListId(@QueryParam("GroupGraphId") String groupGraphId)
    {
  	  DbConnect db = new DbConnect("BackCorrMetricesListIds");
  	  System.out.println("test1");
  	  HashSet<String> set=db.getBackCorrMetricesIds(groupGraphId);
  	  return Response.ok(gson.toJson(set),MediaType.APPLICATION_JSON).build();
    }
   
   /**
    * All automatic correlation records, unfiltered.
    */
   @GET  
   @Compress
	@Path("/getAutoSmcData")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getAutoSmcData()
   {
	  DbConnect db = new DbConnect("getAutoSmcData");
	  return Response.ok(gson.toJson(db.getAutoSMC()),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * All suggested correlation records, unfiltered.
    */
   @GET    
   @Compress
	@Path("/getSuggestedSmcData")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getSuggestedSmcData()
   {
	  DbConnect db = new DbConnect("getSuggestedSmcData");
	  return Response.ok(gson.toJson(db.getSuggestedSMC()),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Dates for which suggested correlations exist, as returned by getSuggestedSMCDates.
    */
   @GET    
   @Compress
	@Path("/getSuggestedSmcDates")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getSuggestedSmcDates()
   {
	  DbConnect db = new DbConnect("getSuggestedSmcDates");
	  return Response.ok(gson.toJson(db.getSuggestedSMCDates()),MediaType.APPLICATION_JSON).build();
   }
   /**
    * Suggested correlations for one createdDate. The date string reaches DbConnect unchanged.
    */
   @GET    
   @Compress
	@Path("/getSuggestedSmcDataByDate")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getSuggestedSmcDataByDates(@QueryParam("createdDate") String createdDate)
   {
	  DbConnect db = new DbConnect("getSuggestedSmcDataByDate");
	  return Response.ok(gson.toJson(db.getSuggestedSMC(createdDate)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is {"id", "RcaGraph", "primaryCause"}. All three members must exist as JSON primitives,
    * because getAsString is called on each.
    */
   @PUT
   @Path("/updateIncidentRca")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response updateIncidentRca(String content) throws IOException {
	   DbConnect db = new DbConnect("updateIncidentRca");

		JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		String id = data.get("id").getAsString();
		String graph = data.get("RcaGraph").getAsString();
		String primaryCause = data.get("primaryCause").getAsString();
	   return Response.ok(gson.toJson(db.updateIncidentRCA(id, graph, primaryCause)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Sends an incident mail when asked by the GUI. The handler loads the incident and its alerts,
    * points the MailLogger at logs/maillogs/GUI-mail.log, builds per-machine settings from
    * MachineCredentials.json, and passes everything to TriggerMail.sendMail. The result string
    * from sendMail becomes the JSON reply.
    */
   @PUT
   @Path("/triggerMail")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response triggerMailFromGUI(String content) throws IOException {
	   
	   DbConnect db1 = new DbConnect("triggerMail");
	   JsonParser jsonParser = new JsonParser();
	   JsonObject data = jsonParser.parse(content).getAsJsonObject();
	   String incidentId = data.get("id").getAsString();
	   JsonArray toList = data.get("to").getAsJsonArray();
	   JsonArray ccList = data.get("cc").getAsJsonArray();
	   // Sets drop duplicate addresses. The body's "to" and "cc" members must both be arrays, even
	   // when empty.
	   HashSet<String> toSet = new HashSet<String>();
	   HashSet<String> ccSet = new HashSet<String>();
	   for(int i =0 ; i < toList.size() ; i++) {
		   toSet.add(toList.get(i).getAsString());
	   }
	   for(int i =0 ; i < ccList.size() ; i++) {
		   ccSet.add(ccList.get(i).getAsString());
	   }
	   
	   getIncidentObjById incidentReader = new getIncidentObjById(Constants.dbName, Constants.userName, Constants.passWord);
	   // Looks the incident up through getIncidentObjById with the database credentials from
	   // Constants, not through DbConnect.
	   ArrayList<db.schema.Incident> incidentArr = incidentReader.incidentById(incidentId);
	   db.schema.Incident incidentObj = new db.schema.Incident();
	   // When no incident matches, an empty Incident is kept, so sendMail still receives an
	   // object.
	   if(incidentArr.size() > 0) {
	   		incidentObj = incidentArr.get(0);
	   }
	   
	   // Alerts are fetched by the incident id, so the mail covers every alert of that incident.
	   ArrayList<db.schema.Alert> alertArr = new getAlerts(Constants.dbName, Constants.userName, Constants.passWord).getAlert(incidentId);
	   ArrayList<String> incidentIdList = new ArrayList<String>();
	   incidentIdList.add(incidentId);
	   String mailconf = Constants.workDir+"/config/";
	   // Ids starting with "T" are treated as not server-level. Every other id, including an empty
	   // one, counts as server-level.
	   boolean serverLevel = incidentId.startsWith("T")?false:true;
       PropertyConfigurator.configure(Constants.workDir+"/config/rcaConfig/log4j.properties");
	   Logger logger = Logger.getLogger("MailLogger");
	   Properties props = new Properties();
	   // The same log4j file is also read as key=value pairs, so the MailLogger appender's File
	   // property can be overridden before the configuration is applied.
	   HashMap<String, String> properties = db1.extractProperties(Constants.workDir + File.separator + "config" + File.separator + "rcaConfig" + File.separator + "log4j.properties", "=");
       properties.forEach((k, v) -> props.setProperty(k, v));
       props.setProperty("log4j.appender.MailLogger.File", Constants.workDir+"/logs/maillogs/GUI-mail.log");
       // resetConfiguration clears the JVM-wide log4j setup before the edited properties are
       // applied. The new MailLogger destination therefore affects all logging from here on, not
       // only this request.
       LogManager.resetConfiguration();
       PropertyConfigurator.configure(props);
	   ConcurrentHashMap<String , MachineConfig> machineConfigMap = new ConcurrentHashMap<>();
		
	   String machineConfig = Cav.ML.Utility.Utils.ReadFromfile(Constants.RCAConfig + "MachineCredentials.json", "");
		
		JsonObject jObj = jsonParser.parse(machineConfig).getAsJsonObject();
		
		// Getting all the credentials for Machine
		JsonObject config = jObj.get("machineSpecificConfig").getAsJsonObject();
		// Each key of machineSpecificConfig names a machine. Its object must contain every field
		// read below, otherwise getAsString on a missing member fails the request.
		for (Map.Entry<String, JsonElement> kVp : config.entrySet()) {
			JsonObject entryObject =  kVp.getValue().getAsJsonObject();
			MachineConfig obj = new MachineConfig(kVp.getKey(), entryObject.get("chkgraphApiAccessToken").getAsString(), entryObject.get("chkgraphApiSID").getAsString(),
					entryObject.get("nvip").getAsString(), entryObject.get("nvTestrun").getAsString(), entryObject.get("nvChkgraphApiAccessToken").getAsString(),entryObject.get("nvChkgraphApiSID").getAsString());	
			// ndTestrun is not a constructor argument, so it is set separately before the config
			// is stored.
			obj.setNdTestrun(entryObject.get("ndTestrun").getAsString());
			machineConfigMap.put(kVp.getKey(), obj);
		}
		
		TriggerMail tmMail = new TriggerMail(mailconf);
	    String result = "";
	    // A fresh, empty map is created for each request and passed to sendMail as its metric
	    // cache. Nothing cached carries over between mails.
	    HashMap<String , HashMap<String , HashMap<String, ArrayList<SampleData>>>> metricMapCache = new HashMap<>();
		      result = tmMail.sendMail(incidentObj, alertArr, serverLevel, toSet, ccSet, metricMapCache, logger, machineConfigMap, Constants.hostProxy, Constants.connectionTimeoutMillis);

	   return Response.ok(gson.toJson(result),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is {"iType", "iGraph", "primaryCause"}. The three strings go to updateRootCauseByMd5
    * unchanged.
    */
   @PUT
   @Path("/updateRootCauseGraphMd5")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response putRootCauseGraphMd5(String content) throws IOException {
	   DbConnect db = new DbConnect("updateRootCauseGraphMd5");

		JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		String iType = data.get("iType").getAsString();
		String graph = data.get("iGraph").getAsString();
		String primaryCause = data.get("primaryCause").getAsString();
	   return Response.ok(gson.toJson(db.updateRootCauseByMd5(iType, graph, primaryCause)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is a JSON array of suggested correlations. An element is kept only if all ten fields are
    * present, non-empty and not "NA", and the five counts parse as integers. A failing element is
    * printed and skipped without affecting the others. The survivors are written in one batch,
    * which may be empty.
    */
   @PUT
   @Path("/writeSuggestedSmc")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response writeSuggestedSmc(String content) throws IOException {
	   DbConnect db = new DbConnect("writeSuggestedSmc");
	   ArrayList<SuggestedSMC> suggestedSMCs = new ArrayList<SuggestedSMC>();
	   JsonParser jsonParser = new JsonParser();	
		JsonArray data = jsonParser.parse(content).getAsJsonArray();
		for(int i = 0;i<data.size();i++) {
			SuggestedSMC sugg = new SuggestedSMC();
			try {
				JsonObject jo = data.get(i).getAsJsonObject();
				// An element with "aCount":"NA" makes this condition false and is dropped
				// silently. If "created" is missing, jo.get returns null; the resulting exception
				// is caught below and the element is skipped.
				if(!((jo.get("metricAname").getAsString() == null || jo.get("metricAname").getAsString().equals("NA") || jo.get("metricAname").getAsString().equals(""))
					|| (jo.get("metricBname").getAsString() == null || jo.get("metricBname").getAsString().equals("NA") || jo.get("metricBname").getAsString().equals(""))
					|| (jo.get("metricAid").getAsString() == null || jo.get("metricAid").getAsString().equals("NA") || jo.get("metricAid").getAsString().equals(""))
					|| (jo.get("metricBid").getAsString() == null || jo.get("metricBid").getAsString().equals("NA") || jo.get("metricBid").getAsString().equals(""))
					|| (jo.get("aCount").getAsString() == null || jo.get("aCount").getAsString().equals("NA") || jo.get("aCount").getAsString().equals(""))
					|| (jo.get("bCount").getAsString() == null || jo.get("bCount").getAsString().equals("NA") || jo.get("bCount").getAsString().equals(""))
					|| (jo.get("abCount").getAsString() == null || jo.get("abCount").getAsString().equals("NA") || jo.get("abCount").getAsString().equals(""))
					|| (jo.get("forWeightCount").getAsString() == null || jo.get("forWeightCount").getAsString().equals("NA") || jo.get("forWeightCount").getAsString().equals(""))
					|| (jo.get("backWeightCount").getAsString() == null || jo.get("backWeightCount").getAsString().equals("NA") || jo.get("backWeightCount").getAsString().equals(""))
					|| (jo.get("created").getAsString() == null || jo.get("created").getAsString().equals("NA") || jo.get("created").getAsString().equals(""))
					)) {
					sugg.setMetricAid(jo.get("metricAid").getAsString());
					sugg.setMetricBid(jo.get("metricBid").getAsString());
					sugg.setMetricAname(jo.get("metricAname").getAsString());
					sugg.setMetricBname(jo.get("metricBname").getAsString());
					// Counts may arrive as JSON numbers or numeric strings, because getAsInt
					// parses both. A value like "3.5" or "abc" throws and drops the element.
					sugg.setaCount(jo.get("aCount").getAsInt());
					sugg.setbCount(jo.get("bCount").getAsInt());
					sugg.setAbCount(jo.get("abCount").getAsInt());
					sugg.setForWeightCount(jo.get("forWeightCount").getAsInt());
					sugg.setBackWeightCount(jo.get("backWeightCount").getAsInt());
					sugg.setCreated(jo.get("created").getAsString());
					// The element is added only after every setter has succeeded, so a half-filled
					// object never reaches the batch.
					suggestedSMCs.add(sugg);
				}				
	   		}catch (Exception e) {
	   			e.printStackTrace();
			}
		}
	   // The whole filtered list is written in one call. The reply is the string that
	   // writeSuggestedSMCByDate returns.
	   String res = db.writeSuggestedSMCByDate(suggestedSMCs);
	   return Response.ok(gson.toJson(res),MediaType.APPLICATION_JSON).build();		
   }
   
   /**
    * Body is an array of {"incidentId", "machineId"}. There is no per-element try, so one bad
    * element fails the whole request before anything is written.
    */
   @PUT
   @Path("/writePriorityIncidents")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response writePriorityIncidents(String content) throws IOException {
	   DbConnect db = new DbConnect("writePriorityIncidents");
	   ArrayList<PriorityIncidents> priorList = new ArrayList<PriorityIncidents>();
	   JsonParser jsonParser = new JsonParser();	
		JsonArray data = jsonParser.parse(content).getAsJsonArray();
		for(int i = 0;i<data.size();i++) {
			PriorityIncidents priorityIncident = new PriorityIncidents();
			JsonObject jo = data.get(i).getAsJsonObject();
			priorityIncident.setIncidentId(jo.get("incidentId").getAsString());
			priorityIncident.setMachineId(jo.get("machineId").getAsString());
			priorList.add(priorityIncident);
		}
		// Same batch writer that dumpAlert uses when rerca is set.
		String res = db.writePriorityIncidents(priorList);
	   return Response.ok(gson.toJson(res),MediaType.APPLICATION_JSON).build();		
   }
   
  
   /**
    * Body is {"incidentId", "tags": [...]}. Tags are passed in body order, with duplicates kept.
    */
   @PUT
   @Path("/addIncidentTags")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response addIncidentTags(String content) throws IOException {
	   DbConnect db = new DbConnect("addIncidentTags");
	   ArrayList<String> tagsList = new ArrayList<String>();
	   JsonParser jsonParser = new JsonParser();	
	   JsonObject data = jsonParser.parse(content).getAsJsonObject();
	   String incId = data.get("incidentId").getAsString();
	   JsonArray tagsArr = data.get("tags").getAsJsonArray();
	   for(int i = 0; i < tagsArr.size(); i++) {
		   tagsList.add(tagsArr.get(i).getAsString());
	   }
	   	String res = db.addIncidentTags(incId, tagsList);
	   return Response.ok(gson.toJson(res),MediaType.APPLICATION_JSON).build();		
   }
   
   /**
    * Same body shape as addIncidentTags, but the tags reach DbConnect as a String array sized from
    * the JSON array.
    */
   @PUT
   @Path("/updateIncidentTags")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response updateIncidentTags(String content) throws IOException {
	   DbConnect db = new DbConnect("updateIncidentTags");
	   JsonParser jsonParser = new JsonParser();	
	   JsonObject data = jsonParser.parse(content).getAsJsonObject();
	   String incId = data.get("incidentId").getAsString();
	   JsonArray tagsArr = data.get("tags").getAsJsonArray();
	   int l = tagsArr.size();
	   String[] tagsList = new String[l];
	   for(int i = 0; i < l; i++) {
		   tagsList[i]= tagsArr.get(i).getAsString();
	   }
	   String res = db.updateIncidentTags(incId, tagsList);
	   return Response.ok(gson.toJson(res),MediaType.APPLICATION_JSON).build();		
   }
   
   
   /**
    * Body is an array of {"incidentId", "processingStatus"}. processingStatus must be an integer.
    * Any bad element fails the whole request before the update runs.
    */
   @PUT
   @Path("/updatePriorityIncidents")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response updatePriorityIncidents(String content) throws IOException {
	   DbConnect db = new DbConnect("updatePriorityIncidents");
	   ArrayList<PriorityIncidents> priorList = new ArrayList<PriorityIncidents>();
	   JsonParser jsonParser = new JsonParser();	
		JsonArray data = jsonParser.parse(content).getAsJsonArray();
		for(int i = 0;i<data.size();i++) {
			PriorityIncidents priorityIncident = new PriorityIncidents();
			JsonObject jo = data.get(i).getAsJsonObject();
			priorityIncident.setIncidentId(jo.get("incidentId").getAsString());
			priorityIncident.setProcessingStatus(jo.get("processingStatus").getAsInt());
			priorList.add(priorityIncident);
		}
		String res = db.updatePriorityIncidents(priorList);
	   return Response.ok(gson.toJson(res),MediaType.APPLICATION_JSON).build();		
   }
   
   /**
    * Detailed priority incidents between fromRange and toRange. Both bounds pass as received text.
    */
   @GET    
   @Compress
	@Path("/getPriorityIncidents")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getPriorityIncidents(@QueryParam("fromRange") String fromRange, @QueryParam("toRange") String toRange)
   {
	  DbConnect db = new DbConnect("getPriorityIncidents");

	  return Response.ok(gson.toJson(db.getDetailedPriorityIncidents(fromRange, toRange)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Incident information for priority incidents between fromTime and toTime, passed untrimmed.
    */
   @GET    
   @Compress
	@Path("/getPriorityIncidentsByTime")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getPriorityIncidentsByTime(@QueryParam("fromTime") String fromTime, @QueryParam("toTime") String toTime)
   {
	  DbConnect db = new DbConnect("getPriorityIncidentsByTime");

	  return Response.ok(gson.toJson(db.getIncidentsInfoByTime(fromTime, toTime)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Pages through active incidents, filtered by anomaly codes and domains. The body gives limit,
    * offset, an array of integer anomaly codes and an array of domain strings. The codes become a
    * parenthesised comma list and the domains an escaped "|" alternation. getActiveIncident
    * receives these as its two filter strings.
    */
   @PUT 
    @Compress
	@Path("/getActiveIncident")
    @Produces(MediaType.APPLICATION_JSON)
    public Response readActiveIncident(String content) {
   	DbConnect db = new DbConnect("getActiveIncident");
   	ArrayList<Incident> arrayList = new ArrayList<Incident>();
		JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		int limit = data.get("limit").getAsInt();
		int offset = data.get("offset").getAsInt();
		JsonArray anomalous = data.get("anomalous").getAsJsonArray();
		JsonArray domain = data.get("domain").getAsJsonArray();
		System.out.println(domain.size());
		String allAnomalous = "";
		String allDomains = "";
		// Joins codes without a trailing comma. For example, [1,3] gives "1,3", which becomes
		// "(1,3)" after wrapping below. An empty array gives "()".
		for(int i =0 ; i < anomalous.size() ; i++) {
			if(i == anomalous.size()-1) {
				allAnomalous += anomalous.get(i).getAsInt();
			}
			else {
				allAnomalous += anomalous.get(i).getAsInt()+",";
			}
		}
		for(int i =0 ; i < domain.size() ; i++) {
			// In the replacement, "$0" is the matched character, so each of \ _ % | * + ? { } ( )
			// [ ] gains a leading backslash. For example, "web_01" becomes "web\_01". The set
			// covers the LIKE wildcards _ and % as well as the regex metacharacters, so all of
			// them are kept as literals.
			String ip = domain.get(i).getAsString().replaceAll("[\\\\_%|*+?{}()\\[\\]]", "\\\\$0");
			if(i == domain.size()-1) {
				allDomains += ip;
			}
			else {
				// Escaped names are joined with "|". For example, ["a","b"] gives "a|b", which is
				// passed below as "%(a|b)". An empty domain array gives "%()".
				allDomains += ip+"|";
			}
		}
		// Double quotes are stripped from the joined domain list after escaping.
		allDomains = allDomains.replace("\"", "");
		allAnomalous = allAnomalous.replace("\"","'");
	  	arrayList.addAll(db.getActiveIncident(limit, offset, "("+allAnomalous+")","%("+allDomains+")"));
       return Response.ok(gson.toJson(arrayList),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Same request shape and filter-string building as readActiveIncident, but for completed
    * incidents. Keep both handlers in step so they accept the same domain syntax.
    */
   @PUT 
    @Compress
	@Path("/getCompletedIncident")
    @Produces(MediaType.APPLICATION_JSON)
    public Response incidentDataCompleted(String content) {
   	DbConnect db = new DbConnect("getCompletedIncident");
   	ArrayList<Incident> arrayList = new ArrayList<Incident>();
		JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		int limit = data.get("limit").getAsInt();
		int offset = data.get("offset").getAsInt();
		JsonArray anomalous = data.get("anomalous").getAsJsonArray();
		JsonArray domain = data.get("domain").getAsJsonArray();
		String allAnomalous = "";
		String allDomains = "";
		for(int i =0 ; i < anomalous.size() ; i++) {
			if(i == anomalous.size()-1) {
				allAnomalous += anomalous.get(i).getAsInt();
			}
			else {
				allAnomalous += anomalous.get(i).getAsInt()+",";
			}
		}
		for(int i =0 ; i < domain.size() ; i++) {
			// Same escaping as the active-incident handler. A domain such as "a|b" is sent as
			// "a\|b", so it matches one literal name rather than two alternatives.
			String ip = domain.get(i).getAsString().replaceAll("[\\\\_%|*+?{}()\\[\\]]", "\\\\$0");
			if(i == domain.size()-1) {
				allDomains += ip;
			}
			else {
				allDomains += ip+"|";
			}
		}
		allDomains = allDomains.replace("\"", "");
		allAnomalous = allAnomalous.replace("\"","'");
	  	arrayList.addAll(db.getCompletedIncident(limit, offset, "("+allAnomalous+")","%("+allDomains+")"));
       return Response.ok(gson.toJson(arrayList),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is {"id", "analyzedRootcause": [...]}. The array's strings are copied in order into a
    * String array and stored for the incident id.
    */
   @PUT    
   @Compress
	@Path("/analyzedRootcause")
   @Produces(MediaType.APPLICATION_JSON)
   public Response analyzedRootcause(String content)
   {
	  DbConnect db = new DbConnect("analyzedRootcause");
	  JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		JsonArray rootcauseArr = data.get("analyzedRootcause").getAsJsonArray();
		String id = data.get("id").getAsString();
		String[] arr = new String[rootcauseArr.size()];
		for(int i = 0; i<rootcauseArr.size();i++) {
			arr[i] = rootcauseArr.get(i).getAsString();
		}
	  return Response.ok(gson.toJson(db.analyzedRootcause(id, arr)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Paged incident data. limit and offset are primitive query parameters, so a missing one
    * becomes 0.
    */
   @GET    
   @Compress
	@Path("/incidentData")
   @Produces(MediaType.APPLICATION_JSON)
   public Response incidentData(@QueryParam("limit") int limit,@QueryParam("offset") int offset)
   {
	  DbConnect db = new DbConnect("incidentData");
	  ArrayList<Incident> arrayList = new ArrayList<>();
	  arrayList.addAll(db.getIncidentData(limit, offset));
	  return Response.ok(gson.toJson(arrayList),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * All probable root causes for one incident, returned as a list of Incident objects. Shares the
    * Java name incidentData with the paged handler but has its own path.
    */
   @GET    
   @Compress
	@Path("/allProbableRootCauses")
   @Produces(MediaType.APPLICATION_JSON)
   public Response incidentData(@QueryParam("incidentId") String incidentId)
   {
	  DbConnect db = new DbConnect("allProbableRootCauses");
	  ArrayList<Incident> arrayList = new ArrayList<>();
	  arrayList.addAll(db.getAllProbableRootCause(incidentId));
	  return Response.ok(gson.toJson(arrayList),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Rules between the two times, as a JSON array built from a HashSet, so it has no duplicates
    * and no fixed order.
    */
   @GET 
   @Compress
   @Path("/getRules")
   @Produces(MediaType.APPLICATION_JSON)
   public Response fetchRules(@QueryParam("fromTime") String fromTime, @QueryParam("toTime") String ToTime) {
	   DbConnect db = new DbConnect("getRules");
       HashSet<String> rules = db.getRules(fromTime,ToTime);
       return Response.ok(gson.toJson(rules),MediaType.APPLICATION_JSON).build();
   }

   /**
    * Counts for one rule over a range, with timeWindow and pattern passed to getruleCount
    * unchanged. A missing timeWindow becomes 0.
    */
   @GET 
   @Compress
  @Path("/getRulecount")
   @Produces(MediaType.APPLICATION_JSON)
   public Response fetchRuleCount(@QueryParam("fromTime") String FromTime, @QueryParam("toTime") String ToTime,@QueryParam("ruleName") String rulename
		   ,@QueryParam("timeWindow") int TimeWindow,@QueryParam("pattern") String pattern) {
	   DbConnect db = new DbConnect("getRulecount");

        // The LinkedHashMap keeps the order getruleCount produced, and the serialised JSON object
        // keeps that order too.
        LinkedHashMap<String, Integer> AlertCount = db.getruleCount(FromTime,ToTime,rulename,TimeWindow,pattern);
        return Response.ok(gson.toJson(AlertCount),MediaType.APPLICATION_JSON).build();
   
   }

   /**
    * The stored transaction list entries, unfiltered.
    */
   @GET 
   @Compress
    @Path("/getTxnlist")
    @Produces(MediaType.APPLICATION_JSON)
    public Response txnlist() {
    	 DbConnect db = new DbConnect("geTransactionlist");

         ArrayList<txnlist> transactions = db.getTransactionList();
         return Response.ok(gson.toJson(transactions),MediaType.APPLICATION_JSON).build();
    }  
    
    
    /**
     * Body is an array of {"tier", "btname", "checkbox", "state"}. Each entry is stamped with the
     * current time, both as epoch milliseconds and as "yyyy-MM-dd HH:mm:ss" text, and the text
     * fills two txnlist fields. The boolean from txnUpdate is returned directly, so JAX-RS rather
     * than Gson writes the body.
     */
    @PUT 
    @Path("/updateTxnlist")
    @Consumes(MediaType.APPLICATION_JSON)
    public boolean txnlistupdate(String content) throws IOException{ 
    	 System.out.println(content);
    	 DbConnect db = new DbConnect("txnUpdate");
    	
    	  ArrayList<txnlist> list = new ArrayList<txnlist>();
 		 JsonParser jsonParser = new JsonParser();	
 		JsonArray data = jsonParser.parse(content).getAsJsonArray();
 		for (int j = 0; j < data.size(); j++) {
 			// A new formatter is made per entry. SimpleDateFormat holds mutable state, so it is
 			// never shared between requests here.
 			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 			// The cast requires each array element to be a JSON object. Any other element throws
 			// ClassCastException and fails the request.
 			JsonObject jsonObj = (JsonObject) data.get(j);
 			String tier = jsonObj.get("tier").getAsString();
 			String btname = jsonObj.get("btname").getAsString();
 			boolean checkbox = jsonObj.get("checkbox").getAsBoolean();
 			// Taken per entry, so entries in one batch can differ by a few milliseconds.
 			Long timestamp = System.currentTimeMillis();
 			String time = dateFormat.format(new Date(timestamp));
 			String state = jsonObj.get("state").getAsString();
 			list.add(new txnlist(btname, tier, time, time, state,checkbox,timestamp));
 		}
 		return db.txnUpdate(list);
    }
     
    /**
     * Anomalous counts for the given btname between fromtime and totime.
     */
    @GET 
    @Compress
    @Path("/anomalouscount")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getanomalycount(@QueryParam("btname") String btname,
    		@QueryParam("fromtime") String fromtime,
    		@QueryParam("totime") String totime) {
    	DbConnect db = new DbConnect("getanomlouscount");
    	return Response.ok(gson.toJson(db.getAnomalousCount(btname,fromtime,totime)),MediaType.APPLICATION_JSON).build();
    }
    
    /**
     * timestamp is bound as a Long, so it is null when absent and reaches getanomaloustxndata as
     * null.
     */
    @GET 
    @Compress
    @Path("/anomaloustxndata")
    @Produces(MediaType.APPLICATION_JSON)
    public Response anomalousTxnData(@QueryParam("btname") String btname,
    		@QueryParam("timestamp") Long time) {
    	DbConnect db = new DbConnect("getanomlouscount");
    	return Response.ok(gson.toJson(db.getanomaloustxndata(btname,time)),MediaType.APPLICATION_JSON).build();
    }

   /**
    * Runs the alert-trend computation in database.alertTrend.Main for the range, trendDays,
    * pattern and rule, and returns what run produces. trendDays is an Integer, so an absent value
    * reaches run as null.
    */
   @GET
   @Compress
   @Path("/getRuleRange")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getRuleRange(@QueryParam("fromTime") String fromTimeStamp, @QueryParam("toTime") String toTimeStamp,
           @QueryParam("trendDays") Integer trendDays, @QueryParam("pattern") String pattern, @QueryParam("rule") String rule) {
       DbConnect db = new DbConnect("getRuleRange");
       
       Main alertT = new Main();
       return Response.ok(gson.toJson(alertT.run(fromTimeStamp, toTimeStamp, trendDays, pattern,rule)), MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Rules matching the RegExp parameter, serialised with a plain Gson that leaves out null
    * fields.
    */
   @GET
   @Compress
   @Path("/getRulesforRegExp")
   @Produces(MediaType.APPLICATION_JSON)
   public Response showAllRules(@QueryParam("RegExp") String RegularExpression) {
	   DbConnect db = new DbConnect("getRulesforRegExp");
       return Response.ok(new Gson().toJson(db.getRules( RegularExpression)), MediaType.APPLICATION_JSON).build();
   }

   /**
    * Passes the new pattern, type and flag, the previous pattern and type, and the current local
    * time formatted "yyyy-MM-dd HH:mm:ss" to updateFilter.
    */
   @GET
   @Path("/setPattern")
   @Produces(MediaType.APPLICATION_JSON)
   public Response updateRules(@QueryParam("pattern") String pattern, @QueryParam("type") String type,@QueryParam("flag") String flag,@QueryParam("patternPrev") String patternPrev, @QueryParam("typePrev") String typePrev) {
       String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
       DbConnect db = new DbConnect("setPattern");
       return Response.ok(new Gson().toJson(db.updateFilter(pattern,type,patternPrev,typePrev, time,flag)), MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is parsed with org.json as {"st", "et", "alertId": [...], "tr": [...]}. Elements are
    * converted with toString, so numbers are accepted as ids. A JSONException, such as from a
    * missing key, is printed and parsing stops at that point. The lists sent to
    * getIncidentbyAlertID_tr then hold whatever was collected, possibly nothing.
    */
   @POST
   @Compress
   @Consumes(MediaType.APPLICATION_JSON)
   @Path("/groupbyIncident")
   @Produces(MediaType.APPLICATION_JSON)
   public Response groupbyIncident(final String str) {
	   JSONObject json= null;
	   ArrayList<String> AlertID = new ArrayList<String>();
	   ArrayList<String> tr = new ArrayList<String>();
	   String st = "";
	   String et = "";
	   try {
	   json = new JSONObject(str);
       System.out.println(json.toString());
       st = json.getString("st");
       et = json.getString("et");
       JSONArray jsonArray = json.getJSONArray("alertId");
       if(jsonArray!=null) {
		for(int i=0;i<jsonArray.length();i++){
		    // get(i).toString() turns a number 42 into "42" and keeps strings as they are.
		    AlertID.add(jsonArray.get(i).toString());
		}
       }

	   JSONArray jsontr = json.getJSONArray("tr");
	   if(jsontr!=null) {
		for(int i=0;i<jsontr.length();i++){
			tr.add(jsontr.get(i).toString());
		}
	   }
	   }catch(JSONException e) {
		   e.printStackTrace();
	   }

	   DbConnect db = new DbConnect("getIncidentbyAlertID_tr");
	   return Response.ok(gson.toJson(db.getIncidentbyAlertID_tr(AlertID,tr)),MediaType.APPLICATION_JSON).build();
   }
   

   /**
    * Adds a filter pattern with its type and flag, stamped with the current local time as
    * "yyyy-MM-dd HH:mm:ss".
    */
   @GET
   @Path("/insertPattern")
   @Produces(MediaType.APPLICATION_JSON)
   public Response insertRules(@QueryParam("pattern") String pattern, @QueryParam("type") String type,@QueryParam("flag") String flag) {
       String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
       DbConnect db = new DbConnect("insertPattern");
       return Response.ok(new Gson().toJson(db.insertFilter(pattern,type, time,flag)), MediaType.APPLICATION_JSON).build();
   }
  
   /**
    * All patterns with their types, serialised with a plain Gson that leaves out null fields.
    */
   @GET
   @Compress
   @Path("/getPatternwithType")
   @Produces(MediaType.APPLICATION_JSON)
   public Response showPatternwithType() {
	   DbConnect db = new DbConnect("getPatternwithType");
       return Response.ok(new Gson().toJson(db.getpatternwithtype()), MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is {"pattern", "type"}. Both members are required.
    */
   @PUT
   @Path("/deletePatternforType")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response deletePattern(String content) throws IOException {
	   DbConnect db = new DbConnect("deletePatternforType");

		JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		String pattern = data.get("pattern").getAsString();
		String type = data.get("type").getAsString();
	   return Response.ok(gson.toJson(db.deletePattern(pattern,type)),MediaType.APPLICATION_JSON).build();
   }
   /**
    * Body is a JSON array of incident id strings. The list keeps body order and duplicates.
    */
   @PUT
   @Compress
   @Path("/getIncidentsbyIds")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response getIncidentsbyIds(String content) throws IOException {
	   DbConnect db = new DbConnect("getIncidentsbyIds");
	   ArrayList<String> incIdList = new ArrayList<String>();
	   JsonParser jsonParser = new JsonParser();	
		JsonArray data = jsonParser.parse(content).getAsJsonArray();
		for(int i = 0;i<data.size();i++) {
			incIdList.add(data.get(i).getAsString());
		}
	   return Response.ok(gson.toJson(db.getIncidentbyID(incIdList)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Same body shape as getIncidentsbyIds, but the strings are alert ids, and the incidents found
    * are those containing them.
    */
   @PUT
   @Compress
   @Path("/getIncidentsbyAlertIds")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response getIncidentsbyAlertIds(String content) throws IOException {
	   DbConnect db = new DbConnect("getIncidentsbyAlertIds");
	   ArrayList<String> incIdList = new ArrayList<String>();
	   JsonParser jsonParser = new JsonParser();	
		JsonArray data = jsonParser.parse(content).getAsJsonArray();
		for(int i = 0;i<data.size();i++) {
			incIdList.add(data.get(i).getAsString());
		}
	   return Response.ok(gson.toJson(db.getIncidentbyAlertID(incIdList)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Same id-array body. The ids go to getIpRcabyID.
    */
   @PUT
   @Compress
   @Path("/getIpRcabyIds")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response getIpRcabyIds(String content) throws IOException {
	   DbConnect db = new DbConnect("getIpRcabyIds");
	   ArrayList<String> incIdList = new ArrayList<String>();
	   JsonParser jsonParser = new JsonParser();	
		JsonArray data = jsonParser.parse(content).getAsJsonArray();
		for(int i = 0;i<data.size();i++) {
			incIdList.add(data.get(i).getAsString());
		}
	   return Response.ok(gson.toJson(db.getIpRcabyID(incIdList)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * All four parameters are trimmed before the query, so each one must be supplied.
    */
   @GET 
    @Compress
	@Path("/getIncidentbyType")
   @Produces(MediaType.APPLICATION_JSON)
   public Response readIncidentByType(@QueryParam("type") String type,
   		@QueryParam("tier") String Tier,
   		@QueryParam("startTime") String startTime,
   		@QueryParam("endTime") String endTime) {
	DbConnect db = new DbConnect("getIncidentbyType");
	return Response.ok(gson.toJson(db.getIncidentsbyIncidentType(type.trim(), Tier.trim(), startTime.trim(), endTime.trim())),MediaType.APPLICATION_JSON).build();
	}
   
   /**
    * Runs outlier detection on samples posted by the client. Only series whose trimmed vectorName
    * appears in the trimmed vectors list are used, and each becomes a list of graph values,
    * optionally divided by its sample count. The fence supports and dataPerc pass through to
    * DbConnect.findOutlier under the fixed graph name "GraphName".
    */
   @PUT
   @Compress
   @Path("/findOutliers")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response findOutliers(String content) throws IOException {
   DbConnect db = new DbConnect("findOutliers");

   JsonParser jsonParser = new JsonParser();   
   JsonObject data = jsonParser.parse(content).getAsJsonObject();
   String graphName = "GraphName";

	// The LinkedHashMap keeps series in body order. A repeated vectorName replaces the earlier
	// samples but keeps the original position.
	LinkedHashMap<String , List<Double>> vecGraphData = new LinkedHashMap<>();
	JsonObject jsonGD = data.get("graphData").getAsJsonObject();

   int DupperFenceSupport = data.get("dupperFenceSupport").getAsInt();
   int VupperFenceSupport = data.get("vupperFenceSupport").getAsInt();
   // dataPerc is read as a double, so both 0.9 and 90 are accepted as given. Its scale is whatever
   // findOutlier expects.
   double dataperc = data.get("dataPerc").getAsDouble();
   int considerCount = data.get("considerCount").getAsInt();
   HashSet<String> vectors = new HashSet<String>();
   JsonArray vecJA = data.get("vectors").getAsJsonArray();
   for(int k=0; k<vecJA.size(); k++) {
		vectors.add(vecJA.get(k).getAsString().trim());
	}
	JsonArray dataJA = jsonGD.get("data").getAsJsonArray();
	for(int j=0; j<dataJA.size(); j++) {
		JsonObject dataJO = dataJA.get(j).getAsJsonObject();
		String vec = dataJO.get("vectorName").getAsString().trim();
		List<Double> graphData = new ArrayList<>();
		// Series not listed in vectors are skipped entirely.
		if(vectors.contains(vec)) {
			JsonArray ja = dataJO.get("Samples").getAsJsonArray();
			for(int i=0;i<ja.size();i++){
				JsonObject jo = ja.get(i).getAsJsonObject();
				double gVal = jo.get("graphValue").getAsDouble();
				double count = jo.get("count").getAsDouble();
				// With considerCount 1, each value becomes a per-sample average: graphValue 30
				// with count 3 gives 10. A count of 1 or less leaves the value unchanged, which
				// also keeps a zero count from being divided by.
				if(considerCount == 1 && count > 1) {
					gVal /= count;
				}
				graphData.add(gVal);
			}
			vecGraphData.put(vec, graphData);
		}
	}
	// Logs the filtered input to standard output before the analysis runs.
	System.out.println("Outlier-raw-Data:"+vecGraphData);
	return Response.ok(gson.toJson(db.findOutlier(graphName, vecGraphData, DupperFenceSupport, VupperFenceSupport, dataperc)),MediaType.APPLICATION_JSON).build();
	}
   /**
    * Same analysis, driven by an OutlierReq deserialised straight from the body. Members the body
    * omits keep the values OutlierReq's constructor gives them.
    */
   @PUT 
   @Compress
	@Path("/findOutlierIdx")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response findOutlierIdx(String content) throws IOException 
   {
	  DbConnect db = new DbConnect("findOutlierIdx");
	  
	  OutlierReq outlierReq = gson.fromJson(content, OutlierReq.class);	  
       return Response.ok(gson.toJson(db.findOutlier(outlierReq)),MediaType.APPLICATION_JSON).build();
   }
   
   
   /**
    * Updates an email filter. The body carries the new pattern, severity, flag, to_mail_list and
    * cc_mail_list, plus patternPrev, severityPrev and flagPrev. Both severities must be integers,
    * and both mail lists must be arrays of strings.
    */
   @PUT
   @Path("/updateEmails")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response updateEmails(String content) throws IOException {
	   DbConnect db = new DbConnect("updateEmails");

		JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		
		String pattern = data.get("pattern").getAsString();
		int severity = data.get("severity").getAsInt();
		String flag = data.get("flag").getAsString();
		JsonArray to_email_list = data.get("to_mail_list").getAsJsonArray();
		JsonArray cc_email_list = data.get("cc_mail_list").getAsJsonArray();
		
		String patternPrev = data.get("patternPrev").getAsString();
		int severityPrev = data.get("severityPrev").getAsInt();
		String flagPrev = data.get("flagPrev").getAsString();
		
		ArrayList<String> toList = new ArrayList<String>();
		ArrayList<String> ccList = new ArrayList<String>();
		// Addresses are copied into lists and then into arrays, keeping order and duplicates.
		// Empty JSON arrays give zero-length String arrays.
		for(int i=0;i<to_email_list.size();i++) {
			toList.add(to_email_list.get(i).getAsString());
		}
		for(int i=0;i<cc_email_list.size();i++) {
			ccList.add(cc_email_list.get(i).getAsString());
		}
		String[] to_email = new String[toList.size()];
		String[] cc_email = new String[ccList.size()];
		for(int j=0;j<toList.size();j++) {
			to_email[j] = toList.get(j);
		}
		for(int j=0;j<ccList.size();j++) {
			cc_email[j] = ccList.get(j);
		}
		return Response.ok(gson.toJson(db.updateEmails(pattern, severity, flag, to_email, cc_email,patternPrev,severityPrev,flagPrev)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Same body as updateEmails without the Prev members. The values go to insertEmails as a new
    * filter.
    */
   @PUT
   @Path("/insertEmails")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response insertEmails(String content) throws IOException {
	   DbConnect db = new DbConnect("insertEmails");

		JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		
		String pattern = data.get("pattern").getAsString();
		int severity = data.get("severity").getAsInt();
		String flag = data.get("flag").getAsString();
		JsonArray to_email_list = data.get("to_mail_list").getAsJsonArray();
		JsonArray cc_email_list = data.get("cc_mail_list").getAsJsonArray();
		
		ArrayList<String> toList = new ArrayList<String>();
		ArrayList<String> ccList = new ArrayList<String>();
		for(int i=0;i<to_email_list.size();i++) {
			toList.add(to_email_list.get(i).getAsString());
		}
		for(int i=0;i<cc_email_list.size();i++) {
			ccList.add(cc_email_list.get(i).getAsString());
		}
		String[] to_email = new String[toList.size()];
		String[] cc_email = new String[ccList.size()];
		for(int j=0;j<toList.size();j++) {
			to_email[j] = toList.get(j);
		}
		for(int j=0;j<ccList.size();j++) {
			cc_email[j] = ccList.get(j);
		}

		return Response.ok(gson.toJson(db.insertEmails(pattern, severity, flag, to_email, cc_email)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * All email filters, serialised with a plain Gson that leaves out null fields.
    */
   @GET
   @Compress
   @Path("/getEmailFilters")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getEmailFilters() {
	   DbConnect db = new DbConnect("getEmailFilters");
       return Response.ok(new Gson().toJson(db.fetchEmailFilters()), MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is {"pattern", "severity", "flag"}. severity must be an integer.
    */
   @PUT
   @Path("/deleteEmailFilter")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response deleteEmailFilter(String content) throws IOException {
	   DbConnect db = new DbConnect("deleteEmailFilter");

		JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		String pattern = data.get("pattern").getAsString();
		int severity = data.get("severity").getAsInt();
		String flag = data.get("flag").getAsString();
	   return Response.ok(gson.toJson(db.deleteEmailFilter(pattern, severity, flag)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Unlike updateEmails, to_mail_list and cc_mail_list must be JSON strings here, not arrays.
    * They pass to deleteEmail unchanged.
    */
   @PUT
   @Path("/deleteEmail")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response deleteEmails(String content) throws IOException {
	   DbConnect db = new DbConnect("deleteEmail");

		JsonParser jsonParser = new JsonParser();	
		JsonObject data = jsonParser.parse(content).getAsJsonObject();
		String pattern = data.get("pattern").getAsString();
		int severity = data.get("severity").getAsInt();
		String flag = data.get("flag").getAsString();
		String to_email_list = data.get("to_mail_list").getAsString();
		String cc_email_list = data.get("cc_mail_list").getAsString();
	   return Response.ok(gson.toJson(db.deleteEmail(pattern, severity, flag, to_email_list, cc_email_list)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is an array of metric strings. They are deduplicated through a HashSet before the
    * dependency lookup.
    */
   @PUT
   @Compress
   @Path("/getBottomUpMetricDependencies")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response getBottomUpMetricDependencies(String content) throws IOException {
	   DbConnect db = new DbConnect("getBottomUpMetricDependencies");
	   HashSet<String> metric = new HashSet<String>();
	   JsonParser jsonParser = new JsonParser();	
	   JsonArray data = jsonParser.parse(content).getAsJsonArray();
	   for(int i = 0;i<data.size();i++) {
		   metric.add(data.get(i).getAsString());
	   }
	   return Response.ok(gson.toJson(db.getBottomUpMetricDependencies(metric)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Builds a dynamic-form description of the RCA constants for the GUI. ConstantsFile.txt
    * supplies key=value settings, and ConstantsDescp.txt supplies a JSON DescriptionObj per key.
    * Descriptions are grouped by groupby into one accordion field each. A setting appears only
    * when both files contain its key.
    */
   @GET
   @Compress
   @Path("/getConfigFileData")
   @Produces(MediaType.APPLICATION_JSON)
   public Response readConfig() throws IOException {
		String rcaConfigPath = Constants.RCAConfig;
		File file = new File(rcaConfigPath +"ConstantsFile.txt");
		File descpFile = new File(rcaConfigPath +"ConstantsDescp.txt");
		Map<String, String> map = new LinkedHashMap<String, String>();
		Map<String, String> mapDescp = new LinkedHashMap<String, String>();
		// try-with-resources closes both readers even if reading fails. A missing file makes
		// FileReader throw, and the exception leaves the handler.
		try (BufferedReader br = new BufferedReader(new FileReader(file.getAbsolutePath()));
				BufferedReader brDescp = new BufferedReader(new FileReader(descpFile.getAbsolutePath()))) {
		String st; 
		while ((st = br.readLine()) != null) {
			// The limit of 2 splits only at the first "=", so "expr=a=b" keeps "a=b" as the value.
			// Lines without "=" are skipped, and a repeated key keeps its last value.
			String a[] = st.split("=", 2);
			if (a.length == 2) map.put(a[0], a[1]);
		}
		while ((st = brDescp.readLine()) != null) {
			String a[] = st.split("=", 2);
			if (a.length == 2) mapDescp.put(a[0], a[1]);
		}
		}
		 ArrayList<DescriptionObj> descriptionDatafromDescriptionFileArray = new ArrayList<DescriptionObj>();
		 for (Entry<String, String> entry : mapDescp.entrySet()) {
			 Gson gson = new Gson();
			    Type type = new TypeToken<DescriptionObj>(){}.getType();
			    // Each description value must be a JSON object that fits DescriptionObj. A
			    // malformed one makes fromJson throw and fails the whole request.
			    DescriptionObj descriptionDatafromDescriptionFile = gson.fromJson(entry.getValue(), type);
			    descriptionDatafromDescriptionFileArray.add(descriptionDatafromDescriptionFile);
		 }
		 
		 
		 // group the descriptions by their "groupby" value
		 HashMap<String, ArrayList<DescriptionObj>> groupedHashMap = new HashMap<>();

		 // Within a group, descriptions keep file order. The order of the groups themselves
		 // follows HashMap iteration, not file order.
		 for (DescriptionObj dd : descriptionDatafromDescriptionFileArray) {
			 if (!groupedHashMap.containsKey(dd.getGroupby())) {
				 ArrayList<DescriptionObj> descriptionObjArray = new ArrayList<>();
				 descriptionObjArray.add(dd);
			     groupedHashMap.put(dd.getGroupby(), descriptionObjArray);
			 }else {
				 ArrayList<DescriptionObj> oldDescArr = groupedHashMap.get(dd.getGroupby());
				 oldDescArr.add(dd);
				 groupedHashMap.put(dd.getGroupby(), oldDescArr);
			 }
			}
		 DynamicFormObject formObj = new DynamicFormObject();
		 formObj.setFormName("RCA Configuration");
		 formObj.setDescription("It is the backend configuration that includes paramaters which rca engine uses to perform RCA ");
		 formObj.setLabel("RCA Configuration");
		 ArrayList<DynamicFormFieldInfo> fields = new ArrayList<DynamicFormFieldInfo>();
		 
		 for (Entry<String, ArrayList<DescriptionObj>> entry : groupedHashMap.entrySet()) {
			 DynamicFormFieldInfo accordionGrouper = new DynamicFormFieldInfo();
			 accordionGrouper.setDescription("");
			 accordionGrouper.setKey(entry.getKey());
			 accordionGrouper.setLabel(entry.getKey());
			 accordionGrouper.setControlType("json");
			 ArrayList<DynamicFormFieldInfo> groupField = new ArrayList<DynamicFormFieldInfo>();
			 for(DescriptionObj description: entry.getValue()) {
				 // Descriptions whose key is absent from ConstantsFile.txt are left out, so the
				 // form never shows a setting that has no stored value.
				 if(map.containsKey(description.getKey())){
						DynamicFormFieldInfo elem = new DynamicFormFieldInfo();
						elem.setKey(description.getKey());
						elem.setLabel(description.getLabel());
						elem.setControlType(description.getType());
						elem.setDescription(description.getDescription());
						// Every shown field is marked required, spans 6 columns and has an empty
						// child list.
						elem.setRequired(true);
						elem.setColspan(6);
						elem.setFields(new ArrayList<DynamicFormFieldInfo>());
						groupField.add(elem);
				 }
			 }
			 // Second pass that fills in the values. Every field here already passed the
			 // containsKey test above, so each one receives its current setting.
			 for(DynamicFormFieldInfo field: groupField) {
				 if(map.containsKey(field.getKey())){
					 field.setValue(map.get(field.getKey()));
				 }
			 }
			 
			 accordionGrouper.setFields(groupField);
			 fields.add(accordionGrouper);
		 }

		 formObj.setFields(fields);
		 ArrayList<DynamicFormObject> json = new ArrayList<DynamicFormObject>();
		 json.add(formObj);
		// Returned as a one-element array holding the form, serialised with a plain Gson that
		// leaves out null fields.
		return Response.ok(new Gson().toJson(json), MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Saves RCA constants sent from the form, then runs the script named by
    * Constants.rcarestartshell. The body nests three levels of objects, group → section →
    * key/value, e.g. {"g":{"s":{"k":"v"}}}. All innermost pairs are merged into one map and
    * ConstantsFile.txt is rewritten from it. The script runs only after the write succeeds.
    */
   @PUT
   @Compress
     @Path("/updateConfig")
   @Produces(MediaType.APPLICATION_JSON)
   public Response modifyConfig(String content) throws IOException {
	   
	   String rcaConfigPath = Constants.RCAConfig+"ConstantsFile.txt";
	   HashMap<String, String> result = new HashMap<String, String>();
	   Gson gson = new Gson();

	    Type type = new TypeToken<HashMap<String,HashMap<String,HashMap<String,String>>>>(){}.getType();
	    // A body that is not three levels of objects makes fromJson throw, and the handler fails
	    // before the file is touched.
	    HashMap<String,HashMap<String,HashMap<String, String>>> modifiedMap = gson.fromJson(content, type);
	    // Empty groups and sections are skipped. Pairs with the same key overwrite each other, and
	    // since the maps are HashMaps, which one wins depends on iteration order.
	    for(Entry<String,HashMap<String,HashMap<String, String >>> entry1 : modifiedMap.entrySet()) {
	    	if(entry1.getValue().size() > 0) {
	    		for(Entry<String, HashMap<String, String >> entry2 :entry1.getValue().entrySet()) {
	    			if(entry2.getValue().size() > 0) {
	    				result.putAll(entry2.getValue());
	    			}
	    			
	    		}
	    	}
	    }
	   
	   boolean resultStatus = true;
	try {
		// The file is replaced outright, so any setting absent from the request disappears from
		// ConstantsFile.txt.
		File f = new File (rcaConfigPath);
		if(f.exists()) { 
			f.delete();
		}
		f.createNewFile();
        String fileData = "";
        // Writes one key=value line per entry, in HashMap order. Values containing "=" survive a
        // later read, because readConfig splits only at the first "=".
        for (Entry<String, String> entry2 : result.entrySet()) {
        	fileData = fileData+entry2.getKey()+"="+entry2.getValue();
        	fileData = fileData+"\n";
        }
        FileWriter myWriter = new FileWriter(f.getAbsolutePath());
	    myWriter.write(fileData);
	    myWriter.close();
	}catch(Exception e) {
		// Any exception while creating or writing the file marks the save as failed, which also
		// skips the script below.
		resultStatus = false;
		e.printStackTrace();
	}
	try {
		String s = null;
		if(resultStatus) {
			String rcashell = Constants.rcarestartshell;
		    System.out.println("Restart rca process");
		    Runtime rt = Runtime.getRuntime();
		    // Runs "sh <script> 1" and echoes the script's standard output line by line. The loop
		    // ends when the script closes that stream.
		    Process proc = rt.exec("sh "+rcashell+" 1");
		    BufferedReader stdInput = new BufferedReader(new 
		            InputStreamReader(proc.getInputStream()));

		    while ((s = stdInput.readLine()) != null) {
		        System.out.println(s);
		    }
		}
		
	}catch(Exception e) {
		e.printStackTrace();
	}
	   
	   // The reply reports only whether the file was written. A failing script is printed, but the
	   // reply is still true.
	   return Response.ok(new Gson().toJson(resultStatus), MediaType.APPLICATION_JSON).build();
   }
   
   
   /**
    * Returns cached check-graph data for an incident. The file cacheLoc + id + ".txt" must resolve
    * inside the cache folder and exist. Its text is deserialised with Compress, parsed as a map of
    * maps of SampleData lists, and re-serialised. Otherwise the reply is 200 with the JSON string
    * "File not found". A parse failure is printed and rethrown to JAX-RS.
    */
   @GET
   @Compress
     @Path("/getcheckGraphFileData")
   @Consumes(MediaType.APPLICATION_JSON)
   public Response checkGraphFileFetch(@QueryParam("id")String incidentid) throws IOException,Exception {
		String cacheLocation = Constants.cacheLoc;
		// An id such as "../x" resolves outside cacheLoc and fails the isInsideFolderOf test. Only
		// files under the cache folder are served.
		File f = new File (cacheLocation+incidentid+".txt");
		if(isInsideFolderOf(cacheLocation, f) && f.exists()) { 
			
			// Lines are joined with "\n" before deserialisation, and String.valueOf turns the
			// deserialised object back into the JSON text parsed below.
			String compressedData = Cav.ML.Utility.Utils.ReadFromfile(f.getAbsolutePath(), "\n");
			String data = String.valueOf(Cav.ML.Utility.Compress.deserializeObjectFromString(compressedData));
			try {
				JsonParser jsonParser = new JsonParser();
	            JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
	            Type type = new TypeToken<HashMap<String , HashMap<String , ArrayList<SampleData>>> > () {
	            }.getType();
	            // Parsing into the typed map means the reply is re-serialised by the
	            // null-preserving Gson, not echoed byte for byte.
	            HashMap<String , HashMap<String  , ArrayList<SampleData>>> checkGraph = gson.fromJson(jsonObject, type);
				return Response.ok(gson.toJson(checkGraph),MediaType.APPLICATION_JSON).build();

			}catch(Exception e) {
				e.printStackTrace();
				throw e;
			}

		}
	return Response.ok(gson.toJson("File not found"),MediaType.APPLICATION_JSON).build();
 }
   
   
   /**
    * Summary for one incident id, passed untrimmed.
    */
   @GET
   @Compress
   @Path("/incidentSummary")
   @Produces(MediaType.APPLICATION_JSON)  
   public Response incidentSummary(@QueryParam("incidentid") String id) {
   DbConnect db = new DbConnect("incidentSummary");
	  return Response.ok(gson.toJson(db.getIncidentSummary(id)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Both times are trimmed, so each one must be supplied.
    */
   @GET
   @Compress
   @Path("/rootTierAnalysis")
   @Produces(MediaType.APPLICATION_JSON)
   public Response rootTierAnalysis(@QueryParam("startTime") String startTime, @QueryParam("endTime") String endTime) {
		   DbConnect db = new DbConnect("rootTierAnalysis");

	  return Response.ok(gson.toJson(db.getRootTierAnalysis(startTime.trim(), endTime.trim())),MediaType.APPLICATION_JSON).build();
   }

   /**
    * Details for one NV session id, passed unchanged.
    */
   @GET
   @Compress
   @Path("/NVSessionDetails")
   @Produces(MediaType.APPLICATION_JSON)
   public Response nvSession(final @QueryParam("sessionId") String sessionId) {
	   DbConnect db = new DbConnect("NVSessionDetails");

	  return Response.ok(gson.toJson(db.getNVSessionDetails(sessionId)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * The body is deserialised into PageProcessingStatus with a local plain Gson. Its pages list
    * and nvsessionid select the status lookup, and the reply goes out through the field this.gson,
    * which keeps nulls.
    */
   @PUT
   @Compress
   @Path("/pageStatus")
   @Produces(MediaType.APPLICATION_JSON)
   public Response pageStatus(final String content) {
	   DbConnect db = new DbConnect("pageStatus");
	   Gson gson = new Gson();
	   Type type = new TypeToken<PageProcessingStatus>(){}.getType();
	   PageProcessingStatus pageNSessionId = gson.fromJson(content, type);
	   ArrayList<Integer> pages = pageNSessionId.getPages();
	   String sessionId = pageNSessionId.getNvsessionid();
	   
	  return Response.ok(this.gson.toJson(db.getPageStatus(pages,sessionId)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * pageId is parsed with Integer.parseInt, so a missing or non-numeric value throws
    * NumberFormatException before readLogFile is called.
    */
   @GET
   @Compress
   @Path("/readLogFile")
   @Produces(MediaType.APPLICATION_JSON)
   public Response getLogs(final @QueryParam("sessionId") String sessionId,
		   @QueryParam("pageId") String pageId) {
	   DbConnect db = new DbConnect("readLogFile");
	   
	  return Response.ok(gson.toJson(db.readLogFile(sessionId,Integer.parseInt(pageId))),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * pageId is parsed the same way as in getLogs. The result of cancelThread is sent as the entity
    * without Gson, so JAX-RS decides how it is written.
    */
   @GET
   @Compress
   @Path("/cancelThread")
   @Produces(MediaType.APPLICATION_JSON)
   public Response cancelThread(final @QueryParam("sessionId") String sessionId,
		   @QueryParam("pageId") String pageId) {
	   DbConnect db = new DbConnect("cancelThread");
	   
	  return Response.ok(db.cancelThread(sessionId,Integer.parseInt(pageId)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Log-analyzer results for one session id.
    */
   @GET
   @Compress
   @Path("/logAnalyzerData")
   @Produces(MediaType.APPLICATION_JSON)
   public Response logAnalyzerData(final @QueryParam("sessionId") String sessionId) {
	   DbConnect db = new DbConnect("logAnalyzerData");
	   
	  return Response.ok(gson.toJson(db.logAnalyzerData(sessionId)),MediaType.APPLICATION_JSON).build();
   }
   
  
   /**
    * Distinct alert data in the range for a version. All three values pass untrimmed.
    */
   @GET
   @Compress
   @Path("/distinctAlertData")
   @Produces(MediaType.APPLICATION_JSON)
   public Response distinctAlertData(@QueryParam("startTime") String startTime, @QueryParam("endTime") String endTime,@QueryParam("version") String version) {
	   DbConnect db = new DbConnect("distinctAlertData");
	   return Response.ok(gson.toJson(db.getDistinctAlertData(startTime ,endTime,version)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Distinct incident data in the range for a version. All three values pass untrimmed.
    */
   @GET
   @Compress
   @Path("/distinctIncidentData")
   @Produces(MediaType.APPLICATION_JSON)
   public Response distinctIncidentData(@QueryParam("startTime") String startTime, @QueryParam("endTime") String endTime,@QueryParam("version") String version) {
	   DbConnect db = new DbConnect("distinctIncidentData");
	   return Response.ok(gson.toJson(db.getDistinctIncidentData(startTime ,endTime,version)),MediaType.APPLICATION_JSON).build();
   }
   
   
   /**
    * Body is a FilterRequest. The count goes out as the raw entity, not through Gson, unlike
    * alertFilterData.
    */
   @PUT 
   @Compress
	@Path("/alertFilterCount")
   @Produces(MediaType.APPLICATION_JSON)
   public Response alertFilterCount(String content)
   {
	  DbConnect db = new DbConnect("alertFilterCount");
	  FilterRequest alertFilterRequest = gson.fromJson(content, FilterRequest.class);	  
	  return Response.ok(db.getAlertFilterCount(alertFilterRequest),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Same FilterRequest body as alertFilterCount. This one returns the matching alerts, serialised
    * with the shared Gson.
    */
   @PUT 
   @Compress
	@Path("/alertFilterData")
   @Produces(MediaType.APPLICATION_JSON)
   public Response alertFilterData(String content)
   {
	  DbConnect db = new DbConnect("alertFilterData");
	  FilterRequest alertFilterRequest = gson.fromJson(content, FilterRequest.class);	  
	  return Response.ok(gson.toJson(db.getAlertFilterData(alertFilterRequest)),MediaType.APPLICATION_JSON).build();
   }
   /**
    * Incident counterpart of alertFilterCount. The count is sent as the raw entity.
    */
   @PUT 
   @Compress
	@Path("/incidentFilterCount")
   @Produces(MediaType.APPLICATION_JSON)
   public Response incidentFilterCount(String content)
   {
	  DbConnect db = new DbConnect("incidentFilterCount");
	  FilterRequest alertFilterRequest = gson.fromJson(content, FilterRequest.class);	  
	  return Response.ok(db.getIncidentFilterCount(alertFilterRequest),MediaType.APPLICATION_JSON).build();
   }
   /**
    * Incident counterpart of alertFilterData. The matches are serialised with the shared Gson.
    */
   @PUT 
   @Compress
	@Path("/incidentFilterData")
   @Produces(MediaType.APPLICATION_JSON)
   public Response incidentFilterData(String content)
   {
	  DbConnect db = new DbConnect("incidentFilterData");
	  FilterRequest alertFilterRequest = gson.fromJson(content, FilterRequest.class);	  
	  return Response.ok(gson.toJson(db.getIncidentFilterData(alertFilterRequest)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is a RequestMetaInfo. The return value of getJsonData is sent as the entity without
    * passing through Gson.
    */
   @PUT 
  @Compress
	@Path("/redirectRequest")
    @Produces(MediaType.APPLICATION_JSON)
    public Response redirectRequest(String content)
    {
 	  DbConnect db = new DbConnect("redirectRequest");
 	  RequestMetaInfo requestMetaInfo = gson.fromJson(content, RequestMetaInfo.class);	  
       return Response.ok(db.getJsonData(requestMetaInfo),MediaType.APPLICATION_JSON).build();
    }
   
   /**
    * Event logs for one server IP at a timestamp. Both strings pass unchanged.
    */
   @GET
   @Compress
   @Path("/eventLogs")
   @Produces(MediaType.APPLICATION_JSON)
   public Response eventLogs(final @QueryParam("serverip") String serverip,
		   @QueryParam("timestamp") String timestamp) {
	   DbConnect db = new DbConnect("eventLogs");
	   
	  return Response.ok(gson.toJson(db.getEventLogs(serverip, timestamp)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is an RcaSummaryRequest. The summary is serialised with the shared Gson.
    */
   @PUT 
   @Compress
	@Path("/rcaSummary")
   @Produces(MediaType.APPLICATION_JSON)
   public Response rcaSummary(String content)
   {
	  DbConnect db = new DbConnect("rcaSummary");
	  RcaSummaryRequest rcaSummaryRequest = gson.fromJson(content, RcaSummaryRequest.class);	  
	  return Response.ok(gson.toJson(db.getRcaSummary(rcaSummaryRequest)),MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Stores a manual threshold for one graph. DbConnect receives the arguments in a different
    * order from the query: graphName and graphId come before groupName and groupId. All six values
    * are trimmed, so each must be supplied.
    */
   @GET 
	@Path("/updateManualThreshold")
    @Produces(MediaType.APPLICATION_JSON)
    public Response updateManualThreshold(@QueryParam("topology") String topology, @QueryParam("groupId") String groupId,
    		@QueryParam("graphId") String graphId, @QueryParam("groupName") String groupName,@QueryParam("graphName") String graphName,
    		@QueryParam("threshold") String threshold)
    {
   	 	DbConnect db = new DbConnect("updateManualThreshold");
   	 	return Response.ok(gson.toJson(db.updateManualThreshold(topology.trim(),graphName.trim(),graphId.trim(),groupName.trim(),groupId.trim(),threshold.trim())),MediaType.APPLICATION_JSON).build();
    }
   /**
    * Reads the stored threshold for topology, groupId and graphId, all trimmed.
    */
   @GET 
	@Path("/getManualThreshold")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getManualThreshold(@QueryParam("topology") String topology, @QueryParam("groupId") String groupId,
    		@QueryParam("graphId") String graphId)
    {
		 DbConnect db = new DbConnect("getManualThreshold");
		return Response.ok(gson.toJson(db.getMetricThreshold(topology.trim(),groupId.trim(),graphId.trim())),MediaType.APPLICATION_JSON).build();
    }

   /**
    * Starts anomaly checking for one session and replies with a fixed {"status":"started"} body
    * that does not reflect the call's outcome. sessionId is a Long, so it is null when absent.
    */
   @GET
   @Compress
   @Path("/findAnomalyLogAnalysis")
   @Produces(MediaType.APPLICATION_JSON)
   public Response findAnomalyLogAnalysis(@QueryParam("NVsessionId") Long sessionId) {
	   DbConnect db = new DbConnect("findAnomalyLogAnalysis");
	   com.Constants cons = new com.Constants(new File(Constants.drainConstFile_LogAnalyzer), new File(Constants.apiConstFile_LogAnalyzer), new File(Constants.ndSplunkConstFile_LogAnalyzer), "=");
       NVSessionAnomalyDetection.checkNVSessionPageModelModule(sessionId);

	  return Response.ok("{\"status\":\"started\"}", MediaType.APPLICATION_JSON).build();
   }

   /**
    * Trains the log-analysis model for a time range and page. pageID is an Integer, so it is null
    * when absent. The reply is the same fixed "started" body whatever trainModelForTimeRange does.
    */
   @GET
   @Compress
   @Path("/trainLogAnalysisModel")
   @Produces(MediaType.APPLICATION_JSON)
   public Response trainLogAnalysisModel(@QueryParam("starttime") String starttime
           , @QueryParam("endtime") String endtime
           , @QueryParam("pageID") Integer pageID) {
       DbConnect db = new DbConnect("trainLogAnalysisModel");

	   com.Constants cons = new com.Constants(new File(Constants.drainConstFile_LogAnalyzer), new File(Constants.apiConstFile_LogAnalyzer), new File(Constants.ndSplunkConstFile_LogAnalyzer), "=");
       TrainingDataCollector trainingDataCollector = new TrainingDataCollector();
       trainingDataCollector.trainModelForTimeRange(starttime, endtime, pageID);

      return Response.ok("{\"status\":\"started\"}", MediaType.APPLICATION_JSON).build();
   }
   
   /**
    * Body is a StatsSummaryRequest. Its useExcp flag chooses between exception and hotspot
    * statistics, each queried with its own first-stage URL from Constants.
    */
   @PUT 
	@Path("/getExceptionAndHotspotStats")
	@Produces(MediaType.APPLICATION_JSON)
	public Response CallFirstAPI(final String content){
		StatsSummaryRequest summaryrequest= gson.fromJson(content, StatsSummaryRequest.class);	
		DbConnect db = new DbConnect("getExceptionAndHotspotStats");
		System.out.println(summaryrequest.isUseExcp());
		System.out.println(Constants.FirstExcpURL);
		if(summaryrequest.isUseExcp()) {
			return Response.ok(gson.toJson(db.getExceptionStatsSummary(summaryrequest,Constants.FirstExcpURL)),MediaType.APPLICATION_JSON).build();
		}
		else {
			return Response.ok(gson.toJson(db.getHotspotStatsSummary(summaryrequest,Constants.FirstHotspotURL)),MediaType.APPLICATION_JSON).build();
		}
	}

    /**
     * Detailed exception statistics for one exception, identified by its class and its throwing
     * method and class ids within a time window. The query uses Constants.SecondExcpURL.
     */
    @GET
	@Path("/getExceptionStatsSummary")
    @Produces(MediaType.APPLICATION_JSON)
	public Response CallSecondExceptionAPI(final @QueryParam("TestRun") String TestRun,
			@QueryParam("machineIP") String machineIP,
			@QueryParam("tiername") String tiername,
			@QueryParam("servername") String servername,
			@QueryParam("ExceptionName") String ExceptionName,
			@QueryParam("exceptionClassId") String exceptionClassId,
			@QueryParam("throwingMethodId") String throwingMethodId,
			@QueryParam("throwingClassId") String throwingClassId,
			@QueryParam("Starttime") String Starttime,
			@QueryParam("Endtime") String Endtime) throws ParseException{
		DbConnect db = new DbConnect("getExceptionStatsSummary");
		return Response.ok(gson.toJson(db.getDetailedExceptionStatsSummary(TestRun, machineIP, tiername, servername, ExceptionName, exceptionClassId, throwingMethodId, throwingClassId, Starttime, Endtime, Constants.SecondExcpURL)),MediaType.APPLICATION_JSON).build();
	}
		/**
		 * Detailed hotspot statistics for one thread and time, using Constants.SecondHotspotURL.
		 * All nine parameters pass unchanged.
		 */
		@GET
		@Path("/getHotspotStatsSummary")
	    @Produces(MediaType.APPLICATION_JSON)
		public Response CallSecondHotspotAPI(final @QueryParam("TestRun") String TestRun,
				@QueryParam("machineIP") String machineIP,
				@QueryParam("tierID") String tierID,
				@QueryParam("serverID") String serverID,
				@QueryParam("appID") String appID,
				@QueryParam("ThreadID") String ThreadID,
				@QueryParam("hsTimeInMs") String hsTimeInMs,
				@QueryParam("hsDurationInMs") String hsDurationInMs,
				@QueryParam("instanceType") String instanceType){
			DbConnect db = new DbConnect("getHotspotStatsSummary");
			return Response.ok(gson.toJson(db.getDetailedHotspotStatsSummary(TestRun, machineIP, tierID, serverID, appID, ThreadID, hsTimeInMs, hsDurationInMs, instanceType, Constants.SecondHotspotURL)),MediaType.APPLICATION_JSON).build();
		}
		
		 /**
		  * Deletes a custom alert. The six values pass to deleteCustomAlert unchanged.
		  */
		 @GET
		 @Path("/deleteCustomAlert")
		 @Produces(MediaType.APPLICATION_JSON)
		  public Response deleteCustomAlert(@QueryParam("id") String id 
				  ,@QueryParam("status") String status 
				  ,@QueryParam("server") String server
				  ,@QueryParam("alerttime") String alerttime
				  ,@QueryParam("incidentid") String incidentid
				  ,@QueryParam("ip") String ip) {
			  DbConnect db = new DbConnect("deleteCustomAlert");
			  return Response.ok(gson.toJson(db.deleteCustomAlert(id , status , server , alerttime , incidentid , ip)),MediaType.APPLICATION_JSON).build();

		  }
		 
		 /**
		  * Reads imageConf.json, joining its lines with no separator, and re-serialises it as
		  * GroupWiseImageConf with a plain Gson. Unknown members and null fields are therefore
		  * dropped from the reply.
		  */
		 @GET
		 @Compress
		   @Path("/getImageConfigurations")
		   @Produces(MediaType.APPLICATION_JSON)
		 public Response readImageConfig() throws IOException {
			 DbConnect db = new DbConnect("getImageConfigurations");
			    String imageConfigPath = Constants.imageConfig;
				File file = new File(imageConfigPath +"imageConf.json");
				BufferedReader br = new BufferedReader(new FileReader(file.getAbsolutePath()));
				StringBuffer sb = new StringBuffer();
				String str;
				while ((str = br.readLine()) != null) {
					sb.append(str);
				}
				System.out.println(sb.toString());
				br.close();
				Gson gson = new Gson();
				Type type = new TypeToken<GroupWiseImageConf>(){}.getType();
				GroupWiseImageConf result = gson.fromJson(sb.toString(), type);
				return Response.ok(new Gson().toJson(result), MediaType.APPLICATION_JSON).build();
		 }
		 
		 /**
		  * Replaces imageConf.json with the raw body, without parsing it. Any exception yields
		  * false rather than an error response. Malformed JSON only surfaces on a later
		  * readImageConfig.
		  */
		 @PUT
		   @Compress
		   @Path("/updateImageConfigurations")
		   @Produces(MediaType.APPLICATION_JSON)
		 public Response updateImageConfigurations(String content) throws IOException {
			 DbConnect db = new DbConnect("updateImageConfigurations");
			 String imageConfigPath = Constants.imageConfig;
			 boolean result = false;
			 try {
				File file = new File(imageConfigPath +"imageConf.json");
				if(file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileWriter myWriter = new FileWriter(file.getAbsolutePath());
				myWriter.write(content);
				myWriter.close();
				result=true;
			 }catch(Exception e) {
				result = false;
			 }
			return Response.ok(new Gson().toJson(result), MediaType.APPLICATION_JSON).build();

		 }
		 /**
		  * Same branching as getExceptionAndHotspotStats, but with StatsSummaryRequestv1 and the
		  * v1 DbConnect methods. It shares the same first-stage URLs.
		  */
		 @PUT 
		 @Path("/getExceptionAndHotspotStatsv1")
		 @Produces(MediaType.APPLICATION_JSON)
		 public Response CallFirstAPIv1(final String content){
		 	StatsSummaryRequestv1 summaryrequest= gson.fromJson(content, StatsSummaryRequestv1.class);
		 	DbConnect db = new DbConnect("getExceptionAndHotspotStatsv1");
		 	if(summaryrequest.isUseExcp()) {
		 		return Response.ok(gson.toJson(db.getExceptionStatsSummaryv1(summaryrequest,Constants.FirstExcpURL)),MediaType.APPLICATION_JSON).build();
		 	}
		 	else {
		 		return Response.ok(gson.toJson(db.getHotspotStatsSummaryv1(summaryrequest,Constants.FirstHotspotURL)),MediaType.APPLICATION_JSON).build();
		 	}
		 }
		  
		 /**
		  * v1 exception details. Same parameters as getExceptionStatsSummary plus Incidentid,
		  * which is passed last.
		  */
		 @GET
		 @Path("/getExceptionStatsSummaryv1")
		 @Produces(MediaType.APPLICATION_JSON)
		 public Response CallSecondExceptionAPIv1(final @QueryParam("TestRun") String TestRun,
		 		@QueryParam("machineIP") String machineIP,
		 		@QueryParam("tiername") String tiername,
		 		@QueryParam("servername") String servername,
		 		@QueryParam("ExceptionName") String ExceptionName,
		 		@QueryParam("exceptionClassId") String exceptionClassId,
		 		@QueryParam("throwingMethodId") String throwingMethodId,
		 		@QueryParam("throwingClassId") String throwingClassId,
		 		@QueryParam("Starttime") String Starttime,
		 		@QueryParam("Endtime") String Endtime, @QueryParam("Incidentid") String Incidentid) throws ParseException{
		 	DbConnect db = new DbConnect("getExceptionStatsSummaryv1");
		 	return Response.ok(gson.toJson(db.getDetailedExceptionStatsSummaryv1(TestRun, machineIP, tiername, servername, ExceptionName, exceptionClassId, throwingMethodId, throwingClassId, Starttime, Endtime, Constants.SecondExcpURL,Incidentid)),MediaType.APPLICATION_JSON).build();
		 }
		 	/**
		 	 * v1 hotspot details, which add tier, server and thread names and Incidentid.
		 	 * DbConnect receives the ids first and the names last, in ThreadName, tierName,
		 	 * serverName order.
		 	 */
		 	@GET
		 	@Path("/getHotspotStatsSummaryv1")
		 	 @Produces(MediaType.APPLICATION_JSON)
		 	public Response CallSecondHotspotAPIv1(final @QueryParam("TestRun") String TestRun,
		 			@QueryParam("machineIP") String machineIP,
		 			@QueryParam("tierID") String tierID,
		 			@QueryParam("tierName") String tierName,
		 			@QueryParam("serverID") String serverID,
		 			@QueryParam("serverName") String serverName,
		 			@QueryParam("appID") String appID,
		 			@QueryParam("ThreadName") String ThreadName,
		 			@QueryParam("ThreadID") String ThreadID,
		 			@QueryParam("hsTimeInMs") String hsTimeInMs,
		 			@QueryParam("hsDurationInMs") String hsDurationInMs,
		 			@QueryParam("instanceType") String instanceType,
		 			@QueryParam("Incidentid") String Incidentid
		 			){
		 		DbConnect db = new DbConnect("getHotspotStatsSummaryv1");
		 		return Response.ok(gson.toJson(db.getDetailedHotspotStatsSummaryv1(TestRun, machineIP, tierID, serverID, appID, ThreadID, hsTimeInMs, hsDurationInMs, instanceType, Constants.SecondHotspotURL,Incidentid,ThreadName,tierName,serverName)),MediaType.APPLICATION_JSON).build();
		 	}
		  
		 /**
		  * Returns one node's stats from ActiveNodeConfig/nodeInfo_<name>.json, where name is the
		  * text before the first ":" in node. For example, "n1:7891" reads nodeInfo_n1.json, and
		  * "n1" with no colon reads the same file. A file that is outside the folder, missing or
		  * unparsable gives the JSON string "File not found".
		  */
		 @GET
		 @Path("/getActiveNodeStats")
		 @Produces(MediaType.APPLICATION_JSON)
		 public Response ActiveNodeStats(final @QueryParam("node") String node) {
			 DbConnect db = new DbConnect("getActiveNodeStats");
			 String[] nodeinfo=node.split(":");
			 String activeNodeConfigPath = Constants.workDir +"/config/ActiveNodeConfig/nodeInfo_";
			  	File f = new File (activeNodeConfigPath+nodeinfo[0]+".json");
			  	System.out.println(activeNodeConfigPath+nodeinfo[0]+".json");
				// The prefix ends in "nodeInfo_", so isInsideFolderOf checks against the
				// ActiveNodeConfig folder. A name such as "../x" resolves outside it and is
				// refused.
				if(isInsideFolderOf(activeNodeConfigPath, f) && f.exists()) { 
					String data = Cav.ML.Utility.Utils.ReadFromfile(f.getAbsolutePath(), "");
					try {
			            JsonParser jsonParser = new JsonParser();
			            JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
			            Type type = new TypeToken<ActiveNodeSchema> () {
			            }.getType();
			            ActiveNodeSchema activenodedata = gson.fromJson(jsonObject, type);
			  			return Response.ok(gson.toJson(activenodedata),MediaType.APPLICATION_JSON).build();

					}catch(Exception e) {
						// A parse failure is printed and falls through to the "File not found"
						// reply instead of raising an error.
						e.printStackTrace();
					}
				}
			return Response.ok(gson.toJson("File not found"),MediaType.APPLICATION_JSON).build();
		}
		 
		 /**
		  * Reads activenodeStatus.json as a flat map of string to string. A missing file and a
		  * parse error both lead to the "File not found" reply. The path is fixed, so no folder
		  * check is made.
		  */
		 @GET
		 @Path("/getActiveNodes")
		 @Produces(MediaType.APPLICATION_JSON)
		 public Response ActiveNode() {
			 DbConnect db = new DbConnect("getActiveNodes");
			 String activeNodeConfigPath = Constants.workDir +"/config/ActiveNodeConfig/activenodeStatus.json";
			  	File f = new File (activeNodeConfigPath);
				if(f.exists()) { 
					String data = Cav.ML.Utility.Utils.ReadFromfile(f.getAbsolutePath(), "");
					try {
			            JsonParser jsonParser = new JsonParser();
			            JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
			            Type type = new TypeToken<HashMap<String,String>> () {
			            }.getType();
			            HashMap<String,String> activenodedata = gson.fromJson(jsonObject, type);
			  			return Response.ok(gson.toJson(activenodedata),MediaType.APPLICATION_JSON).build();

					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			return Response.ok(gson.toJson("File not found"),MediaType.APPLICATION_JSON).build();
		}
}
