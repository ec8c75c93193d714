package schema;

/**
 * The time range of an RCA summary, yyyy-MM-dd HH:mm:ss.
 */
public class RcaSummaryRequest {
	String starttime = "NA";
	String endtime = "NA";
}
