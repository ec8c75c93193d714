/*
 * Records a pair of metrics, A and B, by name and optionally by id, together with two integer
 * scores, forSurety and backSurety. It holds data only and performs no checks.
 */
package schema;

public class ManualSMC {
	String metricAname;
	String metricBName;
	String metricAId;
	String metricBId;
	int forSurety;
	int backSurety;
	
	/**
	 * The no-arg constructor leaves all four strings null and both scores at 0.
	 */
	public ManualSMC() {}
	
	/**
	 * This four-argument form leaves metricAId and metricBId null. fw goes to forSurety and bw to
	 * backSurety, so swapping the last two arguments swaps the scores with no error.
	 */
	public ManualSMC(String aName, String bName, int fw, int bw) {
		this.metricAname = aName;
		this.metricBName = bName;
		this.forSurety = fw;
		this.backSurety = bw;
	}
	
	/**
	 * Sets the ids as well; the argument order is the two names, then the two ids, then the two
	 * scores.
	 */
	public ManualSMC(String aName, String bName, String aId, String bId, int fw, int bw) {
		this.metricAname = aName;
		this.metricBName = bName;
		this.metricAId = aId;
		this.metricBId = bId;
		this.forSurety = fw;
		this.backSurety = bw;
	}

	public String getMetricAname() {
		return metricAname;
	}

	public void setMetricAname(String metricAname) {
		this.metricAname = metricAname;
	}

	public String getMetricBName() {
		return metricBName;
	}

	public void setMetricBName(String metricBName) {
		this.metricBName = metricBName;
	}

	public String getMetricAId() {
		return metricAId;
	}

	public void setMetricAId(String metricAId) {
		this.metricAId = metricAId;
	}

	public String getMetricBId() {
		return metricBId;
	}

	public void setMetricBId(String metricBId) {
		this.metricBId = metricBId;
	}

	public int getForSurety() {
		return forSurety;
	}

	public void setForSurety(int forSurety) {
		this.forSurety = forSurety;
	}

	public int getBackSurety() {
		return backSurety;
	}

	public void setBackSurety(int backSurety) {
		this.backSurety = backSurety;
	}

	
}
