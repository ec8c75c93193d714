/*
 * Collects thirteen sets of strings, one per incident field, each holding a value once however
 * often it is added. The field names and accessors match DistinctAlertData one for one, but the
 * two are separate types, so one cannot be passed where the other is expected.
 */
package schema;

import java.util.HashSet;

/**
 * This represents distinct field values for incidents.
 */
public class DistinctIncidentData {

    /**
     * All thirteen sets are created empty with the object, so reading one through its getter
     * yields an empty set, not null, until a setter stores null; duplicates are ignored and
     * insertion order is not kept.
     */
    HashSet<String> tiers = new HashSet<>();
    HashSet<String> servers = new HashSet<>();
    HashSet<String> ruleNames = new HashSet<>();
    HashSet<String> alertmessages = new HashSet<>();
    HashSet<String> domains = new HashSet<>();
    HashSet<String> severities = new HashSet<>();
    HashSet<String> anomalousflags = new HashSet<>();
    HashSet<String> rcaflags = new HashSet<>();
    HashSet<String> alertTypes = new HashSet<>();
    HashSet<String> statuses = new HashSet<>();
    HashSet<String> incidenttags = new HashSet<>();
    HashSet<String> incidentids = new HashSet<>();
    HashSet<String> alertids = new HashSet<>();

    public DistinctIncidentData() {

    }

    /**
     * Returns the live set, so a caller adding or removing tiers through it changes this instance
     * directly.
     */
    public HashSet<String> getTiers() {
        return tiers;
    }

    /**
     * Stores the given reference without copying it, so this instance and the caller share the
     * same set afterward.
     */
    public void setTiers(HashSet<String> tiers) {
        this.tiers = tiers;
    }

    public HashSet<String> getServers() {
        return servers;
    }

    public void setServers(HashSet<String> servers) {
        this.servers = servers;
    }

    public HashSet<String> getRuleNames() {
        return ruleNames;
    }

    public void setRuleNames(HashSet<String> ruleNames) {
        this.ruleNames = ruleNames;
    }

    public HashSet<String> getAlertmessages() {
        return alertmessages;
    }

    public void setAlertmessages(HashSet<String> alertmessages) {
        this.alertmessages = alertmessages;
    }

    /**
     * Tags are compared with String equality, so entries that differ only in letter case are kept
     * as separate members.
     */
    public HashSet<String> getIncidenttags() {
        return incidenttags;
    }

    public void setIncidenttags(HashSet<String> incidenttags) {
        this.incidenttags = incidenttags;
    }

    public HashSet<String> getDomains() {
        return domains;
    }

    public void setDomains(HashSet<String> domains) {
        this.domains = domains;
    }

    public HashSet<String> getSeverities() {
        return severities;
    }

    public void setSeverities(HashSet<String> severities) {
        this.severities = severities;
    }

    public HashSet<String> getAnomalousflags() {
        return anomalousflags;
    }

    public void setAnomalousflags(HashSet<String> anomalousflags) {
        this.anomalousflags = anomalousflags;
    }

    public HashSet<String> getRcaflags() {
        return rcaflags;
    }

    public void setRcaflags(HashSet<String> rcaflags) {
        this.rcaflags = rcaflags;
    }

    public HashSet<String> getAlertTypes() {
        return alertTypes;
    }

    public void setAlertTypes(HashSet<String> alertTypes) {
        this.alertTypes = alertTypes;
    }

    public HashSet<String> getStatuses() {
        return statuses;
    }

    public void setStatuses(HashSet<String> statuses) {
        this.statuses = statuses;
    }

    public HashSet<String> getIncidentids() {
        return incidentids;
    }

    public void setIncidentids(HashSet<String> incidentids) {
        this.incidentids = incidentids;
    }

    public HashSet<String> getAlertids() {
        return alertids;
    }

    public void setAlertids(HashSet<String> alertids) {
        this.alertids = alertids;
    }

}
