/*
 * Pairs an NV session id with page numbers. pages starts as an empty list rather than null.
 */
package schema;

import java.util.ArrayList;

/**
 * An NV session and the pages asked about.
 */
public class PageProcessingStatus {
	String nvsessionid;
	ArrayList<Integer> pages = new ArrayList<>();

	public String getNvsessionid() {
		return nvsessionid;
	}
	public ArrayList<Integer> getPages() {
		return pages;
	}
}
