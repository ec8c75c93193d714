package schema;

/**
 * A request for the exception (useExcp) or hotspot statistics, optionally of an incident's time range.
 */
public class StatsSummaryRequestv1 {
	boolean useExcp;

	public boolean isUseExcp() {
		return useExcp;
	}
}
