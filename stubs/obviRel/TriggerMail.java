/* Stand-in for the RCA engine's incident mailer (obviRel), which cannot be had here. Its mail work comes with the incident-mail issue. */
package obviRel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import Cav.ML.Utility.MachineConfig;
import Cav.ML.Utility.fetch.resJson.SampleData;
import db.schema.Alert;
import db.schema.Incident;

public class TriggerMail {
	String mailConfDir;

	public TriggerMail(String mailConfDir) {
		this.mailConfDir = mailConfDir;
	}

	public String sendMail(Incident incident, ArrayList<Alert> alerts, boolean serverLevel, HashSet<String> to, HashSet<String> cc,
			HashMap<String, HashMap<String, HashMap<String, ArrayList<SampleData>>>> metricMapCache, Logger logger,
			ConcurrentHashMap<String, MachineConfig> machineConfigMap, String hostProxy, int connectionTimeoutMillis) {
		return "Mail not sent: no mailer here yet";
	}
}
