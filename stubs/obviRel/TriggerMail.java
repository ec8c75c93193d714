/* Stand-in for the RCA engine's incident mailer (obviRel), which cannot be had here: it composes an incident's mail and sends it through the SMTP server that mail.properties in its config folder names. */
package obviRel;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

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
		if (to.isEmpty()) {
			logger.info("Mail for incident " + incident.id + " not sent: no recipient");
			return "Mail not sent: no recipient";
		}
		Properties settings = new Properties();
		try (FileReader r = new FileReader(mailConfDir + "mail.properties")) {
			settings.load(r);
			Properties smtp = new Properties();
			smtp.put("mail.smtp.host", settings.getProperty("smtpHost"));
			smtp.put("mail.smtp.port", settings.getProperty("smtpPort"));
			smtp.put("mail.smtp.connectiontimeout", String.valueOf(connectionTimeoutMillis));
			MimeMessage mail = new MimeMessage(Session.getInstance(smtp));
			mail.setFrom(new InternetAddress(settings.getProperty("from")));
			mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(String.join(",", to)));
			mail.setRecipients(Message.RecipientType.CC, InternetAddress.parse(String.join(",", cc)));
			mail.setSubject((serverLevel ? "Server" : "Tier") + " incident " + incident.id + ": " + incident.incidentType + " on tier " + incident.tier);
			StringBuilder body = new StringBuilder("Root cause: " + incident.rootCause + "\n\nAlerts:\n");
			for (Alert a : alerts) {
				body.append(a.alerttime).append("  ").append(a.vector).append("  ").append(a.rulename).append("  severity ").append(a.severity)
						.append("  ").append(a.alertmessage).append('\n');
			}
			mail.setText(body.toString());
			Transport.send(mail);
			logger.info("Mail for incident " + incident.id + " sent to " + to + " cc " + cc);
			return "Mail sent for incident " + incident.id;
		} catch (IOException | MessagingException e) {
			logger.error("Mail for incident " + incident.id + " not sent", e);
			return "Mail not sent: " + e.getMessage();
		}
	}
}
