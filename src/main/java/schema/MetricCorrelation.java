/*
 * Pairs two metric names with a forward correlation value. The fields are public, so code can read
 * or write them without going through the getters and setters.
 */
package schema;

public class MetricCorrelation {

	public String Metric1;
	public String Metric2;
	public double Forwardcorrelation;

	/**
	 * The no-arg constructor leaves both names null and the correlation at 0.0.
	 */
	public MetricCorrelation() {

	}

	public MetricCorrelation(String Metric1, String Metric2, double Forwardcorrelation, double Backwardcorrelation) {
		this.Metric1 = Metric1;
		this.Metric2 = Metric2;
		this.Forwardcorrelation = Forwardcorrelation;
	}

	public String getMetric1() {
		return Metric1;
	}

	public void setMetric1(String Metric1) {
		this.Metric1 = Metric1;
	}

	public String getMetric2() {
		return Metric2;
	}

	public void setMetric2(String Metric2) {
		this.Metric2 = Metric2;
	}

	public double getForwardcorrelation() {
		return Forwardcorrelation;
	}

	public void setForwardcorrelation(double Forwardcorrelation) {
		this.Forwardcorrelation=Forwardcorrelation;
	}
}
