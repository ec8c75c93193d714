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
