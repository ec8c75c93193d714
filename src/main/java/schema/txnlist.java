package schema;

/**
 * A listed business transaction.
 */
public class txnlist {
	String btname;
	String tier;
	String created;
	String updated;
	String state;
	boolean checkbox;
	Long timestamp;

	public txnlist(String btname, String tier, String created, String updated, String state, boolean checkbox, Long timestamp) {
		this.btname = btname;
		this.tier = tier;
		this.created = created;
		this.updated = updated;
		this.state = state;
		this.checkbox = checkbox;
		this.timestamp = timestamp;
	}
}
