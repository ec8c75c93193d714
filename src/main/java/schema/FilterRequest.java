/*
 * Describes one filtered query: a start and end time, a request-level logical operator, a limit
 * and offset, and thirteen per-field FilterRequestDetails objects. Every field gets a default at
 * construction, so a request built from only some values still has a value in every field, and
 * callers change fields through plain setters.
 */
package schema;

/**
 * This represents the filters of a request: time range, paging and per-field filter details.
 */
public class FilterRequest {
    /**
     * Times are kept as strings that this class does not parse or check, so their format and the
     * order of start and end are up to the caller.
     */
    String starttime;
    String endtime;
    /**
     * The request-level operator defaults to and, while each FilterRequestDetails defaults its own
     * operator to or; both are free text that this class does not check.
     */
    String querylogicalOp;
    int limit;
    int offset;
    /**
     * Each of the thirteen fields gets its own FilterRequestDetails instance, so values added to
     * one field's set never appear in another's, and none is null unless a setter stores null.
     */
    FilterRequestDetails tiers = new FilterRequestDetails();
    FilterRequestDetails servers = new FilterRequestDetails();
    FilterRequestDetails ruleNames = new FilterRequestDetails();
    FilterRequestDetails alertmessages = new FilterRequestDetails();
    FilterRequestDetails domains = new FilterRequestDetails();
    FilterRequestDetails severities = new FilterRequestDetails();
    FilterRequestDetails incidentids = new FilterRequestDetails();
    FilterRequestDetails alertids = new FilterRequestDetails();
    FilterRequestDetails tags = new FilterRequestDetails();
    FilterRequestDetails rcaflags = new FilterRequestDetails();
    FilterRequestDetails anomalousflags = new FilterRequestDetails();
    FilterRequestDetails alertTypes = new FilterRequestDetails();
    FilterRequestDetails statuses = new FilterRequestDetails();

    /**
     * Defaults are NA for both times, and for the operator, and -1 for limit and offset; -1 lets
     * code reading the object tell a limit or offset that was never set from an explicit 0.
     */
    public FilterRequest() {
        starttime = "NA";
        endtime = "NA";
        querylogicalOp = "and";
        limit = -1;
        offset = -1;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getQuerylogicalOp() {
        return querylogicalOp;
    }

    public void setQuerylogicalOp(String querylogicalOp) {
        this.querylogicalOp = querylogicalOp;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Getters return the stored FilterRequestDetails object itself, so a caller can add values
     * through getTiers().getValues() without calling a setter.
     */
    public FilterRequestDetails getTiers() {
        return tiers;
    }

    /**
     * Setters replace the whole FilterRequestDetails, including its operators, with the object
     * given; passing null removes the default and leaves the matching getter returning null.
     */
    public void setTiers(FilterRequestDetails tiers) {
        this.tiers = tiers;
    }

    public FilterRequestDetails getServers() {
        return servers;
    }

    public void setServers(FilterRequestDetails servers) {
        this.servers = servers;
    }

    public FilterRequestDetails getRuleNames() {
        return ruleNames;
    }

    public void setRuleNames(FilterRequestDetails ruleNames) {
        this.ruleNames = ruleNames;
    }

    public FilterRequestDetails getAlertmessages() {
        return alertmessages;
    }

    public void setAlertmessages(FilterRequestDetails alertmessages) {
        this.alertmessages = alertmessages;
    }

    public FilterRequestDetails getDomains() {
        return domains;
    }

    public void setDomains(FilterRequestDetails domains) {
        this.domains = domains;
    }

    public FilterRequestDetails getSeverities() {
        return severities;
    }

    public void setSeverities(FilterRequestDetails severities) {
        this.severities = severities;
    }

    public FilterRequestDetails getIncidentids() {
        return incidentids;
    }

    public void setIncidentids(FilterRequestDetails incidentids) {
        this.incidentids = incidentids;
    }

    public FilterRequestDetails getAlertids() {
        return alertids;
    }

    public void setAlertids(FilterRequestDetails alertids) {
        this.alertids = alertids;
    }

    public FilterRequestDetails getTags() {
        return tags;
    }

    public void setTags(FilterRequestDetails tags) {
        this.tags = tags;
    }

    public FilterRequestDetails getRcaflags() {
        return rcaflags;
    }

    public void setRcaflags(FilterRequestDetails rcaflags) {
        this.rcaflags = rcaflags;
    }

    public FilterRequestDetails getAnomalousflags() {
        return anomalousflags;
    }

    public void setAnomalousflags(FilterRequestDetails anomalousflags) {
        this.anomalousflags = anomalousflags;
    }

    public FilterRequestDetails getAlertTypes() {
        return alertTypes;
    }

    public void setAlertTypes(FilterRequestDetails alertTypes) {
        this.alertTypes = alertTypes;
    }

    public FilterRequestDetails getStatuses() {
        return statuses;
    }

    public void setStatuses(FilterRequestDetails statuses) {
        this.statuses = statuses;
    }

}
