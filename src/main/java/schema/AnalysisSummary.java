/*
 * Holds one duration as a long and three counts as ints, each with a plain getter and setter and
 * no checks on the values.
 */
package schema;

/**
 * This schema class holds an analysis summary: auto RCA duration and analyzed counts.
 */
public class AnalysisSummary {

    /**
     * No constructor is declared, so a new instance reports a duration of 0 and counts of 0 until
     * the setters run; the duration is a long, so it can hold values beyond the int range that the
     * counts use.
     */
    long autoRcaDuration;
    int analyzedMetricCount;
    int tierIncidentCount;
    int serverIncidentCount;

    public long getAutoRcaDuration() {
        return autoRcaDuration;
    }

    public void setAutoRcaDuration(long autoRcaDuration) {
        this.autoRcaDuration = autoRcaDuration;
    }

    public int getAnalyzedMetricCount() {
        return analyzedMetricCount;
    }

    public void setAnalyzedMetricCount(int analyzedMetricCount) {
        this.analyzedMetricCount = analyzedMetricCount;
    }

    public int getTierIncidentCount() {
        return tierIncidentCount;
    }

    public void setTierIncidentCount(int tierIncidentCount) {
        this.tierIncidentCount = tierIncidentCount;
    }

    public int getServerIncidentCount() {
        return serverIncidentCount;
    }

    public void setServerIncidentCount(int serverIncidentCount) {
        this.serverIncidentCount = serverIncidentCount;
    }

}
