/*
 * Pairs a regular expression string with a rules string. The accessors for rules are named
 * getRname and setRname rather than after the field.
 */
package schema;

public class RegExp {

	String regularexp;
	String rules;

	public RegExp() {

	}

	public RegExp(String regularexp, String rules) {
		super();
		this.regularexp = regularexp;
		this.rules = rules;
	}

	public String getRegularExp() {
		return regularexp;
	}

	public void setRegularExp(String regularexp) {
		this.regularexp = regularexp;
	}

	public String getRname() {
		return rules;
	}

	public void setRname(String rname) {
		this.rules = rname;
	}

}
