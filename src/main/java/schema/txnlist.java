/*
 * Holds one listed business transaction, with every field set by the constructor and read through
 * getters; there are no setters.
 */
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
	/**
	 * Selection flag, read through isCheckbox.
	 */
	boolean checkbox;
	/**
	 * Boxed, so unlike checkbox it can hold null.
	 */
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

	public String getBtname() {
		return btname;
	}
	public String getTier() {
		return tier;
	}
	public String getCreated() {
		return created;
	}
	public String getUpdated() {
		return updated;
	}
	public String getState() {
		return state;
	}
	public boolean isCheckbox() {
		return checkbox;
	}
	public Long getTimestamp() {
		return timestamp;
	}
}
