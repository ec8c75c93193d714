package schema;

/**
 * A business transaction and its flow.
 */
public class TxnFlow {
	String btname;
	String flow;
}
