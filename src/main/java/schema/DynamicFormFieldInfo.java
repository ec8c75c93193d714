/*
 * Describes one field of a form: its key, label, value, control type, description, whether it is
 * required and its column span. Setting fields makes it a group whose children are themselves
 * DynamicFormFieldInfo, so forms can nest to any depth.
 */
package schema;

import java.util.ArrayList;

/**
 * One field of a dynamic form; a group of fields holds them in fields.
 */
public class DynamicFormFieldInfo {
	String key;
	String label;
	String value;
	String controlType;
	String description;
	boolean required;
	int colspan;
	ArrayList<DynamicFormFieldInfo> fields;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setControlType(String controlType) {
		this.controlType = controlType;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	public void setColspan(int colspan) {
		this.colspan = colspan;
	}
	public void setFields(ArrayList<DynamicFormFieldInfo> fields) {
		this.fields = fields;
	}
}
