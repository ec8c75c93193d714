/*
 * Holds one field's filter: a set of values plus two operator strings that start as or and ~* and
 * are stored as text without checks.
 */
package schema;

import java.util.HashSet;

public class FilterRequestDetails {

    HashSet<String> values;
    String valueLogicalOp;
    String valueRegexOp;

    /**
     * A fresh instance has an empty value set, so getValues never returns null until setValues
     * stores null.
     */
    public FilterRequestDetails() {
        values = new HashSet<>();
        valueLogicalOp = "or";
        valueRegexOp = "~*";
    }

    public String getValueLogicalOp() {
        return valueLogicalOp;
    }

    public void setValueLogicalOp(String valueLogicalOp) {
        this.valueLogicalOp = valueLogicalOp;
    }

    public String getValueRegexOp() {
        return valueRegexOp;
    }

    public void setValueRegexOp(String valueRegexOp) {
        this.valueRegexOp = valueRegexOp;
    }

    public HashSet<String> getValues() {
        return values;
    }

    public void setValues(HashSet<String> values) {
        this.values = values;
    }

}
