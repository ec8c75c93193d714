/*
 * Holds one manually set threshold, keyed by topology and by graph and group, each of which has a
 * name and an id. threshold is a boxed Double, so it can be null and unboxing a null would throw.
 */
package schema;

public class ManualThreshold {
    
	private String topology;
    private String graphName;
    private String graphId;
    private String grpName;
    private String grpId;
    private Double threshold;
    
	/**
	 * The name fields are printed in quotes while graphId, grpId and threshold are not, e.g.
	 * ManualThreshold{topology='t', graphName='g', graphId=7, grpName='n', grpId=3,
	 * threshold=1.5}. A null field prints as null.
	 */
	@Override
	public String toString() {
		return "ManualThreshold{" +
				"topology='" + topology + '\'' +
				", graphName='" + graphName + '\'' +
				", graphId=" + graphId +
				", grpName='" + grpName + '\'' +
				", grpId=" + grpId +
				", threshold=" + threshold +
				'}';
	}



	/**
	 * This is the only constructor, so every instance needs all six values when it is created.
	 * Parameters are matched by position, so the two id strings must not be swapped with the
	 * names.
	 */
	public ManualThreshold(String topology, String GRAPHNAME, String GRAPHID, String GRPNAME, String GRPID, Double THRESHOLD) {	
        this.topology = topology;
        this.graphName = GRAPHNAME;
        this.graphId = GRAPHID;
        this.grpName = GRPNAME;
        this.grpId = GRPID;
        this.threshold = THRESHOLD;
	}
	
	public String getTopology() {
		return topology;
	}
	public void setTopology(String topology){
		this.topology=topology;
	}
	
	public String getGraphName() {
		return graphName;
	}
	
	public void setGraphName(String graphName){
		this.graphName=graphName;
	}
	
	
	
	public String getGrpName() {
		return grpName;
	}
	
	public void setGrpName(String grpName){
		this.grpName=grpName;
	}

	public Double getThreshold() {
		return threshold;
	}
	public void setThreshold(Double thresholdValue) {
		this.threshold = thresholdValue;
	}
	public String getGraphId() {
		return graphId;
	}
	public void setGraphId(String graphId) {
		this.graphId = graphId;
	}
	public String getGrpId() {
		return grpId;
	}
	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}
}
