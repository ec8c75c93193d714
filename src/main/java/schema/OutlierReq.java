/*
 * Carries the settings of an outlier request and turns its JSON graph payload into lists of
 * numbers, one per vector. parseGraphData reads graphData, keeps only the entries whose trimmed
 * vectorName is in vectors and, when considerCount is 1, divides each sample by its count. The
 * other fields are plain settings with accessors and no logic here.
 */
package schema;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class OutlierReq {

	String serverip;
	String testRun;
	String startDate;
	String endDate;
	String groupId;
	String graphId;
	String groupName;
	String graphName;
	JsonObject graphData;
	/**
	 * Names of the vectors to keep. An empty set makes parseGraphData return an empty map, and a
	 * name with no matching entry simply gets no key.
	 */
	HashSet<String> vectors = new HashSet<>();
	int dupperFenceSupport;
	int vupperFenceSupport;
	double dataPerc;
	boolean applytierlvlagg;
	/**
	 * Only the value 1 turns on dividing each sample by its count; any other value leaves samples
	 * unchanged.
	 */
	int considerCount;

	/**
	 * Maps each vector name listed in vectors to its sample values, in the order they appear in
	 * graphData. On any parse error, such as a null graphData or a missing key, it prints the
	 * stack trace and throws the error on.
	 */
	public LinkedHashMap<String, List<Double>> parseGraphData() {
		LinkedHashMap<String, List<Double>> graphDataMap = new LinkedHashMap<>();

		try {
			System.out.println("graphData:" + graphData.toString());
			JsonArray dataJA = graphData.get("data").getAsJsonArray();
			// Entries are visited in array order, and the LinkedHashMap keeps that order. If two
			// entries share a trimmed vectorName, the later list replaces the earlier one but
			// keeps the first one's position.
			for (int j = 0; j < dataJA.size(); j++) {
				JsonObject dataJO = dataJA.get(j).getAsJsonObject();
				String vec = dataJO.get("vectorName").getAsString().trim();
				// A new list is made for every entry, even one that is skipped. It shadows the
				// graphData field, so inside the loop that name refers to the list, not the JSON.
				List<Double> graphData = new ArrayList<>();
				if (vectors.contains(vec)) {
					JsonArray ja = dataJO.get("Samples").getAsJsonArray();
					for (int i = 0; i < ja.size(); i++) {
						JsonObject jo = ja.get(i).getAsJsonObject();
						double gVal = jo.get("graphValue").getAsDouble();
						double count = jo.get("count").getAsDouble();
						// Averaging applies only when considerCount is 1 and count is above 1: a
						// graphValue of 12 with count 4 becomes 3.0. A count of 0 or 1 leaves the
						// value unchanged, which also avoids dividing by zero.
						if (considerCount == 1) {
							if (count > 1) {
								gVal = gVal / count;
							}
						}
						graphData.add(gVal);
					}
					graphDataMap.put(vec, graphData);
				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			// This rethrow compiles because the try block throws only unchecked exceptions, so
			// callers get the same exception after the trace is printed.
			throw e;
		}
		return graphDataMap;
	}

	public String getServerip() {
		return serverip;
	}

	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	public String getTestRun() {
		return testRun;
	}

	public void setTestRun(String testRun) {
		this.testRun = testRun;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGraphId() {
		return graphId;
	}

	public void setGraphId(String graphId) {
		this.graphId = graphId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGraphName() {
		return graphName;
	}

	public void setGraphName(String graphName) {
		this.graphName = graphName;
	}

	public HashSet<String> getVectors() {
		return vectors;
	}

	public void setVectors(HashSet<String> vectors) {
		this.vectors = vectors;
	}

	public int getDupperFenceSupport() {
		return dupperFenceSupport;
	}

	public void setDupperFenceSupport(int dupperFenceSupport) {
		this.dupperFenceSupport = dupperFenceSupport;
	}

	public int getVupperFenceSupport() {
		return vupperFenceSupport;
	}

	public void setVupperFenceSupport(int vupperFenceSupport) {
		this.vupperFenceSupport = vupperFenceSupport;
	}

	public double getDataPerc() {
		return dataPerc;
	}

	public void setDataPerc(double dataPerc) {
		this.dataPerc = dataPerc;
	}

	public boolean isApplytierlvlagg() {
		return applytierlvlagg;
	}

	public void setApplytierlvlagg(boolean applytierlvlagg) {
		this.applytierlvlagg = applytierlvlagg;
	}

	public int getConsiderCount() {
		return considerCount;
	}

	public void setConsiderCount(int considerCount) {
		this.considerCount = considerCount;
	}

}
