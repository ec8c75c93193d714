/*
 * Pairs an incident count with a set of tier strings.
 */
package schema;

import java.util.HashSet;

/**
 * This represents an incident count along with tier values.
 */
public class FilterDate {

    int incidentcount;
    HashSet<String> tier;

    /**
     * Starts at count 0 with an empty set, so getTier returns a set rather than null until setTier
     * replaces it.
     */
    public FilterDate() {
        incidentcount = 0;
        tier = new HashSet<>();
    }

    public void setIncidentCount(int incidentcount) {
        this.incidentcount = incidentcount;
    }

    public void setTier(HashSet<String> tier) {
        this.tier = tier;
    }

    public int getIncidentCount() {
        return this.incidentcount;
    }

    public HashSet<String> getTier() {
        return this.tier;
    }

}
