/*
 * Stores twelve values about a pair of metrics a and b: their ids and names, two weight counts,
 * the current a, b and joint counts, and a previous set of the same three counts. It is filled
 * either through the twelve-argument constructor or through the no-argument constructor followed
 * by setters, and toString prints every field.
 */
package schema;

/**
 * This class holds the relationship counts between two metrics a and b.
 */
public class AutoSMC {
    String metricAid;
    String metricBid;
    String metricAname;
    String metricBname;
    /**
     * forWeightCount and backWeightCount are independent ints; nothing in this class keeps them
     * related to each other or to the a, b and ab counts.
     */
    int forWeightCount;
    int backWeightCount;
    int aCount;
    int bCount;

    int abCount; // a and b both
    /**
     * Each prev* field pairs by name with a current count; the class stores both but never
     * computes one from the other.
     */
    int prevACount;
    int prevBCount;
    int prevABCount;

    /**
     * Leaves the four strings null and all eight counts at 0.
     */
    public AutoSMC() {

    }

    /**
     * Argument order is ids, names, forward and back weights, current a, b, ab, then previous a,
     * b, ab; neighbouring arguments share a type, so swapping two of them still compiles and
     * silently stores values in the wrong fields.
     */
    public AutoSMC(String metricAid, String metricBid, String metricAname, String metricBname, int forWeightCount, int backWeightCount,
                   int aCount, int bCount, int abCount, int prevACount, int prevBCount, int prevABCount) {
        this.metricAid = metricAid;
        this.metricBid = metricBid;
        this.metricAname = metricAname;
        this.metricBname = metricBname;
        this.forWeightCount = forWeightCount;
        this.backWeightCount = backWeightCount;
        this.aCount = aCount;
        this.bCount = bCount;
        this.abCount = abCount;
        this.prevACount = prevACount;
        this.prevBCount = prevBCount;
        this.prevABCount = prevABCount;
    }

    public String getMetricAname() {
        return metricAname;
    }

    public void setMetricAname(String metricAname) {
        this.metricAname = metricAname;
    }

    /**
     * getMetricbname and setMetricbname, with a lower-case b, are the accessors for metricBname.
     */
    public String getMetricbname() {
        return metricBname;
    }

    public void setMetricbname(String metricBname) {
        this.metricBname = metricBname;
    }

    public String getMetricAid() {
        return metricAid;
    }

    public void setMetricAid(String metricAid) {
        this.metricAid = metricAid;
    }

    public String getMetricBid() {
        return metricBid;
    }

    public void setMetricBid(String metricBid) {
        this.metricBid = metricBid;
    }

    public int getForWeightCount() {
        return forWeightCount;
    }

    public void setForWeightCount(int forWeightCount) {
        this.forWeightCount = forWeightCount;
    }

    public int getBackWeightCount() {
        return backWeightCount;
    }

    public void setBackWeightCount(int backWeightCount) {
        this.backWeightCount = backWeightCount;
    }

    public int getaCount() {
        return aCount;
    }

    public void setaCount(int aCount) {
        this.aCount = aCount;
    }

    public int getbCount() {
        return bCount;
    }

    public void setbCount(int bCount) {
        this.bCount = bCount;
    }

    public int getAbCount() {
        return abCount;
    }

    public void setAbCount(int abCount) {
        this.abCount = abCount;
    }

    public int getPrevACount() {
        return prevACount;
    }

    public void setPrevACount(int prevACount) {
        this.prevACount = prevACount;
    }

    public int getPrevBCount() {
        return prevBCount;
    }

    public void setPrevBCount(int prevBCount) {
        this.prevBCount = prevBCount;
    }

    public int getPrevABCount() {
        return prevABCount;
    }

    public void setPrevABCount(int prevABCount) {
        this.prevABCount = prevABCount;
    }

    /**
     * Strings are concatenated as they are, so a null id or name appears as the text null.
     */
    @Override
    public String toString() {
        return "AutoSMC{" + "metricAid=" + metricAid + ", metricBid=" + metricBid + ", metricAname=" + metricAname + ", metricBname=" + metricBname + ", forWeightCount=" + forWeightCount + ", backWeightCount=" + backWeightCount + ", aCount=" + aCount + ", bCount=" + bCount + ", abCount=" + abCount + ", prevACount=" + prevACount + ", prevBCount=" + prevBCount + ", prevABCount=" + prevABCount + '}';
    }

}
