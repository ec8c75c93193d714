/*
 * Holds a setting's key, label, type, description and grouping, read only through getters. Having
 * no setters, its fields are set only from within the package or by reflection.
 */
package schema;

/**
 * The description of one RCA setting, as ConstantsDescp.txt holds it.
 */
public class DescriptionObj {
	String key;
	String label;
	String type;
	String description;
	String groupby;

	public String getKey() {
		return key;
	}
	public String getLabel() {
		return label;
	}
	public String getType() {
		return type;
	}
	public String getDescription() {
		return description;
	}
	public String getGroupby() {
		return groupby;
	}
}
