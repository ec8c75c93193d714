/*
 * Both ends default to NA, so a request that omits a time leaves that end open rather than null.
 */
package schema;

/**
 * The time range of an RCA summary, yyyy-MM-dd HH:mm:ss; NA leaves that end open.
 */
public class RcaSummaryRequest {
	String starttime = "NA";
	String endtime = "NA";

	public String getStarttime() {
		return starttime;
	}
	public String getEndtime() {
		return endtime;
	}
}
