/*
 * Holds four strings naming a group and a graph by id and by name, with plain accessors and no
 * checks.
 */
package schema;

/**
 * This represents a graph with its group ids and names.
 */
public class GraphStructure {
    String GroupId;
    String GraphId;
    String GroupName;
    String GraphName;

    /**
     * Leaves all four strings null.
     */
    public GraphStructure() {

    }

    /**
     * Argument order is group id, graph id, group name, graph name; all four are String, so
     * swapped arguments still compile and store values in the wrong fields.
     */
    public GraphStructure(String GroupId, String GraphId, String GroupName, String GraphName) {
        this.GroupId = GroupId;
        this.GraphId = GraphId;
        this.GroupName = GroupName;
        this.GraphName = GraphName;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getGraphId() {
        return GraphId;
    }

    public void setGraphId(String GraphId) {
        this.GraphId = GraphId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getGraphName() {
        return GraphName;
    }

    public void setGraphName(String GraphName) {
        this.GraphName = GraphName;
    }

}
