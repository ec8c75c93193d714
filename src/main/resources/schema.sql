CREATE TABLE IF NOT EXISTS alerts (
  id text, alerttype text, status text, vector text, machineid text, groupname text, graphname text,
  severity text, preseverity text, alerttime timestamp, alertvalue text, threshold text, alertmessage text,
  rulename text, anomalous text, incidentid text, version text, rcaflag text, incidentstatus text
);
CREATE TABLE IF NOT EXISTS incidents (
  id text PRIMARY KEY, status text, incidenttype text, starttime timestamp, endtime timestamp, rootcause text,
  probablerootcause text, server text, tier text, allprobablerootcauses text, version text, graph text, ip text,
  rcastatus text, anomalous int DEFAULT 0, alertcount int DEFAULT 0, tags text[] DEFAULT '{}',
  userspecifiedroots text[] DEFAULT '{}', systemgeneratedroots text[] DEFAULT '{}', parentid text,
  rcaduration bigint DEFAULT 0, analyzedmetriccount int DEFAULT 0
);
CREATE TABLE IF NOT EXISTS priority_incidents (
  seq serial PRIMARY KEY, incidentid text, machineid text, processingstatus int DEFAULT 0, createdtime timestamp(0) DEFAULT now()
);
CREATE TABLE IF NOT EXISTS root_causes (
  incidenttype text, md5 text, graph text, primarycause text, PRIMARY KEY (incidenttype, md5)
);
CREATE TABLE IF NOT EXISTS patterns (pattern text, type text, flag text, time timestamp);
CREATE TABLE IF NOT EXISTS email_filters (pattern text, severity int, flag text, to_list text[], cc_list text[]);
CREATE TABLE IF NOT EXISTS manual_smc (
  metricaid text, metricbid text, metricaname text, metricbname text, forcorr double precision, backcorr double precision,
  PRIMARY KEY (metricaid, metricbid)
);
CREATE TABLE IF NOT EXISTS auto_smc (
  metricaid text, metricbid text, metricaname text, metricbname text, forweightcount int DEFAULT 0, backweightcount int DEFAULT 0,
  acount int, bcount int, abcount int, prevacount int DEFAULT 0, prevbcount int DEFAULT 0, prevabcount int DEFAULT 0,
  PRIMARY KEY (metricaid, metricbid)
);
CREATE TABLE IF NOT EXISTS suggested_smc (
  metricaid text, metricbid text, metricaname text, metricbname text, acount int, bcount int, abcount int,
  forweightcount int, backweightcount int, created date, visible boolean DEFAULT true
);
CREATE TABLE IF NOT EXISTS manual_threshold (
  topology text, groupid text, graphid text, groupname text, graphname text, threshold double precision,
  PRIMARY KEY (topology, groupid, graphid)
);
-- The correlation of A to B: the manual pair where one is set, else forward abCount / aCount and backward abCount / bCount.
CREATE OR REPLACE VIEW correlations AS
  SELECT metricaid a, metricbid b, metricaname aname, forcorr forward, backcorr backward FROM manual_smc
  UNION ALL
  SELECT metricaid, metricbid, metricaname, CASE WHEN acount = 0 THEN 0 ELSE abcount::float / acount END,
    CASE WHEN bcount = 0 THEN 0 ELSE abcount::float / bcount END FROM auto_smc s
  WHERE NOT EXISTS (SELECT 1 FROM manual_smc m WHERE m.metricaid = s.metricaid AND m.metricbid = s.metricbid);
CREATE TABLE IF NOT EXISTS txn_list (
  btname text, tier text, created timestamp, updated timestamp, state text, checked boolean, timestamp bigint, PRIMARY KEY (btname, tier)
);
CREATE TABLE IF NOT EXISTS txn_anomaly (btname text, timestamp bigint, anomalous boolean, samplevalues double precision[]);
CREATE TABLE IF NOT EXISTS txn_flow (btname text PRIMARY KEY, flow text);
CREATE TABLE IF NOT EXISTS nv_session_pages (sessionid text, pageid int, pagename text, starttime timestamp, endtime timestamp);
-- status: 0 never analysed, 1 in progress, 2 analysed, 3 cancelled
CREATE TABLE IF NOT EXISTS log_page_status (
  sessionid text, pageid int, totallogs int DEFAULT 0, anomalouslogs int DEFAULT 0, status smallint DEFAULT 0, PRIMARY KEY (sessionid, pageid)
);
CREATE TABLE IF NOT EXISTS event_logs (serverip text, eventtime timestamp, severity text, message text);
