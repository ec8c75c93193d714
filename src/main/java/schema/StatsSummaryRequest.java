package schema;

/**
 * A request for the exception (useExcp) or hotspot statistics of a test run.
 */
public class StatsSummaryRequest {
	boolean useExcp;

	public boolean isUseExcp() {
		return useExcp;
	}
}
