/*
 * Pairs a business transaction name with its flow text, both set once at construction.
 */
package schema;

/**
 * A business transaction and its flow.
 */
public class TxnFlow {
	String btname;
	String flow;

	public TxnFlow(String btname, String flow) {
		this.btname = btname;
		this.flow = flow;
	}
}
