/*
 * Holds a form's name, label, description and top-level fields, and is write-only from outside the
 * package. Each field may itself carry nested fields.
 */
package schema;

import java.util.ArrayList;

/**
 * A dynamic form: its name, label, description and fields.
 */
public class DynamicFormObject {
	String formName;
	String label;
	String description;
	ArrayList<DynamicFormFieldInfo> fields;

	public void setFormName(String formName) {
		this.formName = formName;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFields(ArrayList<DynamicFormFieldInfo> fields) {
		this.fields = fields;
	}
}
