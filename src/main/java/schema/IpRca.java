/*
 * Groups server ids under one key and tier in three lists: anomalous, non-anomalous and pending.
 * Each list starts empty. Getters return the live lists, and setters store the caller's list, so
 * the caller and this object share it from then on.
 */
package schema;

import java.util.ArrayList;

public class IpRca {
	String iprcakey;
	String tier;
	/**
	 * Each list is created along with the object, so callers can add to it right away without a
	 * null check.
	 */
	ArrayList<String> anomalous_serverids = new ArrayList<String>();
	ArrayList<String> nonanomalous_serverids = new ArrayList<String>();
	ArrayList<String> pending_ids = new ArrayList<String>();
	
	public String getIprcakey() {
		return iprcakey;
	}
	public void setIprcakey(String iprcakey) {
		this.iprcakey = iprcakey;
	}
	public String getTier() {
		return tier;
	}
	public void setTier(String tier) {
		this.tier = tier;
	}
	public ArrayList<String> getAnomalous_serverids() {
		return anomalous_serverids;
	}
	public void setAnomalous_serverids(ArrayList<String> anomalous_serverids) {
		this.anomalous_serverids = anomalous_serverids;
	}
	public ArrayList<String> getNonanomalous_serverids() {
		return nonanomalous_serverids;
	}
	public void setNonanomalous_serverids(ArrayList<String> nonanomalous_serverids) {
		this.nonanomalous_serverids = nonanomalous_serverids;
	}
	public ArrayList<String> getPending_ids() {
		return pending_ids;
	}
	public void setPending_ids(ArrayList<String> pending_ids) {
		this.pending_ids = pending_ids;
	}
}
