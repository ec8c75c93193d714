/*
 * Holds one suggested metric pair as plain mutable fields, filled one by one through setters and
 * read back through getters. Nothing is checked, so counts and the created text are stored exactly
 * as given.
 */
package schema;

/**
 * A metric pair that the RCA engine suggests, with its counts and the date it was made.
 */
public class SuggestedSMC {
	/**
	 * A is the first metric of the pair and B the second, each given by id and by name.
	 */
	String metricAid;
	String metricBid;
	String metricAname;
	String metricBname;
	int aCount;
	int bCount;
	int abCount;
	int forWeightCount;
	int backWeightCount;
	/**
	 * Creation time as text; the tests show suggestions grouped and replaced by its calendar day.
	 */
	String created;
	/**
	 * Starts true, so a suggestion stays listed until it is set to false.
	 */
	boolean visible = true;

	public void setMetricAid(String metricAid) {
		this.metricAid = metricAid;
	}
	public void setMetricBid(String metricBid) {
		this.metricBid = metricBid;
	}
	public void setMetricAname(String metricAname) {
		this.metricAname = metricAname;
	}
	public void setMetricBname(String metricBname) {
		this.metricBname = metricBname;
	}
	/**
	 * The lower-case a after set matches the bean property name of the aCount field.
	 */
	public void setaCount(int aCount) {
		this.aCount = aCount;
	}
	public void setbCount(int bCount) {
		this.bCount = bCount;
	}
	public void setAbCount(int abCount) {
		this.abCount = abCount;
	}
	public void setForWeightCount(int forWeightCount) {
		this.forWeightCount = forWeightCount;
	}
	public void setBackWeightCount(int backWeightCount) {
		this.backWeightCount = backWeightCount;
	}
	public void setCreated(String created) {
		this.created = created;
	}

	public String getMetricAid() {
		return metricAid;
	}
	public String getMetricBid() {
		return metricBid;
	}
	public String getMetricAname() {
		return metricAname;
	}
	public String getMetricBname() {
		return metricBname;
	}
	public int getaCount() {
		return aCount;
	}
	public int getbCount() {
		return bCount;
	}
	public int getAbCount() {
		return abCount;
	}
	public int getForWeightCount() {
		return forWeightCount;
	}
	public int getBackWeightCount() {
		return backWeightCount;
	}
	public String getCreated() {
		return created;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
