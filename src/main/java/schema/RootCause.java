/*
 * Holds one root-cause summary made of four strings: incident type, type count, primary cause and
 * incident graph.
 */
package schema;

public class RootCause {

	String IncidentType;
	String TypeCount;
	String PrimaryCause;
	String IncidentGraph;

	/**
	 * The no-arg constructor leaves all four fields null.
	 */
	public RootCause() {

	}

	/**
	 * Arguments are assigned in the order declared. TypeCount is a String, so the count is kept as
	 * text and nothing here checks that it is a number.
	 */
	public RootCause(String IncidentType, String TypeCount, String PrimaryCause, String IncidentGraph) {
		this.IncidentType = IncidentType;
		this.TypeCount = TypeCount;
		this.PrimaryCause = PrimaryCause;
		this.IncidentGraph = IncidentGraph;
	}

	public String getIncidentType() {
		return IncidentType;
	}

	public void setIncidentType(String IncidentType) {
		this.IncidentType = IncidentType;
	}

	public String getTypeCount() {
		return TypeCount;
	}

	public void setTypeCount(String TypeCount) {
		this.TypeCount = TypeCount;
	}

	public String getPrimaryCause() {
		return PrimaryCause;
	}

	public void setPrimaryCause(String PrimaryCause) {
		this.PrimaryCause = PrimaryCause;
	}

	public String getIncidentGraph() {
		return IncidentGraph;
	}

	public void setIncidentGraph(String IncidentGraph) {
		this.IncidentGraph = IncidentGraph;
	}
}
