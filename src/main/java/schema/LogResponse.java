/*
 * Holds log entries grouped by a string key in BT, with BTnameMap as a separate string-to-string
 * map. Both maps start empty, and the setters replace them by reference.
 */
package schema;

import java.util.ArrayList;
import java.util.HashMap;

public class LogResponse {

	HashMap<String, ArrayList<LogStructure>> BT = new HashMap<String, ArrayList<LogStructure>>();
	HashMap<String, String> BTnameMap = new HashMap<String, String>();

	public HashMap<String, ArrayList<LogStructure>> getBT() {
		return BT;
	}

	public void setBT(HashMap<String, ArrayList<LogStructure>> bT) {
		BT = bT;
	}

	public HashMap<String, String> getBTnameMap() {
		return BTnameMap;
	}

	public void setBTnameMap(HashMap<String, String> bTnameMap) {
		BTnameMap = bTnameMap;
	}

}
