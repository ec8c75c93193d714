/* Stand-in for the RCA engine's graph sample (Cav.ML.Utility), which cannot be had here. */
package Cav.ML.Utility.fetch.resJson;

public class SampleData {
	public long timestamp;
	public double value;
}
